/*
 * Stand-in for the short-video SDK's uploader (the storage service can't be had): sends the file with the token
 * to the storage at Config.MEDIA_HOST (the server replacement, com.qiniu.server.MediaServer, here) and reports
 * its JSON answer, or the failure, on the main thread.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.utils.Config;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PLShortVideoUploader {

    private final OkHttpClient client;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PLUploadProgressListener progressListener;
    private PLUploadResultListener resultListener;
    private Call call;

    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
        client = new OkHttpClient.Builder()
                .connectTimeout(setting.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(setting.getResponseTimeout(), TimeUnit.SECONDS).build();
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        this.progressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        this.resultListener = listener;
    }

    public void startUpload(String filePath, String token) {
        final File file = new File(filePath);
        HttpUrl url = HttpUrl.get(Config.MEDIA_HOST).newBuilder().addQueryParameter("name", file.getName()).build();
        Request request = new Request.Builder().url(url).header("Authorization", "UpToken " + token)
                .post(RequestBody.create(file, MediaType.get("application/octet-stream"))).build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> resultListener.onUploadVideoFailed(-1, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                response.close();
                main.post(() -> {
                    if (code != 200) {
                        resultListener.onUploadVideoFailed(code, body);
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(body);
                        // In this stub progress is reported once, at 1.0, only after the server
                        // answers. The SDK reports progress while the file is being sent.
                        if (progressListener != null) progressListener.onUploadProgress(file.getName(), 1.0);
                        resultListener.onUploadVideoSuccess(json);
                    } catch (Exception e) {
                        resultListener.onUploadVideoFailed(code, body);
                    }
                });
            }
        });
    }

    public void cancelUpload() {
        if (call != null) call.cancel();
    }
}

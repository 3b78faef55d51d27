/*
 * Stand-in for OkGo's POST request (not served): the params go as a form body through OkHttp; the callback runs
 * on the main thread with the converted body, or its onError with the failure.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> {

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    public PostRequest(String url) {
        this.url = url;
    }

    /**
     * A repeated key is sent again as a second field, whereas OkGo by default replaces the earlier
     * value.
     */
    public PostRequest<T> params(String key, String value) {
        form.add(key, value);
        return this;
    }

    /**
     * Only convertResponse and then onSuccess or onError are called, whereas OkGo also calls
     * onStart before the request and onFinish after it.
     */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(form.build()).build();
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<T>(null, -1, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    response = raw.isSuccessful() ? new Response<>(callback.convertResponse(raw), raw.code(), null)
                            : new Response<T>(null, raw.code(), new IOException("HTTP " + raw.code()));
                } catch (Throwable e) {
                    response = new Response<>(null, raw.code(), e);
                } finally {
                    raw.close();
                }
                final Response<T> result = response;
                main.post(() -> {
                    if (result.getException() == null) callback.onSuccess(result);
                    else callback.onError(result);
                });
            }
        });
    }
}

/*
 * Each call starts a new thread that fetches the URL, copies the body into a fresh temporary file
 * and posts the outcome to the main looper. The HttpRequestCallback methods therefore run on the
 * UI thread. A success, a bad URL and a non-200 reply each end in one posted callback.
 */
package com.ixrenix.jiyansdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a resource (the logo) into a temporary file on a worker thread. */
public class HttpResRequest {

    public static void request(final String url, final HttpRequestCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200, such as 204, becomes an IOException, so it
                    // reaches onFailure through the same catch.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    // With a null suffix, the file gets the jiyan_res prefix and a .tmp suffix in
                    // the default temp directory.
                    final File file = File.createTempFile("jiyan_res", null);
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // Copies 8 KB at a time until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // Runs after both streams have closed, whether or not the copy succeeded.
                        connection.disconnect();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file.getPath());
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }
}

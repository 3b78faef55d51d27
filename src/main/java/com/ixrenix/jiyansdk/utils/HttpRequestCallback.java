package com.ixrenix.jiyansdk.utils;

/** Result of a download, on the UI thread. */
public interface HttpRequestCallback {
    void onResponse(String filePath);

    void onFailure(Exception e);
}

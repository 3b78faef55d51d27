package com.ixrenix.jiyansdk.ui;

import android.graphics.Bitmap;

/** Hands the logo to the login page. */
public interface LogoDownloadCallback {
    void result(Bitmap bitmap);
}

package com.ixrenix.jiyansdk.ui;

import android.view.ViewGroup;

/** Fills the login page's background view. */
public interface BackgroundViewCallback {
    void handler(ViewGroup backgroundView);
}

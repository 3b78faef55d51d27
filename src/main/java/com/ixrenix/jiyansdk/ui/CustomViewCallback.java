package com.ixrenix.jiyansdk.ui;

import android.content.Context;
import android.view.View;

/** Makes a view of the host for the login page or the loading dialog. */
public interface CustomViewCallback {
    View handler(Context context);
}

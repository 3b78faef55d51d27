package com.ixrenix.jiyansdk.ui;

import android.content.Context;
import android.view.ViewGroup;

/** Lets the host change the login page's views. */
public interface ModifyWidgetCallback {
    void modifyWidget(Context context, ViewGroup ctrlContainer);
}

/*
 * Returns the application context that MyApplication stores in its onCreate; the value is null
 * before that runs.
 */
package com.qiniu.utils;

import android.content.Context;

import com.sigo.app.MyApplication;

public class UiUtils {

    public static Context getContext() {
        return MyApplication.getContext();
    }
}

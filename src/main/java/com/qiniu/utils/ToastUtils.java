package com.qiniu.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows an error code of the short-video SDK. */
    public static void toastErrorCode(Context context, int errorCode) {
        showToast(context, "错误码: " + errorCode);
    }
}

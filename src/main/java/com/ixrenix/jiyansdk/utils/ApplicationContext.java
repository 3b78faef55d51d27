package com.ixrenix.jiyansdk.utils;

import android.content.Context;

/** The host app's context; the host sets it before it uses the SDK. */
public class ApplicationContext {
    public static Context context;
}

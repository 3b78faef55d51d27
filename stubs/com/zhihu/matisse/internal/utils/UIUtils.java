/*
 * Stand-in for Matisse's layout helper (not served).
 */
package com.zhihu.matisse.internal.utils;

import android.content.Context;

public final class UIUtils {

    /** Columns that fit the screen width at about gridExpectedSize pixels each, at least 1. */
    public static int spanCount(Context context, int gridExpectedSize) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, Math.round((float) screenWidth / gridExpectedSize));
    }
}

/*
 * Stand-in for the old ImmersionBar API (com.gyf.barlibrary, not served): hands every call on to the
 * served com.gyf.immersionbar.ImmersionBar.
 */
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {

    private final com.gyf.immersionbar.ImmersionBar mBar;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar) {
        mBar = bar;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity));
    }

    public static int getStatusBarHeight(Activity activity) {
        return com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(activity);
    }

    public static boolean hasNotchScreen(Activity activity) {
        return com.gyf.immersionbar.ImmersionBar.hasNotchScreen(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mBar.statusBarDarkFont(darkFont);
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        mBar.statusBarColor(colorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        mBar.navigationBarColor(colorRes);
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mBar.keyboardEnable(enable);
        return this;
    }

    public void init() {
        mBar.init();
    }

    /** The served bar releases itself when its activity is destroyed; nothing is left to free here. */
    public void destroy() {
    }
}

/*
 * Holds the process Application in a shared static field, which setApplication sets or which is
 * resolved on first demand through reflection on android.app.ActivityThread. initTime records a
 * monotonic nanosecond stamp when the class is initialized.
 */
package com.tordenix.rum.android.sdk.common;

import android.app.Application;

import com.tordenix.rum.android.sdk.time.ClockSync;

import java.lang.reflect.Method;

public class AppContext {

    /**
     * Volatile so that the unlocked null check in getApplication sees a value published by another
     * thread.
     */
    public static volatile Application application = null;

    public static long initTime;

    static {
        initTime = ClockSync.monotonicNanos();
    }

    public static Application getApplication() {
        if (application == null) {
            synchronized (AppContext.class) {
                if (application == null) {
                    application = findApplication();
                }
            }
        }
        return application;
    }

    /**
     * Any reflection failure prints the stack trace and yields null, and null is not cached, so
     * getApplication tries again on its next call.
     */
    public static Application findApplication() {
        try {
            Class<?> atClazz = Class.forName("android.app.ActivityThread");
            final Method currentActivityThreadMethod = atClazz.getMethod("currentActivityThread");
            if (currentActivityThreadMethod == null) {
                return null;
            }
            currentActivityThreadMethod.setAccessible(true);
            Object at = currentActivityThreadMethod.invoke(null);
            Method getApplicationMethod = at.getClass().getMethod("getApplication");
            if (getApplicationMethod == null) {
                return null;
            }
            return (Application) getApplicationMethod.invoke(at);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setApplication(Application app) {
        application = app;
    }
}

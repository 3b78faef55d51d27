/*
 * Stand-in for XXPermissions' interceptor (not served): sees the outcome of a request before the callback.
 */
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionInterceptor {
    /** Called with the outcome; hands it on to the callback unless overridden. */
    default void onRequestPermissionEnd(Activity activity, List<IPermission> granted, List<IPermission> denied,
                                        OnPermissionCallback callback) {
        callback.onResult(granted, denied);
    }
}

/*
 * Stand-in for XXPermissions' description hook (not served): told when the system is asked and when it answered.
 */
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {
    void onRequestPermissionStart(Activity activity, List<IPermission> permissions);

    void onRequestPermissionEnd(Activity activity, List<IPermission> permissions);
}

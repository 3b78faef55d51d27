/*
 * Stand-in for XXPermissions' result callback (not served).
 */
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {
    void onResult(List<IPermission> granted, List<IPermission> denied);
}

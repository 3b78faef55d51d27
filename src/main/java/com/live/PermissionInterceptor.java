package com.live;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.permission.base.IPermission;
import com.live.postCreate.utils.ToastUtils;

import java.util.List;

import cn.sellalio.R;

/**
 * Tells the user when a permission was refused, then hands the outcome on to the caller.
 */
public class PermissionInterceptor implements OnPermissionInterceptor {

    @Override
    public void onRequestPermissionEnd(Activity activity, List<IPermission> granted, List<IPermission> denied,
                                       OnPermissionCallback callback) {
        if (!denied.isEmpty()) {
            ToastUtils.showToast(activity, activity.getString(R.string.common_permission_fail_hint));
        }
        callback.onResult(granted, denied);
    }
}

/*
 * Stand-in for XXPermissions (runtime permission library, not served): checks each permission with
 * checkSelfPermission, asks the system for the missing ones through the activity's result registry
 * (ActivityCompat.requestPermissions underneath) and reports the granted and denied lists.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger sNextKey = new AtomicInteger();

    private final Activity mActivity;
    private final List<IPermission> mPermissions = new ArrayList<>();
    private OnPermissionInterceptor mInterceptor;
    private OnPermissionDescription mDescription;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!permission.isGrantedPermission(context)) {
                return false;
            }
        }
        return true;
    }

    public XXPermissions permission(IPermission permission) {
        mPermissions.add(permission);
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        mDescription = description;
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        final List<IPermission> granted = new ArrayList<>();
        final List<IPermission> missing = new ArrayList<>();
        for (IPermission permission : mPermissions) {
            (permission.isGrantedPermission(mActivity) ? granted : missing).add(permission);
        }
        if (missing.isEmpty()) {
            deliver(granted, new ArrayList<IPermission>(), callback);
            return;
        }
        String[] names = new String[missing.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = missing.get(i).getPermissionName();
        }
        if (mDescription != null) {
            mDescription.onRequestPermissionStart(mActivity, missing);
        }
        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        // The activity has to be a ComponentActivity here, since the request goes through its
        // result registry, whereas the library can request from any Activity through a fragment it
        // adds.
        launcher.add(((ComponentActivity) mActivity).getActivityResultRegistry().register(
                "XXPermissions#" + sNextKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher.get(0).unregister();
                        if (mDescription != null) {
                            mDescription.onRequestPermissionEnd(mActivity, missing);
                        }
                        List<IPermission> denied = new ArrayList<>();
                        for (IPermission permission : missing) {
                            (Boolean.TRUE.equals(result.get(permission.getPermissionName())) ? granted : denied).add(permission);
                        }
                        deliver(granted, denied, callback);
                    }
                }));
        launcher.get(0).launch(names);
    }

    private void deliver(List<IPermission> granted, List<IPermission> denied, OnPermissionCallback callback) {
        if (mInterceptor != null) {
            mInterceptor.onRequestPermissionEnd(mActivity, granted, denied, callback);
        } else {
            callback.onResult(granted, denied);
        }
    }
}

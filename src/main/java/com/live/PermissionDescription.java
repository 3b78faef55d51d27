/*
 * Builds one message for a permission request, shows it in a full-width popup at the top of the
 * window while the request runs, and dismisses it when the request ends. mPopupWindow is the only
 * state shared by the two callbacks. onRequestPermissionEnd sets it to null, so a popup whose
 * posted show has not run yet is not shown after the request is over.
 */
package com.live;

import android.Manifest;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

import cn.sellalio.R;

/**
 * Shows at the top of the screen, while the system asks for permissions, what each one is used for.
 */
public class PermissionDescription implements OnPermissionDescription {

    private PopupWindow mPopupWindow;

    @Override
    public void onRequestPermissionStart(final Activity activity, List<IPermission> permissions) {
        StringBuilder message = new StringBuilder(activity.getString(R.string.common_permission_description_title));
        // Any permission that is neither camera nor microphone counts as media, and this flag
        // limits the media line to one. For example, a request for CAMERA, READ_MEDIA_IMAGES and
        // READ_MEDIA_VIDEO yields the title, a camera line and a single image-and-video line.
        boolean media = false;
        for (IPermission permission : permissions) {
            String name = permission.getPermissionName();
            if (Manifest.permission.CAMERA.equals(name)) {
                append(activity, message, R.string.common_permission_camera, R.string.common_permission_camera_description);
            } else if (Manifest.permission.RECORD_AUDIO.equals(name)) {
                append(activity, message, R.string.common_permission_microphone, R.string.common_permission_microphone_description);
            } else if (!media) {
                media = true;
                append(activity, message, R.string.common_permission_image_and_video, R.string.common_permission_image_and_video_description);
            }
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, null);
        ((TextView) content.findViewById(R.id.tv_permission_description_message)).setText(message);
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final View decorView = activity.getWindow().getDecorView();
        // Shown once the window is attached, since the request may start in onCreate.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // The null check skips the show when onRequestPermissionEnd has already run, and a
                // finishing activity gets no popup.
                if (mPopupWindow != null && !activity.isFinishing()) {
                    mPopupWindow.showAtLocation(decorView, Gravity.TOP, 0, 0);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionEnd(Activity activity, List<IPermission> permissions) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private static void append(Activity activity, StringBuilder message, int name, int description) {
        // Each entry starts a new line below the title: the name, the colon string, then the
        // description.
        message.append('\n').append(activity.getString(name)).append(activity.getString(R.string.common_permission_colon))
                .append(activity.getString(description));
    }
}

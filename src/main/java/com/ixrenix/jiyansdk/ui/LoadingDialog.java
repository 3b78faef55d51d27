/*
 * A dialog with a transparent window background that cannot be cancelled, showing the loaddialog
 * layout after CustomUIConfig has patched it. A static field tracks the dialog shown last. show()
 * first closes that dialog through clear(), so at most one tracked dialog is on screen. destory()
 * forgets the tracked dialog only when it is this one.
 */
package com.ixrenix.jiyansdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * The loading dialog shown while the SDK works: layout loaddialog with its tip, or the host's
 * views set in CustomUIConfig. The one shown last is kept so that clear() can close it.
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog current;

    private LoadingDialog(Activity activity) {
        super(activity);
        // Must run before setContentView, since Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and taps outside the dialog do not close it, so callers end it with
        // destory() or clear().
        setCancelable(false);
        View view = getLayoutInflater().inflate(DefaultResID.getID(DefaultResID.ResID.R_layout_loaddialog), null);
        ViewGroup animateContainer = view.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_progress_animate_view_container));
        // The animate-view callback wins and replaces the container's whole content; the
        // progress-view callback only swaps out the progress view.
        if (CustomUIConfig.customProgressAnimateViewCallback != null) {
            animateContainer.removeAllViews();
            animateContainer.addView(CustomUIConfig.customProgressAnimateViewCallback.handler(activity));
        } else if (CustomUIConfig.customProgressViewCallback != null) {
            View progressView = view.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_progress_view));
            animateContainer.removeView(progressView);
            animateContainer.addView(CustomUIConfig.customProgressViewCallback.handler(activity));
        }
        TextView tip = view.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_progress_tip));
        // Hiding wins over a custom tip, and a null or empty tip keeps the layout's own text.
        if (CustomUIConfig.isHiddenProgressTip) {
            tip.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(CustomUIConfig.progressTip)) {
            tip.setText(CustomUIConfig.progressTip);
        }
        setContentView(view);
    }

    public static LoadingDialog show(Activity activity) {
        clear();
        current = new LoadingDialog(activity);
        current.show();
        return current;
    }

    public void destory() {
        if (isShowing()) {
            dismiss();
        }
        // A dialog closed late must not clear the reference to a newer one.
        if (current == this) {
            current = null;
        }
    }

    public static void clear() {
        if (current != null) {
            current.destory();
        }
    }
}

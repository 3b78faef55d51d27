/*
 * Shows a dialog made of one centered line of text, with the percent in it; the owner calls
 * setProgress as the work goes on.
 */
package com.qiniu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Progress of joining the recorded sections, in percent; cancelling it aborts the join.
 */
public class CustomProgressDialog extends Dialog {

    private final TextView progressText;

    public CustomProgressDialog(Context context) {
        super(context);
        progressText = new TextView(context);
        progressText.setGravity(Gravity.CENTER);
        progressText.setPadding(48, 48, 48, 48);
        setContentView(progressText);
        // Starts at 0, so the text is filled in before the first update arrives.
        setProgress(0);
    }

    public void setProgress(int progress) {
        progressText.setText("视频合成中 " + progress + "%");
    }
}

package com.ixrenix.jiyansdk.ui;

import android.widget.CheckBox;

/** Shows the host's tip when one-click login is tapped with the privacy box unchecked. */
public interface ClauseCheckTipCallback {
    void handler(CheckBox checkBox);
}

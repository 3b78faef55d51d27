package com.ixrenix.jiyansdk.ui;

import android.widget.CheckBox;

/** Holds the privacy check box of the login page now shown (null when none is shown). */
public class PrivacyCheck {

    private static CheckBox checkBox;

    public static void setCheckBox(CheckBox box) {
        checkBox = box;
    }
}

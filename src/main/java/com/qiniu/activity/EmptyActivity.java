package com.qiniu.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by the recording screens to pause and resume their preview: it finishes at once.
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

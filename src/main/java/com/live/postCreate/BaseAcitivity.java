/*
 * Base activity whose onCreate runs the platform setup first and then calls the subclass hooks
 * initializeView and initializeData, in that order.
 */
package com.live.postCreate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseAcitivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeView();
        initializeData();
    }

    protected abstract void initializeView();

    protected abstract void initializeData();
}

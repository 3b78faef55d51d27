package com.qiniu.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the music list and crop screens.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}

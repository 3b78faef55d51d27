package com.qiniu.activity;

/**
 * 裁剪界面
 */

public class MyUCropActivity extends BaseAppCompatActivity {
}

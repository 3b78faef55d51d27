package com.qiniu.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 视频播放界面的基类
 */
public class QiniuVideoPlayerBaseActivity extends AppCompatActivity {
}

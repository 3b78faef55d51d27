/*
 * Plays the video at the path given in the Intent through PLVideoView, configured from Intent
 * extras, logging player events and showing a bitrate and frame-rate readout. onCreate turns the
 * extras into an AVOptions object, attaches every listener and a MediaController, then sets the
 * path. Playback starts in onResume, pauses in onPause and stops in onDestroy. The controller's
 * speed buttons and the layout click handlers call back into the view, info events 20001 and 20002
 * drive updateStatInfo, and with frame callbacks enabled the video-frame listener extracts a
 * timestamp embedded in format 2 frames.
 */
package com.qiniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.sellalio.R;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.utils.Config;
import com.qiniu.view.MediaController;

import java.util.Arrays;

/**
 * 视频播放主界面，封装了很多视频播放的控制
 */
public class QiniuPLVideoViewActivity extends QiniuVideoPlayerBaseActivity {

    private static final String TAG = QiniuPLVideoViewActivity.class.getSimpleName();

    private PLVideoView mVideoView;
    private TextView mStatInfoTextView;

    /**
     * Set from the liveStreaming extra; it decides whether caching, a start position and the
     * completion progress refresh apply.
     */
    private boolean mIsLiveStreaming;
    private MediaController mMediaController;

    /**
     * Cycled by onClickSwitchScreen; starts at the fit-parent mode.
     */
    private int mDisplayAspectRatio = PLVideoView.ASPECT_RATIO_FIT_PARENT;

    // 播放状态监听
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
            // Every code is logged; only 20001 and 20002 do more, refreshing the stat text.
            switch (what) {
                //响应信息
                case 3:
                    Log.i(TAG, "Response: " + mVideoView.getResponseInfo());
                    break;
                //连接成功
                case 200:
                    Log.i(TAG, "Connected !");
                    break;
                //元数据
                case 340:
                    Log.i(TAG, mVideoView.getMetadata().toString());
                    break;
                //切换软解
                case 802:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                //缓存完成
                case 901:
                    Log.i(TAG, "Cache done");
                    break;
                //循环结束
                case 8088:
                    Log.i(TAG, "Loop done");
                    break;
                //旋转变化
                case 10001:
                    Log.i(TAG, "Rotation changed: " + extra);
                    break;
                //gop间隔 时间
                case 10003:
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                //视频帧变换
                case 10004:
                    Log.i(TAG, "video frame rendering, ts = " + extra);
                    break;
                //音频帧转换
                case 10005:
                    Log.i(TAG, "audio frame rendering, ts = " + extra);
                    break;
                case 20001:
                case 20002:
                    //更新状态
                    updateStatInfo();
                    break;
                default:
                    break;
            }
        }
    };

    // 播放错误监听，主要是错误状态码
    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            // Code -3 returns false after logging; every other code returns true.
            switch (errorCode) {
                // IO 错误
                case -3:
                    Log.e(TAG, "IO Error!");
                    return false;
            }
            return true;
        }
    };

    // 播放完成监听
    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            Log.i(TAG, "Play Completed !");
            // Only on-demand playback refreshes the controller's progress bar on completion; a
            // live stream skips it.
            if (!mIsLiveStreaming) {
                //刷新进度
                mMediaController.refreshProgress();
            }
        }
    };

    // 缓冲更新监听
    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            Log.i(TAG, "onBufferingUpdate: " + percent);
        }
    };

    // 视频大小变换监听
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };

    // 视频帧监听
    private PLOnVideoFrameListener mOnVideoFrameListener = new PLOnVideoFrameListener() {
        @Override
        public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
            Log.i(TAG, "onVideoFrameAvailable: " + size + ", " + width + " x " + height + ", " + format + ", " + ts);
            // For format 2 frames, bytes 19 to 22 are compared as uppercase hex against a fixed
            // marker; on a match, bytes 23 to 30 are read as a 16-digit hex number, most
            // significant byte first. Example: bytes 00 00 00 00 00 00 01 F4 give
            // "00000000000001F4", which parses to 500.
            if (format == 2) {
                String sei = bytesToHex(Arrays.copyOfRange(data, 19, 23));
                if (sei.equals("74733634")) {
                    String timestampHex = bytesToHex(Arrays.copyOfRange(data, 23, 31));
                    long timestamp = Long.parseLong(timestampHex, 16);
                    Log.i(TAG, " timestamp: " + timestamp);
                }
            }
        }
    };

    // 音频帧监听
    private PLOnAudioFrameListener mOnAudioFrameListener = new PLOnAudioFrameListener() {
        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channel, int format, long tsInNanoTime) {
            Log.i(TAG, "onAudioFrameAvailable: " + size + ", " + samplerate + ", " + channel + ", " + format + ", " + tsInNanoTime);
        }
    };


    /**
     * Maps the controller's three speed buttons to fixed setPlaySpeed values.
     */
    private MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new MediaController.OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            mVideoView.setPlaySpeed(0x00010001);
        }

        @Override
        public void onClickFaster() {
            mVideoView.setPlaySpeed(0x00020001);
        }

        @Override
        public void onClickSlower() {
            mVideoView.setPlaySpeed(0x00010002);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiniu_pl_video_view_activity);

        Intent intent = getIntent();

        //获取视频本地路径
        String videoPath = intent.getStringExtra("videoPath");
        // 是否是直播
        int isLiveStreaming = intent.getIntExtra("liveStreaming", 1);
        // A missing extra defaults to 1, so the source is treated as live unless the caller passes
        // another value.
        mIsLiveStreaming = isLiveStreaming == 1;

        //设置控件
        mVideoView = findViewById(R.id.VideoView);
        View loadingView = findViewById(R.id.LoadingView);
        mVideoView.setBufferingIndicator(loadingView);
        View coverView = findViewById(R.id.CoverView);
        mVideoView.setCoverView(coverView);
        mStatInfoTextView = findViewById(R.id.StatInfoTextView);

        int codec = intent.getIntExtra("mediaCodec", 0);
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", mIsLiveStreaming ? 1 : 0);
        //日志级别
        boolean disableLog = intent.getBooleanExtra("disable-log", false);
        options.setInteger("log-level", disableLog ? 5 : 0);

        boolean cache = intent.getBooleanExtra("cache", false);
        // A cache directory is set only for non-live playback when the cache extra is true.
        if (!mIsLiveStreaming && cache) {
            options.setString("cache-dir", Config.DEFAULT_CACHE_DIR);
        }
        boolean vcallback = intent.getBooleanExtra("video-data-callback", false);
        if (vcallback) {
            options.setInteger("video-data-callback", 1);
        }
        boolean acallback = intent.getBooleanExtra("audio-data-callback", false);
        if (acallback) {
            options.setInteger("audio-data-callback", 1);
        }
        options.setInteger("mediacodec", codec);
        if (!mIsLiveStreaming) {
            int startPos = intent.getIntExtra("start-pos", 0);
            // The start-pos extra is scaled by 1000, e.g. 5 becomes 5000; live streams ignore it.
            options.setInteger("start-position", startPos * 1000);
        }
        // All options are applied before the listeners, the path and the controller are set.
        mVideoView.setAVOptions(options);

        // Set some listeners
        mVideoView.setOnInfoListener(mOnInfoListener);
        //设置视频大小监听
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnVideoFrameListener(mOnVideoFrameListener);
        mVideoView.setOnAudioFrameListener(mOnAudioFrameListener);

        mVideoView.setVideoPath(videoPath);
        boolean loop = intent.getBooleanExtra("loop", false);
        mVideoView.setLooping(loop);
        mMediaController = new MediaController(this, true, true);
        // The speed listener is attached to the controller before the controller is handed to the
        // view.
        mMediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
        mVideoView.setMediaController(mMediaController);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting here rather than in onCreate also restarts playback after onPause.
        mVideoView.start();

    }

    // 切换至后台时暂停视频播放
    @Override
    protected void onPause() {
        super.onPause();
        // The controller's popup window is dismissed before pausing so it does not stay shown
        // while the activity is in the background.
        mMediaController.getWindow().dismiss();
        mVideoView.pause();
    }

    // 释放资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }

    // 关闭播放器的Activity
    public void onClickFinish(View v) {
        finish();
    }

    //改变视频显示状态
    public void onClickSwitchScreen(View v) {
        // Advances through modes 0 to 4 as (value + 1) % 5, so mode 4 wraps back to 0.
        mDisplayAspectRatio = (mDisplayAspectRatio + 1) % 5;
        mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);
        mVideoView.getDisplayAspectRatio();
    }

    //转为16 进制
    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Writes two hex digits per byte, high nibble first. Masking with 0xFF turns a negative byte
     * into 0 to 255, so the shift and mask index the table correctly. Example: byte -85 becomes
     * 171, giving 'A' from 171 >>> 4 = 10 and 'B' from 171 & 0x0F = 11.
     */
    private String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    private void updateStatInfo() {
        // Integer division truncates, e.g. 2050000 / 1024 gives 2001.
        final long bitrate = mVideoView.getVideoBitrate() / 1024;
        final String statInfo = bitrate + "kbps, " + mVideoView.getVideoFps() + "fps";
        // The TextView is updated through runOnUiThread, so it changes on the UI thread whichever
        // thread delivers the info event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStatInfoTextView.setText(statInfo);
            }
        });
    }
}

/*
 * Full-screen activity that records short video from a camera preview, lets the user pick a filter
 * and a beauty level, and hands the joined clip to an editing screen. onCreate builds the camera,
 * microphone, encoding, beauty and record settings and prepares the recorder on the GLSurfaceView.
 * The record button begins a section and starts a Timer that advances recordedTime and the
 * circular progress toward MAX_TIME. Saving, by the stop button or when the limit is hit, ends the
 * section and concatenates sections while a progress dialog shows; success opens
 * QiniuVideoEditActivity. Cancelling, or an EventBus event, deletes the sections and resets the
 * timer and UI state.
 */
package com.qiniu.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.qiniu.adapter.FilterListAdapter;
import com.qiniu.entity.QiniuVideoOptionStatusEventEntity;
import com.qiniu.impl.OnFilterSelectedListener;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.utils.Config;
import com.qiniu.utils.RecordSettings;
import com.qiniu.utils.ScreenUtils;
import com.qiniu.utils.ToastUtils;
import com.qiniu.view.CircleProgressBar;
import com.qiniu.view.CustomProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for recorder state, focus, clicks, video save results and
 * filter picks, so all recorder callbacks arrive here.
 */
public class QiniuVideoRecordActivity extends Activity implements PLRecordStateListener,
        PLFocusListener, View.OnClickListener, PLVideoSaveListener, OnFilterSelectedListener {
    private ImageView backBtn, scaleBtn, changeBtn, videoFilterBtn, videoBtn, videoBqBtn;
    GLSurfaceView preview;
    private LinearLayout glSurfaceViewLayout, qiniuVideoFilterLayout;
    private RelativeLayout videoProgressLayout;
    private RadioGroup qiniuVideoMeiyanRadiogroup;//美颜
    private RecyclerView qiniuVideoFilterRecyclerview;//滤镜
    private CustomProgressDialog mProcessingDialog;
    private ImageView qiniuVideoFilterHideImg, qiniuVideoMeiyanHideImg;
    private TextView mainLiveVideoTimeTv//视频进度
            , mainLiveVideoMaxTv//最长时间
            , mainLiveStopVideoBtn//保存视频按钮
            , mainLiveCancelVideoBtn;//取消视频按钮
    private CircleProgressBar circleProgressbar;

    /**
     * Filled in onCreate; the preview and its container are always laid out this many pixels wide.
     */
    int screenWidth = 0;
    /**
     * Holds the current preview height and so the aspect state: 0 before the first scale change,
     * screenWidth for square, and about 4/3 of it for tall.
     */
    int tempGlSurfaceViewHeight = 0;

    /**
     * Intent extra keys for callers; initShortVideoRecorder reads the ENCODING_MODE and
     * AUDIO_CHANNEL_NUM extras.
     */
    public static final String ENCODING_MODE = "EncodingMode";
    public static final String AUDIO_CHANNEL_NUM = "AudioChannelNum";
    public static final String PREVIEW_SIZE_RATIO = "PreviewSizeRatio";
    public static final String PREVIEW_SIZE_LEVEL = "PreviewSizeLevel";
    public static final String ENCODING_SIZE_LEVEL = "EncodingSizeLevel";
    public static final String ENCODING_BITRATE_LEVEL = "EncodingBitrateLevel";

    /**
     * The same limit is given to the recorder as its maximum duration and stops the Timer in
     * updateCircleProgressBar.
     */
    private static final long MAX_TIME = 60 * 1000; // 拍摄视频最大时长   毫秒
    /**
     * Used both as the Timer delay and period and as the amount added to recordedTime on each
     * tick.
     */
    private static final long UPDATE_TIME = 100;// 每隔 0.1 秒更新一次进度条
    private static final String TAG = "QiniuVideoRecordActivity";
    /**
     * 美颜等级对应的数值
     */
    float[] meiyanArr = new float[]{0f, 0.3f, 0.5f, 0.7f, 0.9f};
    /**
     * Elapsed recording time in milliseconds, counted by the Timer task rather than read from the
     * recorder; onClickDelete resets it to 0.
     */
    private double recordedTime;
    /**
     * Created on the UI thread during construction, so its messages run on the main looper; what 0
     * means the delete failed and 1 means it succeeded.
     */
    Handler mSectionsDeletedHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                videoBtn.setEnabled(true);
            } else {
                videoBtn.setEnabled(true);
            }
        }
    };
    /**
     * Receives the Timer's what 0 ticks on the main thread and shows recordedTime in seconds; for
     * example, 1500 ms is passed to formatTwoDecimals as 1.5.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mainLiveVideoTimeTv.setText(ScreenUtils.formatTwoDecimals(recordedTime / 1000));
        }
    };
    /**
     * Replaced by a new Timer each time recording starts; cancelled on save, on delete and in
     * onDestroy.
     */
    Timer mTimer;
    /**
     * 七牛专用变量
     */
    private boolean mSectionBegan;

    // 拍摄参数设置
    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLAudioEncodeSetting mAudioEncodeSetting;
    private PLFaceBeautySetting mFaceBeautySetting;
    private PLCameraSetting mCameraSetting;
    private PLMicrophoneSetting mMicrophoneSetting;

    /**
     * Stays null until initGLSurfaceView runs, which is why the lifecycle methods check it before
     * use.
     */
    private PLShortVideoRecorder mShortVideoRecorder;
    private double mRecordSpeed;
    private PLRecordSetting mRecordSetting;
    /**
     * Last filter picked from the list; it is applied again after each camera switch.
     */
    String selectedFilterName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置视图
        setContentView(R.layout.qiniu_video_record_activity);
        // The screen width must be known before changeGLSurfaceViewScale sizes the preview from
        // it.
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Registered before any setup can fail; finish() still leads to onDestroy, which
        // unregisters.
        EventBus.getDefault().register(this);
        initView();//初始化控件

        initProgressDialog();//初始化合成进度对话框
        addClick();
        // A setup failure is logged and shown, and closes the screen.
        try {
            initShortVideoRecorder();//初始化视频录制参数
            initGLSurfaceView();//视频录制
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "录制初始化失败");
            finish();
            return;
        }
        // Runs only if setup succeeded, because it writes to mVideoEncodeSetting, and that stays
        // null if initShortVideoRecorder threw.
        changeGLSurfaceViewScale();
    }

    private void initView() {
        preview = findViewById(R.id.preview);
        backBtn = findViewById(R.id.back_btn);
        //拍摄比例
        scaleBtn = findViewById(R.id.scale_btn);
        //前后切换
        changeBtn = findViewById(R.id.change_btn);
        videoFilterBtn = findViewById(R.id.video_filter_btn);
        videoBtn = findViewById(R.id.video_btn);
        videoBqBtn = findViewById(R.id.video_bq_btn);

        circleProgressbar = findViewById(R.id.circleProgressbar);
        videoProgressLayout = findViewById(R.id.video_progress_layout);
        glSurfaceViewLayout = findViewById(R.id.gl_surface_view_layout);
        qiniuVideoFilterLayout = findViewById(R.id.qiniu_video_filter_layout);
        qiniuVideoFilterRecyclerview = findViewById(R.id.qiniu_video_filter_recyclerview);
        qiniuVideoFilterHideImg = findViewById(R.id.qiniu_video_filter_hide_img);
        qiniuVideoMeiyanHideImg = findViewById(R.id.qiniu_video_meiyan_hide_img);

        mainLiveVideoTimeTv = findViewById(R.id.main_live_video_time_tv);
        mainLiveVideoMaxTv = findViewById(R.id.main_live_video_max_tv);
        mainLiveStopVideoBtn = findViewById(R.id.main_live_stop_video_btn);
        mainLiveCancelVideoBtn = findViewById(R.id.main_live_cancel_video_btn);
        qiniuVideoMeiyanRadiogroup = findViewById(R.id.qiniu_video_meiyan_radiogroup);

        // A horizontal list holds the filter choices that the adapter gets in initGLSurfaceView.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        qiniuVideoFilterRecyclerview.setLayoutManager(manager);
    }

    private void addClick() {
        backBtn.setOnClickListener(this);
        scaleBtn.setOnClickListener(this);
        changeBtn.setOnClickListener(this);

        videoFilterBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        videoBqBtn.setOnClickListener(this);
        qiniuVideoFilterHideImg.setOnClickListener(this);
        qiniuVideoMeiyanHideImg.setOnClickListener(this);

        mainLiveStopVideoBtn.setOnClickListener(this);
        mainLiveCancelVideoBtn.setOnClickListener(this);
        // The five radio buttons map in order to meiyanArr indexes 0 to 4; an id not in the list
        // changes nothing.
        qiniuVideoMeiyanRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.live_meiyan_level_radiobutton1) {
                    setMeiyan(0);
                } else if (checkedId == R.id.live_meiyan_level_radiobutton2) {
                    setMeiyan(1);
                } else if (checkedId == R.id.live_meiyan_level_radiobutton3) {
                    setMeiyan(2);
                } else if (checkedId == R.id.live_meiyan_level_radiobutton4) {
                    setMeiyan(3);
                } else if (checkedId == R.id.live_meiyan_level_radiobutton5) {
                    setMeiyan(4);
                }
            }
        });
    }

    /**
     * Builds every settings object that initGLSurfaceView hands to prepare, so it must run first.
     */
    private void initShortVideoRecorder() {

        mRecordSpeed = RecordSettings.RECORD_SPEED_ARRAY[2];

        // 0, the default, enables hardware encoding for both video and audio; any other value
        // turns it off for both.
        int encodingMode = getIntent().getIntExtra(ENCODING_MODE, 0);

        // Used as an index into AUDIO_CHANNEL_NUM_ARRAY; an index outside the array throws, and
        // the try in onCreate turns that into a toast and finish.
        int audioChannelNum = getIntent().getIntExtra(AUDIO_CHANNEL_NUM, 0);

        mCameraSetting = new PLCameraSetting();
        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = chooseCameraFacingId();
        mCameraSetting.setCameraId(cameraFacingId);
        mCameraSetting.setCameraPreviewSizeRatio(RecordSettings.PREVIEW_SIZE_RATIO_ARRAY[0]);
        mCameraSetting.setCameraPreviewSizeLevel(RecordSettings.PREVIEW_SIZE_LEVEL_ARRAY[5]);

        mMicrophoneSetting = new PLMicrophoneSetting();

        // An array entry of 1 selects mono input; any other count selects stereo, and the same
        // count is given to the audio encoder below.
        mMicrophoneSetting.setChannelConfig(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNum] == 1
                ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);

        mVideoEncodeSetting = new PLVideoEncodeSetting(this);
        mVideoEncodeSetting.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[12]);
        mVideoEncodeSetting.setEncodingBitrate(RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[3]);
        mVideoEncodeSetting.setHWCodecEnabled(encodingMode == 0);
        mVideoEncodeSetting.setConstFrameRateEnabled(true);

        // AAC -> 音频编码设置
        mAudioEncodeSetting = new PLAudioEncodeSetting();
        mAudioEncodeSetting.setHWCodecEnabled(encodingMode == 0);
        mAudioEncodeSetting.setChannels(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNum]);
        //美颜
        mFaceBeautySetting = new PLFaceBeautySetting(1.0f, 0.5f, 0.5f);

        mRecordSetting = new PLRecordSetting();
        // The recorder gets the same 60 second limit that the Timer counts to.
        mRecordSetting.setMaxRecordDuration(MAX_TIME);
        mRecordSetting.setRecordSpeedVariable(false);
        mRecordSetting.setVideoCacheDir(Config.VIDEO_STORAGE_DIR);
        selectedFilterName = null;
    }

    /**
     * The state and focus listeners are set before prepare, so recorder callbacks such as onReady
     * reach this activity.
     */
    private void initGLSurfaceView() {
        mShortVideoRecorder = new PLShortVideoRecorder();
        mShortVideoRecorder.setRecordStateListener(this);
        mShortVideoRecorder.setFocusListener(this);

        mShortVideoRecorder.prepare(preview, mCameraSetting, mMicrophoneSetting,
                mVideoEncodeSetting, mAudioEncodeSetting, mFaceBeautySetting, mRecordSetting);
        // selectedFilterName is still null here because initShortVideoRecorder cleared it.
        mShortVideoRecorder.setBuiltinFilter(selectedFilterName);

        mShortVideoRecorder.setRecordSpeed(mRecordSpeed);

        // The adapter lists the recorder's built-in filters and reports a pick through
        // onFilterSelected.
        FilterListAdapter adapter = new FilterListAdapter(mShortVideoRecorder.getBuiltinFilterList(), this);
        adapter.setOnFilterSelectedListener(this);
        qiniuVideoFilterRecyclerview.setAdapter(adapter);
    }

    /**
     * Backing out of the progress dialog stops a running concatenation.
     */
    private void initProgressDialog() {
        mProcessingDialog = new CustomProgressDialog(this);
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShortVideoRecorder.cancelConcat();
            }
        });
    }

    /**
     * Runs on the UI thread from manualSaveVideo and on the Timer thread when MAX_TIME is reached.
     */
    public void onClickConcat() {
        // Also called from the timer thread, so the dialog is shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.show();
            }
        });
        // The open section is ended before concatenation so that it is included; this activity
        // gets the save progress and result callbacks.
        mShortVideoRecorder.endSection();
        mShortVideoRecorder.concatSections(this);
    }

    /**
     * Returns the recording UI to its idle state: no open section, no timer, empty time text, zero
     * progress and the record button visible again.
     */
    public void onClickDelete() {
        mSectionBegan = false;
        if (mTimer != null) {
            mTimer.cancel();
        }
        // A tick posted before the cancel would show the reset time again.
        mHandler.removeMessages(0);
        mainLiveVideoTimeTv.setText("");
        recordedTime = 0;
        videoBtn.setVisibility(View.VISIBLE);
        videoProgressLayout.setVisibility(View.GONE);
        circleProgressbar.setProgress(0);
    }

    /**
     * The result goes through mSectionsDeletedHandler to the UI thread. Both outcomes re-enable videoBtn, so a
     * failed delete still lets recording go on.
     */
    private void delLocalVideo() {
        // deleteAllSections returns false on failure, which posts message 0.
        if (!mShortVideoRecorder.deleteAllSections()) {
            //fail
            mSectionsDeletedHandler.sendEmptyMessage(0);
        } else {
            mSectionsDeletedHandler.sendEmptyMessage(1);
        }
    }

    //手动保存视频
    private void manualSaveVideo() {
        // The timer is stopped first so no tick adds to recordedTime while the sections are being
        // joined.
        if (mTimer != null) {
            mTimer.cancel();
        }
        onClickConcat();
    }

    //修改视频录制时间
    private void updateCircleProgressBar() {
        videoProgressLayout.setVisibility(View.VISIBLE);
        // Only one task may add to recordedTime. A second running task would make the bar count at
        // double speed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread every UPDATE_TIME ms. 60000 / 100 = 600 ticks fill the
                // bar; e.g. recordedTime 30000 gives progress 50. Once MAX_TIME is reached the timer
                // stops itself and the sections are concatenated, as with a manual save.
                if (recordedTime < MAX_TIME) {
                    recordedTime = recordedTime + UPDATE_TIME;
                    double progress = (recordedTime / MAX_TIME) * 100;
                    mHandler.sendEmptyMessage(0);
                    circleProgressbar.setProgress((int) progress);
                } else {
                    mTimer.cancel();
                    onClickConcat();
                }
            }
        };
        // The first tick comes UPDATE_TIME ms after start, so the bar shows 0 for the first 100
        // ms.
        mTimer = new Timer();
        mTimer.schedule(task, UPDATE_TIME, UPDATE_TIME);
    }

    /**
     * One handler for every clickable view, dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {//退出
            finish();
        } else if (id == R.id.scale_btn) {//切换比例
            changeGLSurfaceViewScale();
        } else if (id == R.id.change_btn) {//摄像头切换
            onClickSwitchCamera();
        } else if (id == R.id.video_btn) {//开始录视频
            // A new section starts only if none is open and the recorder accepts beginSection;
            // mSectionBegan is cleared only in onClickDelete, so after a save another press shows
            // the toast.
            if (!mSectionBegan && mShortVideoRecorder.beginSection()) {
                videoBtn.setVisibility(View.INVISIBLE);
                updateCircleProgressBar();
                mSectionBegan = true;
                updateRecordingBtns(true);
            } else {
                ToastUtils.showToast(this, "无法开始视频段录制");
            }
        } else if (id == R.id.video_filter_btn) {//滤镜
            showBuautySetting(0);
        } else if (id == R.id.video_bq_btn) {//美颜
            showBuautySetting(1);
        } else if (id == R.id.qiniu_video_filter_hide_img) {
            // Both hide buttons use the same logic: if the filter list is showing, the whole panel
            // closes; otherwise the panel switches back to the filter list and hides the radio
            // group.
            if (qiniuVideoFilterRecyclerview.getVisibility() == View.VISIBLE) {
                qiniuVideoFilterLayout.setVisibility(View.GONE);
            } else {
                qiniuVideoFilterRecyclerview.setVisibility(View.VISIBLE);
                qiniuVideoMeiyanRadiogroup.setVisibility(View.GONE);
            }
        } else if (id == R.id.qiniu_video_meiyan_hide_img) {
            if (qiniuVideoFilterRecyclerview.getVisibility() == View.VISIBLE) {
                qiniuVideoFilterLayout.setVisibility(View.GONE);
            } else {
                qiniuVideoFilterRecyclerview.setVisibility(View.VISIBLE);
                qiniuVideoMeiyanRadiogroup.setVisibility(View.GONE);
            }
        } else if (id == R.id.main_live_stop_video_btn) {//手动保存
            manualSaveVideo();
        } else if (id == R.id.main_live_cancel_video_btn) {//取消录制
            // Cancel ends the open section and deletes the recorded sections before resetting the UI.
            mShortVideoRecorder.endSection();
            delLocalVideo();
            onClickDelete();
        }
    }

    /**
     * Resume and pause pass the activity lifecycle to the recorder; the null check covers a setup
     * failure in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mShortVideoRecorder != null) {
            mShortVideoRecorder.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mShortVideoRecorder != null) {
            mShortVideoRecorder.pause();
        }
    }

    /**
     * Cancels the timer before destroying the recorder, so that no later tick calls onClickConcat
     * on a destroyed recorder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mShortVideoRecorder != null) {
            mShortVideoRecorder.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 在 1:1 与 3:4 之间切换预览比例
     */
    private void changeGLSurfaceViewScale() {

        // Three-state toggle keyed on the current height. 0 (first call, from onCreate) gives
        // square; square gives 4:3 tall; anything else goes back to square. With screenWidth 1080
        // the tall height is (int)(1080 * 4.0 / 3.0) = 1440. Encoding size level 12 goes with
        // square and 13 with tall.
        if (tempGlSurfaceViewHeight == 0) {//第一次修改为布局宽度
            tempGlSurfaceViewHeight = screenWidth;
            scaleBtn.setImageResource(R.mipmap.video_btn_bl34);
            mVideoEncodeSetting.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[12]);

        } else if (tempGlSurfaceViewHeight == screenWidth) {
            tempGlSurfaceViewHeight = (int) ((screenWidth * 4.0) / 3.0);
            mVideoEncodeSetting.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[13]);

            scaleBtn.setImageResource(R.mipmap.video_btn_bl);
        } else {
            tempGlSurfaceViewHeight = screenWidth;
            scaleBtn.setImageResource(R.mipmap.video_btn_bl34);
            mVideoEncodeSetting.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[12]);
        }
        // The preview and its container get the same width and height, so the container follows
        // each aspect change.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, tempGlSurfaceViewHeight);
        LinearLayout.LayoutParams glLayoutParams = new LinearLayout.LayoutParams(screenWidth, tempGlSurfaceViewHeight);
        preview.setLayoutParams(glLayoutParams);
        glSurfaceViewLayout.setLayoutParams(layoutParams);
        // EmptyActivity is started on every aspect change, including the first call from onCreate.
        Intent intent = new Intent();
        intent.setClass(this, EmptyActivity.class);
        this.startActivity(intent);
    }

    /**
     * After the switch, the filter last picked is set again; it is null if none has been picked.
     */
    public void onClickSwitchCamera() {
        mShortVideoRecorder.switchCamera();
        mShortVideoRecorder.setBuiltinFilter(selectedFilterName);
    }


    /**
     * The recorder reports that it is prepared; the button change and toast go through
     * runOnUiThread.
     */
    @Override
    public void onReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoBtn.setEnabled(true);
                ToastUtils.showToast(QiniuVideoRecordActivity.this, "可以开始拍摄咯");
            }
        });
    }

    /**
     * The recorder error code is passed to ToastUtils.toastErrorCode on the UI thread.
     */
    @Override
    public void onError(final int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toastErrorCode(QiniuVideoRecordActivity.this, code);
            }
        });
    }

    @Override
    public void onDurationTooShort() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(QiniuVideoRecordActivity.this, "该视频段太短了");
            }
        });
    }

    /**
     * Left empty: recording time and progress come from the Timer task, not from these recorder or
     * focus callbacks.
     */
    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onRecordStopped() {

    }

    @Override
    public void onRecordCompleted() {

    }

    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {

    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {

    }

    @Override
    public void onSectionRecording(long sectionDurationMs, long videoDurationMs, int sectionCount) {

    }

    @Override
    public void onManualFocusStart(boolean result) {

    }

    @Override
    public void onManualFocusStop(boolean result) {

    }

    @Override
    public void onManualFocusCancel() {

    }

    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusStop() {

    }

    /**
     * Prefers the third camera if the device has one, then the front camera, and falls back to the
     * back camera.
     */
    private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    /**
     * Sets only the activated state of the record button.
     */
    private void updateRecordingBtns(boolean activated) {
        videoBtn.setActivated(activated);
    }

    /**
     * Called when concatenation finishes; path is the joined file that the edit screen opens.
     */
    @Override
    public void onSaveVideoSuccess(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                // Landscape stays landscape and every other requested orientation, unspecified
                // included, is passed on as portrait.
                int previousOrientation = getRequestedOrientation();
                if (previousOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    previousOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    previousOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                // The edit screen gets the file path, whether the preview was square and the
                // orientation worked out above; this activity stays open.
                Intent intent = new Intent();
                intent.setClass(QiniuVideoRecordActivity.this, QiniuVideoEditActivity.class);
                intent.putExtra("MP4_PATH", path);
                // True only in the square state; for example, with screenWidth 1080, a height of
                // 1080 gives true and 1440 gives false.
                intent.putExtra("isSquare", tempGlSurfaceViewHeight == screenWidth);
                intent.putExtra("PREVIOUS_ORIENTATION", previousOrientation);
                startActivity(intent);
            }
        });
    }

    /**
     * Closes the dialog and shows the error code; the sections stay in place, so saving can be
     * tried again.
     */
    @Override
    public void onSaveVideoFailed(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                ToastUtils.showToast(QiniuVideoRecordActivity.this, "视频保存失败: " + errorCode);
            }
        });
    }

    /**
     * Dismisses the dialog after a concatenation is cancelled, for example through the dialog's
     * cancel listener.
     */
    @Override
    public void onSaveVideoCanceled() {
        mProcessingDialog.dismiss();
    }

    @Override
    public void onProgressUpdate(final float percentage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // percentage is a fraction of 1, shown as a percent; e.g. 0.42 gives 42.
                mProcessingDialog.setProgress((int) (100 * percentage));
            }
        });
    }

    /**
     * The name is stored so that onClickSwitchCamera can apply it again, and it is also applied to
     * the recorder at once.
     */
    @Override
    public void onFilterSelected(String filterName) {
        selectedFilterName = filterName;
        //录制滤镜
        mShortVideoRecorder.setBuiltinFilter(filterName);
    }

    /**
     * One level value sets beauty level, whiten and redden alike; for example, level 2 sets all
     * three to 0.5. Until a radio button is picked, the values from the PLFaceBeautySetting
     * constructor apply.
     */
    private void setMeiyan(int level) {
        mFaceBeautySetting.setBeautyLevel(meiyanArr[level]);
        mFaceBeautySetting.setWhiten(meiyanArr[level]);
        mFaceBeautySetting.setRedden(meiyanArr[level]);
        mShortVideoRecorder.updateFaceBeautySetting(mFaceBeautySetting);
    }

    /**
     * Always opens the panel; type 0 shows the filter list and any other type shows the beauty
     * radio group.
     */
    private void showBuautySetting(int type) {
        qiniuVideoFilterLayout.setVisibility(View.VISIBLE);
        if (type == 0) {
            qiniuVideoFilterRecyclerview.setVisibility(View.VISIBLE);
            qiniuVideoMeiyanRadiogroup.setVisibility(View.GONE);
        } else {
            qiniuVideoFilterRecyclerview.setVisibility(View.GONE);
            qiniuVideoMeiyanRadiogroup.setVisibility(View.VISIBLE);
        }
    }


    /**
     * eventbus 更新视频功能按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoChange(QiniuVideoOptionStatusEventEntity event) {
        // Runs on the main thread. Only videoType 0 is handled: optionType 0 disables the record
        // button, deletes sections and resets the UI, and mSectionsDeletedHandler enables the
        // button again. optionType 1 closes the screen, and other values are ignored.
        if (event != null) {
            if (event.getVideoType() == 0) {
                if (event.getOptionType() == 0) {
                    videoBtn.setEnabled(false);
                    delLocalVideo();
                    onClickDelete();
                } else if (event.getOptionType() == 1) {
                    finish();
                }
            }
        }
    }
}

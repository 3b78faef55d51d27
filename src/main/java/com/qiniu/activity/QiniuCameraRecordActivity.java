/*
 * Runs a full-screen camera screen on the Qiniu short-video recorder. onCreate inflates the
 * layout, registers on EventBus, wires views and clicks, then builds camera, microphone, encoding,
 * face-beauty and record settings and hands them with the GLSurfaceView to prepare. Clicks route
 * through onClick to photo capture, camera and flash switching, preview height changes, the filter
 * and beauty panels, and saving or cancelling recorded sections. Saving shows a progress dialog
 * while concatSections reports back through the PLVideoSaveListener methods, and success opens the
 * edit activity with the MP4 path. Captured photos are cropped square, written as JPEG and posted
 * on EventBus, while incoming events with videoType 0 cancel recording or close the screen.
 */
package com.qiniu.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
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
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLCaptureFrameListener;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.utils.Config;
import com.qiniu.utils.RecordSettings;
import com.qiniu.utils.ScreenUtils;
import com.qiniu.view.CircleProgressBar;
import com.qiniu.view.CustomProgressDialog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance is both the screen and the callback target it registers with the recorder (record
 * state, focus, save progress), with the filter adapter and with every clickable view.
 */
public class QiniuCameraRecordActivity extends Activity implements PLRecordStateListener, PLFocusListener, View.OnClickListener, PLVideoSaveListener, OnFilterSelectedListener {

    public static final String TAG = "QiniuCameraRecordActivity";

    private boolean USE_TUSDK = true;

    // 视频预览组件容器
    GLSurfaceView preview;
    private ImageView backBtn;
    private ImageView scaleBtn;
    private ImageView changeBtn;
    private ImageView videoFilterBtn;
    private ImageView videoBtn;
    private ImageView videoBqBtn;
    private ImageView qiniuVideoSGDImg;// 闪光灯按钮
    /**
     * Flipped by onClickSwitchFlash and reset to false in onReady, so it reflects the toggles made
     * since the recorder last became ready.
     */
    private boolean mFlashEnabled;// 闪光灯状态
    private CircleProgressBar circleProgressbar;
    private RelativeLayout videoProgressLayout;
    private LinearLayout glSurfaceViewLayout;
    private LinearLayout qiniuVideoFilterLayout;
    private RecyclerView qiniuVideoFilterRecyclerview;
    private ImageView qiniuVideoFilterHideImg;
    private ImageView qiniuVideoMeiyanHideImg;
    private TextView mainLiveVideoTimeTv;
    private TextView mainLiveVideoMaxTv;
    private TextView mainLiveStopVideoBtn;
    private TextView mainLiveCancelVideoBtn;
    private RadioGroup qiniuVideoMeiyanRadiogroup;// 美颜按钮

    private boolean mSectionBegan; // 是否开始录制

    //录制的相关设置
    private PLCameraSetting mCameraSetting;
    private PLMicrophoneSetting mMicrophoneSetting;
    private PLRecordSetting mRecordSetting;
    private PLFaceBeautySetting mFaceBeautySetting;
    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLAudioEncodeSetting mAudioEncodeSetting;

    /**
     * Created once in initShortVideoRecorder; onResume, onPause and onDestroy forward the activity
     * lifecycle to it, ending with destroy.
     */
    private PLShortVideoRecorder mShortVideoRecorder;

    // 最长录制时间
    private static final long MAX_TIME = 10 * 1000;

    /**
     * Taken from the third entry of RecordSettings.RECORD_SPEED_ARRAY and applied after prepare;
     * mRecordSetting turns variable-speed recording off.
     */
    private double mRecordSpeed;

    Timer mTimer; // 计时器
    private static final long UPDATE_TIME = 100; // 更新时间
    /**
     * Cleared to 0 by onClickDelete together with the time text and the progress ring.
     */
    private double recordedTime; // 记录时间

    String selectedFilterName;// 记录滤镜名称

    /**
     * Intent extra keys; initShortVideoRecorder reads only ENCODING_MODE and AUDIO_CHANNEL_NUM,
     * each defaulting to 0 when absent.
     */
    public static final String PREVIEW_SIZE_RATIO = "PreviewSizeRatio";
    public static final String PREVIEW_SIZE_LEVEL = "PreviewSizeLevel";
    public static final String ENCODING_MODE = "EncodingMode";
    public static final String ENCODING_SIZE_LEVEL = "EncodingSizeLevel";
    public static final String ENCODING_BITRATE_LEVEL = "EncodingBitrateLevel";
    public static final String AUDIO_CHANNEL_NUM = "AudioChannelNum";


    // 录制过程中途的点击删除录制
    private boolean isDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.qiniu_video_camera_activity);
        // Must be read before initView, because initView calls changeGLSurfaceViewScale, which
        // sizes the preview container from this width.
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Paired with the unregister in onDestroy; updateVideoChange receives the posted events on
        // the main thread.
        EventBus.getDefault().register(this);

        // initView must run first because addClick and initShortVideoRecorder use the views it
        // finds, including preview for prepare and the filter RecyclerView for the adapter;
        // initProgressDialog must precede any save, which shows the dialog.
        initView();
        initProgressDialog();
        addClick();
        initShortVideoRecorder();


    }

    int screenWidth = 0;// 屏幕宽度
    private void initView() {
        preview = findViewById(R.id.preview);
        backBtn = findViewById(R.id.back_btn);
        scaleBtn = findViewById(R.id.scale_btn);
        changeBtn = findViewById(R.id.change_btn);
        videoFilterBtn = findViewById(R.id.video_filter_btn);
        videoBtn = findViewById(R.id.video_btn);
        videoBqBtn = findViewById(R.id.video_bq_btn);
        qiniuVideoSGDImg = findViewById(R.id.sgd_btn);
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
        // First sizing of the preview container, made before the recorder is prepared on the
        // preview inside it.
        changeGLSurfaceViewScale();
        // The filter list scrolls horizontally as a single strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(QiniuCameraRecordActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        qiniuVideoFilterRecyclerview.setLayoutManager(linearLayoutManager);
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
        qiniuVideoSGDImg.setOnClickListener(this);

        // Maps the five radio buttons to levels 0 to 4 for setMeiyan; any other checked id changes
        // nothing.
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

    private void initShortVideoRecorder() {
        mRecordSpeed = RecordSettings.RECORD_SPEED_ARRAY[2];//录制速度

        mShortVideoRecorder = new PLShortVideoRecorder();
        mShortVideoRecorder.setRecordStateListener(this);// 录制的状态回调
        mShortVideoRecorder.setFocusListener(this);// 聚焦状态回调

        Intent intent = getIntent();
        // 0 turns on hardware audio encoding further down and any other value turns it off, while
        // video encoding is hardware regardless of this extra.
        int encodingMode = intent.getIntExtra(ENCODING_MODE, 0);//硬编或软编模式
        int audioChannelNum = intent.getIntExtra(AUDIO_CHANNEL_NUM, 0);
        //设置摄像头预览相关属性，优先使用第三摄像头，其次前置摄像头
        mCameraSetting = new PLCameraSetting();
        // Picks the third camera if present, then the front one, then the back one.
        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = chooseCameraFacingId();
        mCameraSetting.setCameraId(cameraFacingId);
        mCameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9);
        mCameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_1080P); // 使用1080p
        // 音频的相关设置
        mMicrophoneSetting = new PLMicrophoneSetting();
        // The extra is an index into AUDIO_CHANNEL_NUM_ARRAY, not a count: if the entry there is 1
        // the microphone records mono, otherwise stereo, and the same entry feeds setChannels so
        // capture and encoding agree. An index outside the array throws here.
        int channelConfig = RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNum] == 1 ?
                AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        mMicrophoneSetting.setChannelConfig(channelConfig);

        // 视频的编码相关设置
        mVideoEncodeSetting = new PLVideoEncodeSetting(this);
        mVideoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_1088P_1);// 视频编码的尺寸大小
        // Uses the third entry of RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY, a fixed choice not
        // taken from the ENCODING_BITRATE_LEVEL extra.
        mVideoEncodeSetting.setEncodingBitrate(RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[2]);// 视频编码的码率大小
        mVideoEncodeSetting.setHWCodecEnabled(true);// 开启硬编
        mVideoEncodeSetting.setConstFrameRateEnabled(true);// 固定帧率

        // 音频的编码相关设置
        mAudioEncodeSetting = new PLAudioEncodeSetting();
        mAudioEncodeSetting.setHWCodecEnabled(encodingMode == 0);
        mAudioEncodeSetting.setChannels(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNum]);

        //初始化美颜设置
        mFaceBeautySetting = new PLFaceBeautySetting(1.0f, 1.0f, 1.0f);

        // 录制的相关设置
        mRecordSetting = new PLRecordSetting();
        mRecordSetting.setMaxRecordDuration(MAX_TIME);// 最多录制10秒钟
        mRecordSetting.setRecordSpeedVariable(false);// 不允许变速录制
        // The same directory receives captured photos in onCaptureFrame.
        mRecordSetting.setVideoCacheDir(Config.VIDEO_STORAGE_DIR);// 视频录制临时文件路径

        try {
            PLBuiltinFilter[] filters = mShortVideoRecorder.getBuiltinFilterList();// 获取内置滤镜列表
            if (filters != null) { // 检测滤镜资源
                if (filters.length > 0) {
                    for (int i = 0; i < filters.length; i++) {
                        PLBuiltinFilter p = filters[i];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared before prepare so that the default filter call and a camera switch before any
        // selection both pass null.
        selectedFilterName = null;

        //把以上配置参数填入prepare，初始化完成后可以开始录制与预览
        mShortVideoRecorder.prepare(preview, mCameraSetting, mMicrophoneSetting, mVideoEncodeSetting,
                mAudioEncodeSetting, mFaceBeautySetting, mRecordSetting);
        // Filter and speed are applied only after prepare has received the preview and all
        // settings.
        mShortVideoRecorder.setBuiltinFilter(selectedFilterName); // 设置默认滤镜
        // 设置录制速率
        mShortVideoRecorder.setRecordSpeed(mRecordSpeed);

        // The list is fetched again after prepare; a tap in the adapter comes back through
        // onFilterSelected.
        FilterListAdapter filterListAdapter = new FilterListAdapter(mShortVideoRecorder.getBuiltinFilterList(), QiniuCameraRecordActivity.this);
        filterListAdapter.setOnFilterSelectedListener(this);
        qiniuVideoFilterRecyclerview.setAdapter(filterListAdapter);
    }

    private void initProgressDialog() {
        mProcessingDialog = new CustomProgressDialog(this);
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog stops the merge started by onClickConcat.
                mShortVideoRecorder.cancelConcat(); // 取消保存视频时的合并过程
            }
        });
    }

    public void onClickConcat() {
        // The dialog is shown before the merge starts so onProgressUpdate and the success or
        // failure callbacks find it to update or dismiss; endSection runs before concatSections so
        // the open section is closed first.
        mProcessingDialog.show();
        mShortVideoRecorder.endSection();// 停止当前视频段的录制
        mShortVideoRecorder.concatSections(this);// 合成视频
    }

    public void onClickSwitchFlash() { // 闪光灯
        // The new state goes to the recorder, the button's activated state and its icon in that
        // order.
        mFlashEnabled = !mFlashEnabled;
        mShortVideoRecorder.setFlashEnabled(mFlashEnabled);
        qiniuVideoSGDImg.setActivated(mFlashEnabled);
        if (mFlashEnabled) {
            qiniuVideoSGDImg.setImageResource(R.mipmap.video_btn_sgd_g);
        } else {
            qiniuVideoSGDImg.setImageResource(R.mipmap.video_camera_btn_sgd_k);
        }
    }

    public void onClickDelete() {
        // Resets only screen state: timer, time text, recordedTime and progress ring, and brings
        // the capture button back; the recorded sections stay until delLocalVideo sees this flag.
        isDelete = true;
        mSectionBegan = false;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mainLiveVideoTimeTv.setText("");
        recordedTime = 0;
        videoBtn.setVisibility(View.VISIBLE);
        videoProgressLayout.setVisibility(View.GONE);
        circleProgressbar.setProgress(0); // 进度归零
    }

    private void delLocalVideo() {
        // Called from onRecordStopped and from updateVideoChange; the flag is cleared before
        // deleting, so a later stop with no new cancel leaves sections alone.
        if (isDelete) {
            isDelete = false;
            mShortVideoRecorder.deleteAllSections(); // 删除所有已录制的视频片段
        }
    }

    private void manualSaveVideo() {
        // Cancels the timer, then starts the same save path as onClickConcat.
        if (mTimer != null) {
            mTimer.cancel();
        }
        onClickConcat();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: // 返回
                finish();
                break;
            case R.id.scale_btn: // 更换屏幕比例
                changeGLSurfaceViewScale();
                break;
            case R.id.change_btn: // 切换摄像头
                onClickSwitchCamera();
                break;
            case R.id.video_btn: // 拍照
                onCaptureFrame();
                break;
            case R.id.video_filter_btn:// 滤镜
                showBuautySetting(0);
                break;
            case R.id.video_bq_btn: // 美颜
                showBuautySetting(1);
                break;
            case R.id.qiniu_video_filter_hide_img: // 滤镜的显示与隐藏
                // When the filter list is showing the whole panel is hidden; otherwise the panel
                // switches to the filter list and hides the beauty group, leaving the panel's own
                // visibility unchanged.
                if (qiniuVideoFilterRecyclerview.getVisibility() == View.VISIBLE) {
                    qiniuVideoFilterLayout.setVisibility(View.GONE);
                } else {
                    qiniuVideoFilterRecyclerview.setVisibility(View.VISIBLE);
                    qiniuVideoMeiyanRadiogroup.setVisibility(View.GONE);
                }
                break;
            case R.id.qiniu_video_meiyan_hide_img:// 美颜的显示与隐藏
                // Mirror of the filter case: a visible beauty group hides the panel, otherwise the
                // panel switches to the beauty group.
                if (qiniuVideoMeiyanRadiogroup.getVisibility() == View.VISIBLE) {
                    qiniuVideoFilterLayout.setVisibility(View.GONE);
                } else {
                    qiniuVideoFilterRecyclerview.setVisibility(View.GONE);
                    qiniuVideoMeiyanRadiogroup.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.main_live_stop_video_btn: // 结束录制并保存
                manualSaveVideo();
                break;
            case R.id.main_live_cancel_video_btn: // 中途删除录制
                // endSection runs before onClickDelete sets isDelete; the sections are removed in
                // delLocalVideo when onRecordStopped runs with the flag set.
                mShortVideoRecorder.endSection(); // 停止当前视频段的录制
                onClickDelete();
                break;
            case R.id.sgd_btn:// 闪光灯
                onClickSwitchFlash();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The recorder is created in onCreate, which runs before the first onResume.
        if (mShortVideoRecorder != null) {
            mShortVideoRecorder.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShortVideoRecorder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder is destroyed first, then the timer is stopped and the EventBus registration
        // from onCreate is removed.
        mShortVideoRecorder.destroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Current preview container height in pixels; 0 only before the first changeGLSurfaceViewScale
     * call.
     */
    int tempGlSurfaceViewHeight = 0;

    // 改变GLSurfaceView的高度
    private void changeGLSurfaceViewScale() {
        // Read from the intent on every call, default false. Without it the preview is always
        // square, screenWidth by screenWidth. With it the first call makes it square and each
        // later call toggles between square and 3:4, e.g. width 1080 gives 1080, then 1440, then
        // 1080.
        boolean canChange = getIntent().getBooleanExtra("canChange", false);
        if (canChange) {
            if (tempGlSurfaceViewHeight != 0) {
                if (tempGlSurfaceViewHeight == screenWidth) {
                    // The cast truncates: width 1080 gives exactly 1440, width 1081 gives 1441.33
                    // and so 1441.
                    tempGlSurfaceViewHeight = (int) (screenWidth * 4.0 / 3.0);
                    scaleBtn.setImageResource(R.mipmap.video_camera_btn_bl);
                } else {
                    tempGlSurfaceViewHeight = screenWidth;
                    scaleBtn.setImageResource(R.mipmap.video_camera_btn_bl);
                }
            } else {
                tempGlSurfaceViewHeight = screenWidth;
                scaleBtn.setImageResource(R.mipmap.video_camera_btn_bl);
            }
        } else {
            tempGlSurfaceViewHeight = screenWidth;
            scaleBtn.setImageResource(R.mipmap.video_camera_btn_bl);
        }
        // Replaces the container's layout params, keeping its width at the full screen width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, tempGlSurfaceViewHeight);
        glSurfaceViewLayout.setLayoutParams(layoutParams);
    }

    public void onClickSwitchCamera() {
        mShortVideoRecorder.switchCamera(); // 切换相机
        // Re-applies the last chosen filter after the switch. selectedFilterName holds the selection
        // made in onFilterSelected.
        mShortVideoRecorder.setBuiltinFilter(selectedFilterName); // 重设滤镜
    }


    // PLRecordStateListener 回调
    @Override
    public void onReady() {
        // Runs on the UI thread because the views below are touched; the capture button is enabled
        // only once the recorder reports ready.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFlashEnabled = false; // 关闭闪光灯
                qiniuVideoSGDImg.setActivated(mFlashEnabled);
                videoBtn.setEnabled(true);
            }
        });
    }


    @Override
    public void onError(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onRecordStarted() {
    }

    @Override
    public void onSectionRecording(long sectionDurationMs, long videoDurationMs, int sectionCount) {

    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {

    }

    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {

    }


    @Override
    public void onRecordStopped() {
        // Deletes sections only when a cancel has set isDelete; after a save the flag is false and
        // nothing is removed.
        delLocalVideo();
    }

    @Override
    public void onRecordCompleted() {
    }

    @Override
    public void onDurationTooShort() {

    }

    public void onCaptureFrame() {
        // The listener may receive null, in which case nothing is written or posted.
        mShortVideoRecorder.captureFrame(new PLCaptureFrameListener() {
            @Override
            public void onFrameCaptured(PLVideoFrame capturedFrame) {
                if (capturedFrame != null) {
                    try {
                        // The file name is appended with no separator, so the directory string
                        // must already end in one.
                        String imgPath = Config.VIDEO_STORAGE_DIR + System.currentTimeMillis() + ".jpg";
                        // 从画面中部裁出正方形
                        int top = (capturedFrame.getHeight() - capturedFrame.getWidth()) / 2;
                        Bitmap square = Bitmap.createBitmap(capturedFrame.toBitmap(), 0, top, capturedFrame.getWidth(), capturedFrame.getWidth(), null, false);
                        // Opened after the crop, so a crop that throws leaves no open stream.
                        FileOutputStream fos = new FileOutputStream(imgPath);
                        // JPEG quality 70 of 100 trades size for detail.
                        square.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                        fos.close();
                        square.recycle();
                        // Posts the photo path with optionType 1, null name and type and size 0;
                        // sendEvent then closes this screen.
                        sendEvent(1, null, imgPath, null, 0);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusStop() {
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

    private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        // hasCameraFacing is checked for each choice in turn, so the back camera is the fallback
        // when neither of the others exists.
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    private void updateRecordingBtns(boolean isRecording) {
        videoBtn.setActivated(isRecording);
    }

    private CustomProgressDialog mProcessingDialog;


    @Override
    public void onSaveVideoFailed(int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the dialog is closed; the sections stay and the user remains on this
                // screen.
                mProcessingDialog.dismiss();
            }
        });
    }

    @Override
    public void onProgressUpdate(final float percentage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // percentage is a fraction converted to a whole percent with truncation, e.g.
                // 0.426 becomes 42.
                mProcessingDialog.setProgress((int) (100 * percentage));
            }
        });
    }

    @Override
    public void onSaveVideoSuccess(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                // A requested landscape orientation is passed on as landscape; every other value,
                // including unspecified, is passed as portrait.
                int orientation = QiniuCameraRecordActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                Intent intent = new Intent();
                intent.setClass(QiniuCameraRecordActivity.this, QiniuVideoEditActivity.class);
                intent.putExtra("MP4_PATH", path);
                intent.putExtra("PREVIOUS_ORIENTATION", orientation);
                // This screen stays open under the editor; an event with videoType 0 and
                // optionType 1 later closes it.
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        mProcessingDialog.dismiss();
    }

    @Override
    public void onFilterSelected(String filterName) {
        // Stored before applying so onClickSwitchCamera can reapply the same filter after a
        // switch.
        selectedFilterName = filterName;
        mShortVideoRecorder.setBuiltinFilter(filterName);
    }


    /**
     * Indexed by the radio level 0 to 4; level 0 sets all three factors to 0.0.
     */
    float[] meiyanArr = new float[]{0.0f, 0.3f, 0.5f, 0.7f, 0.9f};

    // 美颜设置：美颜、美白、红润使用同一级别
    private void setMeiyan(int level) {
        // One level drives all three factors, e.g. the third radio button gives level 2 and 0.5
        // for beauty, whiten and redden, then the whole setting is pushed to the recorder.
        mFaceBeautySetting.setBeautyLevel(meiyanArr[level]);
        mFaceBeautySetting.setWhiten(meiyanArr[level]);
        mFaceBeautySetting.setRedden(meiyanArr[level]);
        mShortVideoRecorder.updateFaceBeautySetting(mFaceBeautySetting);
    }

    // 滤镜的设置与美颜的设置
    private void showBuautySetting(int type) {
        // Type 0 shows the filter list; any other type shows the beauty group, and the panel
        // itself is always made visible.
        qiniuVideoFilterLayout.setVisibility(View.VISIBLE);
        if (type == 0) {
            qiniuVideoFilterRecyclerview.setVisibility(View.VISIBLE);
            qiniuVideoMeiyanRadiogroup.setVisibility(View.GONE);
        } else {
            qiniuVideoFilterRecyclerview.setVisibility(View.GONE);
            qiniuVideoMeiyanRadiogroup.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoChange(QiniuVideoOptionStatusEventEntity qiniuVideoOptionStatusEventEntity) {
        // Only events with videoType 0 are handled; sendEvent posts videoType 1, so this screen's
        // own photo events are ignored here. optionType 0 resets the screen and, since
        // onClickDelete has just set isDelete, deletes all sections at once; optionType 1 closes
        // the screen; other values do nothing.
        if (qiniuVideoOptionStatusEventEntity != null) {
            if (qiniuVideoOptionStatusEventEntity.getVideoType() == 0) { // 只处理录制页面
                if (qiniuVideoOptionStatusEventEntity.getOptionType() == 0) { // 取消视频录制
                    onClickDelete();
                    delLocalVideo();
                } else if (qiniuVideoOptionStatusEventEntity.getOptionType() == 1) { // 确定录制，关闭页面
                    QiniuCameraRecordActivity.this.finish();
                }
            }
        }
    }


    // optionType 1：获取图片；VideoType用于区分不同页面
    private void sendEvent(int optionType, String name, String path, String type, int size) {
        QiniuVideoOptionStatusEventEntity qiniuVideoOptionStatusEventEntity = new QiniuVideoOptionStatusEventEntity();
        // Marks the event as coming from this screen, which updateVideoChange here skips.
        qiniuVideoOptionStatusEventEntity.setVideoType(1);
        qiniuVideoOptionStatusEventEntity.setOptionType(optionType);
        // The file path travels in the hash field of the event.
        qiniuVideoOptionStatusEventEntity.setHash(path);
        // Name, size and type are set only for optionType 1; other option types carry just the two
        // type fields and the path.
        if (optionType == 1) { // 获取照片，额外依赖参数
            qiniuVideoOptionStatusEventEntity.setName(name);
            qiniuVideoOptionStatusEventEntity.setSize(size);
            qiniuVideoOptionStatusEventEntity.setType(type);
        }
        EventBus.getDefault().post(qiniuVideoOptionStatusEventEntity);
        // The screen closes right after posting, whatever the option type.
        finish();
    }
}

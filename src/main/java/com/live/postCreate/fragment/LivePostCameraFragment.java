/*
 * Runs a camera screen on PLShortVideoRecorder that can take a square photo or join recorded
 * sections into a video. onCreateView registers with EventBus, binds views and click handlers,
 * builds the recorder settings, and then prepares the recorder on a fresh GLSurfaceView. The photo
 * button captures a frame, crops it to a centred square, writes a JPEG, posts its path on EventBus
 * and finishes the host activity. The save button joins the sections into one file behind a
 * progress dialog and, on success, opens QiniuVideoEditActivity with that file. The cancel button
 * and a matching EventBus event reset the UI and delete the recorded sections through the isDelete
 * flag.
 */
package com.live.postCreate.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.live.postCreate.entity.SelectPhotoEventEntity;
import com.qiniu.activity.QiniuVideoEditActivity;
import com.qiniu.adapter.FilterListAdapter;
import com.qiniu.entity.QiniuVideoOptionStatusEventEntity;
import com.qiniu.impl.OnFilterSelectedListener;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLCaptureFrameListener;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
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
import java.util.ArrayList;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePostCameraFragment extends Fragment implements PLRecordStateListener, PLFocusListener, View.OnClickListener, PLVideoSaveListener, OnFilterSelectedListener {
    /**
     * Maximum recording length in milliseconds (10 × 1000 = 10,000), passed to
     * PLRecordSetting.setMaxRecordDuration; initView shows the same 10 seconds as text.
     */
    private static final long MAX_TIME = 10 * 1000;
    private ImageView videoBtn, videoFilterBtn, videoBqBtn, changeBtn, qiniuVideoSGDImg;
    private RecyclerView qiniuVideoFilterRecyclerview;
    private ImageView qiniuVideoFilterHideImg, qiniuVideoMeiyanHideImg;
    private RadioGroup qiniuVideoMeiyanRadiogroup;
    private LinearLayout qiniuVideoFilterLayout;
    private ImageView backBtn, scaleBtn;
    private RelativeLayout videoProgressLayout;
    private LinearLayout glSurfaceViewLayout;
    private CircleProgressBar circleProgressbar;
    private TextView mainLiveVideoTimeTv, mainLiveVideoMaxTv, mainLiveStopVideoBtn, mainLiveCancelVideoBtn;//开始计时,最大时长，保存，推出

    private PLAudioEncodeSetting mAudioEncodeSetting;
    private PLCameraSetting mCameraSetting;
    private PLMicrophoneSetting mMicrophoneSetting;
    private PLRecordSetting mRecordSetting;
    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLFaceBeautySetting mFaceBeautySetting;
    /**
     * Cleared by onClickDelete together with the rest of the recording UI state.
     */
    private boolean mSectionBegan = false;
    private PLShortVideoRecorder mShortVideoRecorder;
    private boolean mFlashEnabled;
    private CustomProgressDialog mProcessingDialog;
    private boolean USE_TUSDK = true;
    Timer mTimer;

    /**
     * Set only by onClickDelete and consumed once by delLocalVideo, which clears it before
     * deleting, so a later stop with no new cancel keeps the sections.
     */
    private boolean isDelete = false;//是否删除文件
    /**
     * Reset to 0 whenever a recording is cancelled.
     */
    private double recordedTime = 0;

    public static final String TAG = "QiniuCameraRecordActivity";
    /**
     * Keys for int extras read from the host activity's intent in initShortVideoRecorder; each
     * falls back to 0 when the extra is absent.
     */
    public final static String AUDIO_CHANNEL_NUM = "AudioChannelNum";

    public final static String PREVIEW_SIZE_RATIO = "PreviewSizeRatio";
    public final static String PREVIEW_SIZE_LEVEL = "PreviewSizeLevel";
    public final static String ENCODING_MODE = "EncodingMode";
    public final static String ENCODING_SIZE_LEVEL = "EncodingSizeLevel";
    public final static String ENCODING_BITRATE_LEVEL = "EncodingBitrateLevel";

    /**
     * Starts at RecordSettings.RECORD_SPEED_ARRAY[2] and is applied again each time initPrepare
     * runs.
     */
    private double mRecordSpeed;

    /**
     * Replaced by a new instance on every initPrepare call; onResume and onPause forward to
     * whichever instance is current.
     */
    GLSurfaceView preview;
    private static final long UPDATE_TIME = 100;


    int screenWidth = 0;//屏幕宽度
    /**
     * Height given to the preview container: 0 until changeGLSurfaceViewScale first runs, then
     * either screenWidth or screenWidth × 4 / 3.
     */
    int tempGlSurfaceViewHeight = 0;//临时surfaceView高度

    /**
     * The bundle becomes the fragment arguments, but the recorder options are read from the host
     * activity's intent, not from these arguments.
     */
    public static LivePostCameraFragment newInstance(Bundle bundle) {
        LivePostCameraFragment fragment = new LivePostCameraFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public LivePostCameraFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root layout_ attributes are not applied
        // against a parent here.
        View view = inflater.inflate(R.layout.live_post_create_camera_fragment, null);
        // Must be set before initView, because initView calls changeGLSurfaceViewScale, which
        // sizes the preview from screenWidth.
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // The view is made again when the fragment comes back from the back stack; the fragment
        // stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Views must exist before click wiring and before initPrepare, which adds the preview to
        // glSurfaceViewLayout and fills the filter list.
        initView(view);
        initProgressDialog();
        addClick();
        // Builds every settings object that initPrepare passes to prepare, so this call must come
        // first.
        initShortVideoRecorder();
        initPrepare();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(final View view) {
        // Shown as the maximum time label; it matches the 10-second MAX_TIME used by the recorder.
        long maxSeconds = 10L;
        backBtn = (ImageView) view.findViewById(R.id.back_btn);
        scaleBtn = (ImageView) view.findViewById(R.id.scale_btn);
        changeBtn = (ImageView) view.findViewById(R.id.change_btn);
        videoFilterBtn = (ImageView) view.findViewById(R.id.video_filter_btn);
        videoBtn = (ImageView) view.findViewById(R.id.video_btn);
        videoBqBtn = (ImageView) view.findViewById(R.id.video_bq_btn);
        qiniuVideoSGDImg = (ImageView) view.findViewById(R.id.sgd_btn);
        circleProgressbar = (CircleProgressBar) view.findViewById(R.id.circleProgressbar);
        videoProgressLayout = (RelativeLayout) view.findViewById(R.id.video_progress_layout);
        glSurfaceViewLayout = (LinearLayout) view.findViewById(R.id.gl_surface_view_layout);
        qiniuVideoFilterLayout = (LinearLayout) view.findViewById(R.id.qiniu_video_filter_layout);
        qiniuVideoFilterRecyclerview = (RecyclerView) view.findViewById(R.id.qiniu_video_filter_recyclerview);
        qiniuVideoFilterHideImg = (ImageView) view.findViewById(R.id.qiniu_video_filter_hide_img);
        qiniuVideoMeiyanHideImg = (ImageView) view.findViewById(R.id.qiniu_video_meiyan_hide_img);
        mainLiveVideoTimeTv = (TextView) view.findViewById(R.id.main_live_video_time_tv);
        mainLiveVideoMaxTv = (TextView) view.findViewById(R.id.main_live_video_max_tv);
        mainLiveStopVideoBtn = (TextView) view.findViewById(R.id.main_live_stop_video_btn);//保存
        mainLiveCancelVideoBtn = (TextView) view.findViewById(R.id.main_live_cancel_video_btn);
        qiniuVideoMeiyanRadiogroup = (RadioGroup) view.findViewById(R.id.qiniu_video_meiyan_radiogroup);
        // First call: tempGlSurfaceViewHeight is still 0, so the preview becomes screenWidth ×
        // screenWidth.
        changeGLSurfaceViewScale();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal list so the filter thumbnails scroll sideways inside the filter panel.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        qiniuVideoFilterRecyclerview.setLayoutManager(linearLayoutManager);
        mainLiveVideoMaxTv.setText(ScreenUtils.formatTwoDecimals(maxSeconds));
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

        qiniuVideoMeiyanRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio buttons 1 to 5 map to levels 0 to 4, which setMeiyan uses as indexes into
                // meiyanArr.
                switch (checkedId) {
                    case R.id.live_meiyan_level_radiobutton1:
                        setMeiyan(0);
                        break;
                    case R.id.live_meiyan_level_radiobutton2:
                        setMeiyan(1);
                        break;
                    case R.id.live_meiyan_level_radiobutton3:
                        setMeiyan(2);
                        break;
                    case R.id.live_meiyan_level_radiobutton4:
                        setMeiyan(3);
                        break;
                    case R.id.live_meiyan_level_radiobutton5:
                        setMeiyan(4);
                        break;
                }
            }
        });
    }

    /**
     * Fills the six settings fields and the listeners on a new recorder; nothing is shown on
     * screen until initPrepare calls prepare with them.
     */
    private void initShortVideoRecorder() {
        mRecordSpeed = RecordSettings.RECORD_SPEED_ARRAY[2];//默认正常速度
        mShortVideoRecorder = new PLShortVideoRecorder();
        mShortVideoRecorder.setRecordStateListener(this);
        mShortVideoRecorder.setFocusListener(this);

        // Every extra defaults to 0, so a plain intent gives index 0 for audio channels and
        // hardware audio encoding.
        int previewSizeRatioPos = getActivity().getIntent().getIntExtra(PREVIEW_SIZE_RATIO, 0);
        int previewSizeLevelPos = getActivity().getIntent().getIntExtra(PREVIEW_SIZE_LEVEL, 0);
        int encodingModePos = getActivity().getIntent().getIntExtra(ENCODING_MODE, 0);//默认硬编
        int encodingSizeLevelPos = getActivity().getIntent().getIntExtra(ENCODING_SIZE_LEVEL, 0);
        int encodingBitrateLevelPos = getActivity().getIntent().getIntExtra(ENCODING_BITRATE_LEVEL, 0);
        int audioChannelNum = getActivity().getIntent().getIntExtra(AUDIO_CHANNEL_NUM, 0);

        // 1 验证摄像头是否可用
        mCameraSetting = new PLCameraSetting();
        // Camera chosen by chooseCameraFacingId: third camera, then front, then back.
        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = chooseCameraFacingId();
        mCameraSetting.setCameraId(cameraFacingId);
        mCameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9);//16:9 ，调用方如果需要全屏预览，SurfaceView 的布局需要比较灵活，可以用 FrameLayout，在代码里面根据比例修改大小。
        mCameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_1080P);//这里要根据实际需求，当前设置为1080P

        // 2 配置音频设置
        mMicrophoneSetting = new PLMicrophoneSetting();
        // The channel count at the intent-given index picks the config: a count of 1 gives mono
        // and any other count gives stereo; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        int channelConfig = (RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNum] == 1) ?
                AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        mMicrophoneSetting.setChannelConfig(channelConfig);//MONO-单声道；STEREO-立体声

        // 3 配置视频设置
        mVideoEncodeSetting = new PLVideoEncodeSetting(getActivity());
        mVideoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_1088P_1);//这里要根据实际需求，当前设置为1088P
        // Bitrate always comes from the fixed index 2 of ENCODING_BITRATE_LEVEL_ARRAY, whatever
        // the ENCODING_BITRATE_LEVEL extra holds.
        mVideoEncodeSetting.setEncodingBitrate(RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[2]);//默认设置中
        mVideoEncodeSetting.setHWCodecEnabled(true);//设置硬件编解
        mVideoEncodeSetting.setConstFrameRateEnabled(true);//设置视频使用恒定帧率

        // 4 配置音频编解码
        mAudioEncodeSetting = new PLAudioEncodeSetting();
        // Only encoding mode 0, which is also the default, turns on hardware audio encoding; video
        // hardware encoding is set to true above regardless.
        boolean hwCodecEnabled = (encodingModePos == 0);//默认硬编
        mAudioEncodeSetting.setHWCodecEnabled(hwCodecEnabled);
        // Uses the same array entry as the microphone channel config, so capture and encoder agree
        // on the channel count.
        mAudioEncodeSetting.setChannels(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNum]);

        // 5 配置美颜设置
        mFaceBeautySetting = new PLFaceBeautySetting(1.0f, 1.0f, 1.0f);

        // 6 配置录制
        mRecordSetting = new PLRecordSetting();
        // The recorder stops at 10,000 ms of recording.
        mRecordSetting.setMaxRecordDuration(MAX_TIME);//设置录制的最大时长
        mRecordSetting.setRecordSpeedVariable(false);//调速功能
        mRecordSetting.setVideoCacheDir(Config.VIDEO_STORAGE_DIR);//视频缓存目录，录制产生的临时文件放在此
        mRecordSetting.setVideoFilepath(Config.RECORD_FILE_PATH);//合成的视频文件路径
        // No filter is chosen yet, so initPrepare passes null to setBuiltinFilter.
        selectedFilterName = null;
    }

    /**
     * Last filter reported by onFilterSelected; applied again in initPrepare and after every
     * camera switch so the choice carries over.
     */
    String selectedFilterName;

    /**
     * Creates a fresh GLSurfaceView each call. removeAllViews keeps exactly one preview in the
     * container. The filter and speed are applied after prepare, and the filter adapter reports
     * picks back through onFilterSelected.
     */
    public void initPrepare() {
        //设置显示预览的surfaceView
        preview = new GLSurfaceView(getActivity());
        glSurfaceViewLayout.removeAllViews();
        glSurfaceViewLayout.addView(preview);
        mShortVideoRecorder.prepare(preview,
                mCameraSetting,
                mMicrophoneSetting,
                mVideoEncodeSetting,
                mAudioEncodeSetting,
                mFaceBeautySetting,
                mRecordSetting);//注册
        mShortVideoRecorder.setBuiltinFilter(selectedFilterName);
        mShortVideoRecorder.setRecordSpeed(mRecordSpeed);


        // Built after prepare from the recorder's own built-in filter list; a tap in the list
        // comes back to onFilterSelected.
        FilterListAdapter filterListAdapter = new FilterListAdapter(mShortVideoRecorder.getBuiltinFilterList(), getActivity());
        filterListAdapter.setOnFilterSelectedListener(LivePostCameraFragment.this);
        qiniuVideoFilterRecyclerview.setAdapter(filterListAdapter);
    }

    private void initProgressDialog() {
        // The dialog's cancel event asks the recorder to abort the concatenation started in
        // onClickConcat.
        mProcessingDialog = new CustomProgressDialog(getActivity());
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mShortVideoRecorder.cancelConcat();
            }
        });
    }

    /**
     * 合成
     */
    public void onClickConcat() {
        // Shown before the work starts; onSaveVideoSuccess, onSaveVideoFailed and
        // onSaveVideoCanceled each dismiss it, and onProgressUpdate updates it.
        mProcessingDialog.show();
        // Closes any open section first so it is included when the sections are joined.
        mShortVideoRecorder.endSection();
        //拼接视频片段
        mShortVideoRecorder.concatSections(this);
    }

    /**
     * 开关闪光灯
     */
    public void onClickSwitchFlash() {
        // The flag, the recorder's flash, the activated state and the icon are all driven from
        // this one toggle; onReady later forces the flag back to false.
        mFlashEnabled = !mFlashEnabled;
        mShortVideoRecorder.setFlashEnabled(mFlashEnabled);
        qiniuVideoSGDImg.setActivated(mFlashEnabled);
        if (mFlashEnabled) {
            qiniuVideoSGDImg.setImageResource(R.mipmap.video_btn_sgd_g);
        } else {
            qiniuVideoSGDImg.setImageResource(R.mipmap.video_camera_btn_sgd_k);
        }
    }

    /**
     * 取消录制，标记待删除并重置界面
     */
    public void onClickDelete() {
        // Only marks the sections for deletion; the actual delete happens when delLocalVideo next
        // runs, from onRecordStopped or from updateVideoChange.
        isDelete = true;
        mSectionBegan = false;
        if (mTimer != null) {
            // mTimer is cancelled when it is set; a cancelled Timer cannot be scheduled again.
            mTimer.cancel();
        }
        mainLiveVideoTimeTv.setText("");
        recordedTime = 0;
        videoBtn.setVisibility(View.VISIBLE);
        videoProgressLayout.setVisibility(View.GONE);
        circleProgressbar.setProgress(0);
    }

    /**
     * 删除本地视频
     */
    private void delLocalVideo() {
        // Deletes all sections only when onClickDelete has flagged them, and clears the flag first
        // so the delete happens once per cancel.
        if (isDelete) {
            isDelete = false;
            mShortVideoRecorder.deleteAllSections();
        }
    }

    /**
     * 手动保存
     */
    private void manualSaveVideo() {
        // Stops the timer before joining, so the timer does not keep running while the join is in
        // progress.
        if (mTimer != null) {
            mTimer.cancel();
        }
        onClickConcat();
    }

    @Override
    public void onClick(View v) {
        // Single listener for every button registered in addClick, dispatched by view id.
        switch (v.getId()) {
            case R.id.scale_btn://surfaceView高度切换
                changeGLSurfaceViewScale();
                break;
            case R.id.change_btn://摄像头切换
                onClickSwitchCamera();
                break;
            case R.id.video_filter_btn://滤镜
                showBuautySetting(0);
                break;
            case R.id.video_btn://拍照
                onCaptureFrame();
                break;
            case R.id.video_bq_btn://美颜
                showBuautySetting(1);
                break;
            case R.id.qiniu_video_filter_hide_img://滤镜————关闭
                // The same button closes the panel when the filter list is already showing, and
                // otherwise switches the panel to the filter list.
                if (qiniuVideoFilterRecyclerview.getVisibility() == View.VISIBLE) {
                    qiniuVideoFilterLayout.setVisibility(View.GONE);
                } else {
                    qiniuVideoFilterRecyclerview.setVisibility(View.VISIBLE);
                    qiniuVideoMeiyanRadiogroup.setVisibility(View.GONE);
                }
                break;
            case R.id.qiniu_video_meiyan_hide_img://美颜————关闭
                // Mirror of the filter case: closes the panel when the beauty options are showing,
                // otherwise switches to them.
                if (qiniuVideoMeiyanRadiogroup.getVisibility() == View.VISIBLE) {
                    qiniuVideoFilterLayout.setVisibility(View.GONE);
                } else {
                    qiniuVideoFilterRecyclerview.setVisibility(View.GONE);
                    qiniuVideoMeiyanRadiogroup.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.main_live_stop_video_btn://保存
                manualSaveVideo();
                break;
            case R.id.main_live_cancel_video_btn:
                // Ends the current section before the reset, so the sections the delete flag marks
                // are all closed.
                mShortVideoRecorder.endSection();
                onClickDelete();
                break;
            case R.id.sgd_btn:
                onClickSwitchFlash();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // preview and the recorder are null only if onResume runs before onCreateView has built
        // them.
        if (preview != null) {
            preview.onResume();
        }
        if (mShortVideoRecorder != null) {
            mShortVideoRecorder.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (preview != null) {
            preview.onPause();
        }
        // Pauses the preview and then the recorder; onResume resumes them in the same order.
        mShortVideoRecorder.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the recorder, stops the timer and undoes the EventBus registration made in
        // onCreateView.
        mShortVideoRecorder.destroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    public void setPreviewVisibility(int visibility) {
        // Shows or hides only the preview container; the recorder itself is not paused here.
        glSurfaceViewLayout.setVisibility(visibility);
    }

    /**
     * 改变预览框高度
     */
    public void changeGLSurfaceViewScale() {
        // With canChange true, each call cycles the height: for screenWidth 1080, 0 → 1080, 1080 →
        // 1440 (1080 × 4 / 3), 1440 → 1080. With canChange false or absent, the height is always
        // 1080.
        boolean canChange = getActivity().getIntent().getBooleanExtra("canChange", false);
        if (canChange) {
            if (tempGlSurfaceViewHeight == 0) {
                tempGlSurfaceViewHeight = screenWidth;
                scaleBtn.setImageResource(R.mipmap.video_camera_btn_bl);//1:1
            } else if (tempGlSurfaceViewHeight == screenWidth) {
                tempGlSurfaceViewHeight = (int) (screenWidth * 4.0 / 3.0);
                scaleBtn.setImageResource(R.mipmap.video_camera_btn_bl);//4:3
            } else {
                tempGlSurfaceViewHeight = screenWidth;
                scaleBtn.setImageResource(R.mipmap.video_camera_btn_bl);//1:1
            }
        } else {
            tempGlSurfaceViewHeight = screenWidth;
            scaleBtn.setImageResource(R.mipmap.video_camera_btn_bl);//1:1
        }

        // Width is always the screen width, so the preview ratio is either 1:1 or 3:4.
        LinearLayout.LayoutParams glSurfaceViewLayoutParams = new LinearLayout.LayoutParams(screenWidth, tempGlSurfaceViewHeight);
        glSurfaceViewLayout.setLayoutParams(glSurfaceViewLayoutParams);
    }

    /**
     * 摄像头切换
     */
    public void onClickSwitchCamera() {
        // 切换摄像头（前／后）
        mShortVideoRecorder.switchCamera();

        // After the switch, installs a listener whose callbacks do nothing and whose onDrawFrame
        // returns 0.
        mShortVideoRecorder.setVideoFilterListener(new PLVideoFilterListener() {
            @Override
            public void onSurfaceCreated() {
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
            }

            @Override
            public void onSurfaceDestroy() {
            }

            @Override
            public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
                return 0;
            }
        });


        // The stored filter is applied again, so the selection carries over to the other camera.
        mShortVideoRecorder.setBuiltinFilter(selectedFilterName);//切换内置的滤镜
    }

    @Override
    public void onReady() {
        // Hops to the UI thread before touching views; resets the flash state to off to match the
        // icon and enables the photo button.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {//初始化的时候关闭闪光灯
                mFlashEnabled = false;
                qiniuVideoSGDImg.setActivated(mFlashEnabled);
                qiniuVideoSGDImg.setImageResource(R.mipmap.video_camera_btn_sgd_k);
                videoBtn.setEnabled(true);
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        // Posts an empty task to the UI thread; the error code is not shown to the user.
        getActivity().runOnUiThread(new Runnable() {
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
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
    }

    @Override
    public void onRecordStopped() {
        // Deletes the sections only if a cancel set isDelete; a normal stop keeps them.
        delLocalVideo();
    }

    @Override
    public void onRecordCompleted() {
    }

    public void onCaptureFrame() {
        // The frame is returned in a callback; a null frame ends the callback with no file and no
        // event.
        mShortVideoRecorder.captureFrame(new PLCaptureFrameListener() {
            @Override
            public void onFrameCaptured(PLVideoFrame capturedFrame) {
                if (capturedFrame == null) {
                    return;
                }
                // Saved in the video storage directory, with the current time in milliseconds as
                // the name, so captures made in different milliseconds get different files.
                final String fileName = Config.VIDEO_STORAGE_DIR + System.currentTimeMillis() + ".jpg";
                try {
                    int w = capturedFrame.getWidth();
                    int h = capturedFrame.getHeight();
                    // 从画面中部裁出宽×宽的正方形
                    int top = (h - w) / 2;
                    // Assumes a portrait frame (h >= w). For 1080x1920, top = (1920 - 1080) / 2 =
                    // 420, so rows 420-1499 are kept. With w > h, top is negative, createBitmap
                    // throws, and the generic catch swallows it.
                    Bitmap bitmap = Bitmap.createBitmap(capturedFrame.toBitmap(), 0, top, w, w, null, false);
                    FileOutputStream fos = new FileOutputStream(fileName);
                    // JPEG quality 70 out of 100; the stream is closed before the bitmap is
                    // recycled.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                    fos.close();
                    bitmap.recycle();
                    // Posts the photo path and finishes the host activity, so one capture ends the
                    // screen.
                    sendEvent(1, null, fileName, null, 0);
                } catch (FileNotFoundException e) {
                    // Any failure in cropping, writing or closing is only printed, so no event is
                    // posted and the activity stays open.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        // Preference order is third camera, then front, then back; back is returned without
        // checking that it exists.
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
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

    private void updateRecordingBtns(boolean isRecording) {
        // Mirrors the recording state on the record button through its activated flag.
        videoBtn.setActivated(isRecording);
    }

    @Override
    public void onSaveVideoSuccess(final String filePath) {
        // Runs on the UI thread, then closes the dialog and opens the editor with the joined file
        // path in MP4_PATH.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                // Landscape for landscape, portrait for anything else, passed on as PREVIOUS_ORIENTATION.
                int orientation = getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                Intent intent = new Intent();
                intent.setClass(getActivity(), QiniuVideoEditActivity.class);
                intent.putExtra("MP4_PATH", filePath);
                intent.putExtra("PREVIOUS_ORIENTATION", orientation);
                LivePostCameraFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {
        // Only closes the progress dialog; the screen stays on the camera, and the error code is
        // not shown.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
            }
        });

    }

    @Override
    public void onSaveVideoCanceled() {
        // Dismisses directly, unlike the other save callbacks, which post to the UI thread first.
        mProcessingDialog.dismiss();
    }

    @Override
    public void onProgressUpdate(final float percentage) {
        // The fraction is scaled to a whole percent and truncated, e.g. 0.456 → 45.6 → 45.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.setProgress((int) (100 * percentage));
            }
        });
    }

    @Override
    public void onFilterSelected(String filterName) {
        // Stored so initPrepare and onClickSwitchCamera can apply it again, then applied to the
        // live preview at once.
        selectedFilterName = filterName;
        mShortVideoRecorder.setBuiltinFilter(selectedFilterName);//切换内置的滤镜
    }

    // 美颜等级
    float[] meiyanArr = new float[]{0, 0.3f, 0.5f, 0.7f, 0.9f};

    private void setMeiyan(int level) {
        // Sets beauty, whiten and redden to the same value, then pushes the whole setting to the
        // recorder; a level outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        mFaceBeautySetting.setBeautyLevel(meiyanArr[level]);
        mFaceBeautySetting.setWhiten(meiyanArr[level]);
        mFaceBeautySetting.setRedden(meiyanArr[level]);
        mShortVideoRecorder.updateFaceBeautySetting(mFaceBeautySetting);
    }

    /**
     * 显示滤镜/美颜面板
     *
     * @param index 0 显示滤镜，其他显示美颜
     */
    private void showBuautySetting(int index) {
        // Opens the shared panel and shows only one of its two children: the filter list for 0,
        // the beauty radio group otherwise.
        qiniuVideoFilterLayout.setVisibility(View.VISIBLE);
        if (index == 0) {
            qiniuVideoFilterRecyclerview.setVisibility(View.VISIBLE);
            qiniuVideoMeiyanRadiogroup.setVisibility(View.GONE);
        } else {
            qiniuVideoFilterRecyclerview.setVisibility(View.GONE);
            qiniuVideoMeiyanRadiogroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoChange(QiniuVideoOptionStatusEventEntity optionStatusEventEntity) {
        if (optionStatusEventEntity != null) {
            // Only video type 0 with option type 0 acts: onClickDelete sets the flag and
            // delLocalVideo deletes the sections straight away.
            if (optionStatusEventEntity.getVideoType() == 0) {
                if (optionStatusEventEntity.getOptionType() == 0) {
                    onClickDelete();
                    delLocalVideo();
                }
            }
        }
    }

    private void sendEvent(int type, String content, String url, String shareWebUrl, int shareId) {
        SelectPhotoEventEntity selectPhotoEventEntity = new SelectPhotoEventEntity();
        // The event always carries type 2 and a one-element list holding url.
        selectPhotoEventEntity.setType(2);
        ArrayList<String> selectedPaths = new ArrayList<String>();
        selectedPaths.add(url);
        selectPhotoEventEntity.setSelectedPaths(selectedPaths);
        EventBus.getDefault().post(selectPhotoEventEntity);
        // Finishes the host activity right after posting, so subscribers receive the path as the
        // screen closes.
        getActivity().finish();
    }

    @Override
    public void onDurationTooShort() {
    }

}

/*
 * Runs a camera screen that either records short video sections or takes one still photo, chosen
 * by the "isVideo" argument. onCreateView binds the views, builds the recorder settings, prepares
 * the recorder on the GLSurfaceView and fills the filter list. In video mode the record button
 * begins a section and starts a Timer. Each tick adds UPDATE_TIME to recordedTime, posts to
 * mHandler to show the time and moves the circular progress. Stopping, or reaching MAX_TIME, ends
 * the section and concatenates the sections, and the save callbacks open the edit activity with
 * the output path. In photo mode the button captures a frame, crops it to a centred square, saves
 * it as a JPEG, posts its path on EventBus and finishes the activity.
 */
package com.live.postCreate.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.live.postCreate.LivePostCreateActivity;
import com.live.postCreate.entity.SelectPhotoEventEntity;
import com.qiniu.activity.EmptyActivity;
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
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.utils.Config;
import com.qiniu.utils.RecordSettings;
import com.qiniu.utils.ScreenUtils;
import com.qiniu.utils.ToastUtils;
import com.qiniu.view.CircleProgressBar;
import com.qiniu.view.CustomProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for recorder state, focus, clicks, video saving and filter
 * choice, so all recorder callbacks arrive here; several of them have empty bodies.
 */
public class LivePostVideoFragment extends Fragment implements
        PLRecordStateListener, PLFocusListener, View.OnClickListener, PLVideoSaveListener, OnFilterSelectedListener {
    private static final String TAG = "QiniuVideoRecordActivity";
    /**
     * Keys for extras on the host activity's intent; initShortVideoRecorder reads ENCODING_MODE
     * and AUDIO_CHANNEL_NUM from it.
     */
    public static final String ENCODING_MODE = "EncodingMode";
    public static final String ENCODING_SIZE_LEVEL = "EncodingSizeLevel";
    public static final String ENCODING_BITRATE_LEVEL = "EncodingBitrateLevel";
    public static final String AUDIO_CHANNEL_NUM = "AudioChannelNum";
    public static final String PREVIEW_SIZE_RATIO = "PreviewSizeRatio";
    public static final String PREVIEW_SIZE_LEVEL = "PreviewSizeLevel";

    /**
     * One minute in milliseconds; it is both the recorder's maximum duration and the limit at
     * which the timer task saves automatically.
     */
    private static final long MAX_TIME = 1000 * 60;
    /**
     * Timer period and per-tick increment in milliseconds, so recordedTime grows by 100 on every
     * tick.
     */
    private static final long UPDATE_TIME = 100;


    private GLSurfaceView preview;
    private ImageView backBtn;
    private ImageView scaleBtn;
    private ImageView changeBtn;
    private ImageView videoFilterBtn;
    private ImageView videoBtn;
    private ImageView videoBqBtn;
    private ImageView qiniuVideoMeiyanHideImg, qiniuVideoFilterHideImg;
    private ImageView qiniuVideoSGDImg;
    private TextView mainLiveVideoTimeTv, mainLiveVideoMaxTv, mainLiveStopVideoBtn, mainLiveCancelVideoBtn;
    private LinearLayout qiniuVideoFilterLayout;

    private RelativeLayout videoProgressLayout;//拍照时进度条和时间
    private RelativeLayout videoTopLayout;
    private RelativeLayout videoBottomLayout;
    private RelativeLayout mainLayout;

    private RecyclerView qiniuVideoFilterRecyclerview;

    private LinearLayout glSurfaceViewLayout;
    private View glSurfaceTopView;
    /**
     * Elapsed recording time in milliseconds, counted by the timer rather than by the recorder; it
     * is written on the Timer thread, read by mHandler on the main thread and reset to 0 by
     * onClickDelete. Because it is a double, recordedTime / MAX_TIME is a fractional division, not
     * an integer one.
     */
    private double recordedTime;
    private CircleProgressBar circleProgressbar;
    private RadioGroup qiniuVideoMeiyanRadiogroup;

    private PLShortVideoRecorder mShortVideoRecorder;
    private CustomProgressDialog mProcessingDialog;

    private PLCameraSetting mCameraSetting;
    private PLMicrophoneSetting mMicrophoneSetting;
    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLAudioEncodeSetting mAudioEncodeSetting;
    private PLRecordSetting mRecordSetting;
    /**
     * Flash state kept locally; onClickSwitchFlash flips it and onReady copies it onto the flash
     * icon.
     */
    private boolean mFlashEnabled;
    private PLFaceBeautySetting mFaceBeautySetting;
    private double mRecordSpeed;
    /**
     * Guards the record button so beginSection is not called while a section is open; it is set
     * when a section starts and cleared by onClickDelete.
     */
    private boolean mSectionBegan;
    /**
     * Replaced each time recording starts; the previous timer is cancelled first, because a
     * cancelled Timer cannot schedule new tasks.
     */
    Timer mTimer;
    /**
     * Read in onCreateView before changeGLSurfaceViewScale, which sizes the preview from it.
     */
    int screenWidth = 0;
    /**
     * Preview height in pixels: 0 before the first sizing, otherwise screenWidth for square or
     * screenWidth * 4 / 3. With a width of 1080 it is 1080 or 1440, and onSaveVideoSuccess
     * compares it with screenWidth to report whether the video is square.
     */
    int tempGlSurfaceViewHeight = 0;

    /**
     * The arguments are read later for "isVideo" in onCreateView and "liveTopicEntity" in
     * onSaveVideoSuccess.
     */
    public static LivePostVideoFragment newInstance(Bundle args) {
        LivePostVideoFragment fragment = new LivePostVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: screenWidth and mVideoEncodeSetting must be set before
        // changeGLSurfaceViewScale uses them, and the views must be bound before listeners are
        // added.
        View mView = inflater.inflate(R.layout.live_post_create_video_record_fragment, null);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Registration is paired with the unregister in onDestroy; updateVideoChange receives
        // events from then on.
        EventBus.getDefault().register(this);
        initView(mView);
        initProgressDialog();
        addClick();
        // Errors while building or preparing the recorder are printed and swallowed, so the view
        // is still returned; onResume checks for a null recorder for this reason.
        try {
            initShortVideoRecorder();
            initGLSurfaceView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first call finds tempGlSurfaceViewHeight at 0 and sizes the preview square.
        changeGLSurfaceViewScale();

        // 视频/照片模式
        updateOptionModel(getArguments().getBoolean("isVideo"));
        return mView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds each view by id and lays out the filter list horizontally.
     */
    private void initView(View view) {
        preview = (GLSurfaceView) view.findViewById(R.id.preview);
        backBtn = (ImageView) view.findViewById(R.id.back_btn);
        scaleBtn = (ImageView) view.findViewById(R.id.scale_btn);
        changeBtn = (ImageView) view.findViewById(R.id.change_btn);
        videoFilterBtn = (ImageView) view.findViewById(R.id.video_filter_btn);
        videoBtn = (ImageView) view.findViewById(R.id.video_btn);
        videoBqBtn = (ImageView) view.findViewById(R.id.video_bq_btn);
        circleProgressbar = (CircleProgressBar) view.findViewById(R.id.circleProgressbar);
        videoProgressLayout = (RelativeLayout) view.findViewById(R.id.video_progress_layout);
        glSurfaceViewLayout = (LinearLayout) view.findViewById(R.id.gl_surface_view_layout);
        qiniuVideoFilterLayout = (LinearLayout) view.findViewById(R.id.qiniu_video_filter_layout);

        qiniuVideoFilterRecyclerview = (RecyclerView) view.findViewById(R.id.qiniu_video_filter_recyclerview);
        qiniuVideoFilterHideImg = (ImageView) view.findViewById(R.id.qiniu_video_filter_hide_img);
        qiniuVideoMeiyanHideImg = (ImageView) view.findViewById(R.id.qiniu_video_meiyan_hide_img);
        mainLiveVideoTimeTv = (TextView) view.findViewById(R.id.main_live_video_time_tv);
        mainLiveVideoMaxTv = (TextView) view.findViewById(R.id.main_live_video_max_tv);
        mainLiveStopVideoBtn = (TextView) view.findViewById(R.id.main_live_stop_video_btn);
        mainLiveCancelVideoBtn = (TextView) view.findViewById(R.id.main_live_cancel_video_btn);
        qiniuVideoMeiyanRadiogroup = (RadioGroup) view.findViewById(R.id.qiniu_video_meiyan_radiogroup);
        qiniuVideoSGDImg = (ImageView) view.findViewById(R.id.sgd_btn);
        glSurfaceTopView = view.findViewById(R.id.gl_surface_top_view);

        videoTopLayout= (RelativeLayout) view.findViewById(R.id.live_post_video_top_layout);
        videoBottomLayout= (RelativeLayout) view.findViewById(R.id.live_post_video_bottom_layout1);
        mainLayout= (RelativeLayout) view.findViewById(R.id.main_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向排列
        qiniuVideoFilterRecyclerview.setLayoutManager(layoutManager);//添加布局

        // The maximum label is built from 60 seconds, the same length as MAX_TIME / 1000.
        mainLiveVideoMaxTv.setText(ScreenUtils.formatTwoDecimals(60));
    }

    //按钮点击事件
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

        // Maps the five beauty radio buttons to indices 0 to 4 of meiyanArr; for example, the
        // third button gives index 2 and level 0.5.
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
     * Picks the first camera facing that exists, in the order third, front, then back as the
     * fallback.
     */
    private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }


    /**
     * Builds every recorder setting from fixed RecordSettings entries plus two intent extras. An
     * ENCODING_MODE of 0, which is also the default, enables hardware codecs for both video and
     * audio.
     */
    private void initShortVideoRecorder() {
        int encodingMode = getActivity().getIntent().getIntExtra(ENCODING_MODE, 0);
        mRecordSpeed = RecordSettings.RECORD_SPEED_ARRAY[2];
        // Used as an index into AUDIO_CHANNEL_NUM_ARRAY, so it must be within that array's bounds;
        // it defaults to 0.
        int audioChannelNum = getActivity().getIntent().getIntExtra(AUDIO_CHANNEL_NUM, 0);
        mCameraSetting = new PLCameraSetting();
        mCameraSetting.setCameraPreviewSizeRatio(RecordSettings.PREVIEW_SIZE_RATIO_ARRAY[0]);
        mCameraSetting.setCameraPreviewSizeLevel(RecordSettings.PREVIEW_SIZE_LEVEL_ARRAY[5]);

        mMicrophoneSetting = new PLMicrophoneSetting();
        // An entry equal to 1 selects mono input, and any other value selects stereo; the same
        // entry gives the audio encoder its channel count.
        mMicrophoneSetting.setChannelConfig(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNum] == 1 ?
                AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);

        mVideoEncodeSetting = new PLVideoEncodeSetting(getActivity());
        mVideoEncodeSetting.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[12]);
        mVideoEncodeSetting.setEncodingBitrate(RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[3]);
        mVideoEncodeSetting.setHWCodecEnabled(encodingMode == 0);
        mVideoEncodeSetting.setConstFrameRateEnabled(true);

        mAudioEncodeSetting = new PLAudioEncodeSetting();
        mAudioEncodeSetting.setHWCodecEnabled(encodingMode == 0);
        mAudioEncodeSetting.setChannels(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNum]);
        mFaceBeautySetting = new PLFaceBeautySetting(1.0f, 0.5f, 0.5f);

        mRecordSetting = new PLRecordSetting();
        // Limits recording to the same MAX_TIME that the timer counts toward.
        mRecordSetting.setMaxRecordDuration(MAX_TIME);
        mRecordSetting.setRecordSpeedVariable(false);
        mRecordSetting.setVideoCacheDir(Config.VIDEO_STORAGE_DIR);
        // Resets the remembered filter, which initGLSurfaceView then passes to the recorder.
        selectedFilterName = null;
    }

    /**
     * Last filter the user chose, kept so it can be applied again after the camera is switched.
     */
    String selectedFilterName;

    /**
     * Needs the settings from initShortVideoRecorder. The listeners are set before prepare, and
     * the filter adapter is filled from the recorder's built-in list after prepare, with this
     * fragment receiving the user's choice.
     */
    private void initGLSurfaceView() {
        mShortVideoRecorder = new PLShortVideoRecorder();
        mShortVideoRecorder.setRecordStateListener(this);
        mShortVideoRecorder.setFocusListener(this);
        mShortVideoRecorder.prepare(preview, mCameraSetting, mMicrophoneSetting,
                mVideoEncodeSetting, mAudioEncodeSetting, mFaceBeautySetting, mRecordSetting);

        mShortVideoRecorder.setBuiltinFilter(selectedFilterName);
        mShortVideoRecorder.setRecordSpeed(mRecordSpeed);
        FilterListAdapter filterListAdapter = new FilterListAdapter(mShortVideoRecorder.getBuiltinFilterList(), getActivity());
        filterListAdapter.setOnFilterSelectedListener(this);
        qiniuVideoFilterRecyclerview.setAdapter(filterListAdapter);
    }

    /**
     * 点击 开关闪光灯 触发回调
     */
    public void onClickSwitchFlash() {
        // Flips the flag, passes it to the recorder, and shows it through both the icon's
        // activated state and its image.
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
     * Cancelling the progress dialog cancels the running concatenation. The recorder field is read
     * only when the dialog is cancelled, so creating it later in initGLSurfaceView is fine.
     */
    private void initProgressDialog() {
        mProcessingDialog = new CustomProgressDialog(getActivity());
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShortVideoRecorder.cancelConcat();
            }
        });
    }


    /**
     * 手动拼接已完成的录制片段
     */
    public void onClickConcat() {
        // Also called from the timer's thread at the limit, so the dialog is shown on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.show();
            }
        });
        // The open section is closed first so that it is included in the concatenation; the result
        // arrives through this fragment's save callbacks.
        mShortVideoRecorder.endSection();
        mShortVideoRecorder.concatSections(LivePostVideoFragment.this);
    }


    /**
     * 停止计时并重置录制状态和进度显示
     */
    public void onClickDelete() {
        // Clearing the flag lets the next press of the record button begin a new section.
        mSectionBegan = false;
        if (mTimer != null) {
            mTimer.cancel();
        }
        // A tick posted before the cancel would show the reset time again.
        mHandler.removeMessages(0);
        mainLiveVideoTimeTv.setText("");
        recordedTime = 0;
        // Restores the record button that was hidden when recording began, and hides the progress
        // and time area again.
        videoBtn.setVisibility(View.VISIBLE);
        videoProgressLayout.setVisibility(View.GONE);
        circleProgressbar.setProgress(0);

    }

    //点击删除本地录制的视频
    private void delLocalVideo() {
        if (mShortVideoRecorder.deleteAllSections()) {
            mSectionsDeletedHandler.sendEmptyMessage(1);
        } else {
            mSectionsDeletedHandler.sendEmptyMessage(0);
        }
    }


    //手动保存视频
    private void manualSaveVideo() {
        // Stopping the timer first prevents further ticks and the automatic concatenation at
        // MAX_TIME, so the sections are concatenated only once here.
        if (mTimer != null) {
            mTimer.cancel();
        }
        onClickConcat();
    }

    /**
     * Both outcomes re-enable the record button, which updateVideoChange disables before deleting.
     * The Handler is bound to the looper of the thread that creates the fragment.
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
     * Shows the progress area and starts a fresh timer for a new recording.
     */
    private void updateCircleProgressBar() {
        videoProgressLayout.setVisibility(View.VISIBLE);
        if (mTimer != null) {
            mTimer.cancel();
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread every 100 ms; 60000 / 100 gives 600 ticks to reach the
                // limit, and at 30000 ms the progress is 50. Once recordedTime reaches MAX_TIME, the
                // timer stops itself and concatenates the sections, so recording saves
                // automatically at the limit.
                if (recordedTime < MAX_TIME) {
                    recordedTime = recordedTime + UPDATE_TIME;
                    double percentInt = recordedTime / MAX_TIME * 100;
                    // The time text is updated through mHandler, so the TextView is changed on the
                    // main thread rather than on the Timer thread.
                    mHandler.sendEmptyMessage(0);
                    circleProgressbar.setProgress((int) percentInt);
                } else {
                    mTimer.cancel();
                    onClickConcat();
                    //自动保存
                }
            }
        };
        mTimer = new Timer();
        // The first tick runs after 100 ms, and the following ticks run every 100 ms.
        mTimer.schedule(task, UPDATE_TIME, UPDATE_TIME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                getActivity().finish();
                break;
            case R.id.scale_btn://画面比例

                // Switches the preview between square and 4:3 and changes the encoding size to
                // match.
                changeGLSurfaceViewScale();
                break;
            case R.id.change_btn://翻转镜头
                onClickSwitchCamera();
                break;
            case R.id.video_filter_btn://滤镜
                showBuautySetting(0);
                break;
            case R.id.video_bq_btn://美颜
                showBuautySetting(1);

                break;
            // If the filter list is already showing, this hides the whole panel; otherwise it
            // switches the panel from the beauty options to the filter list.
            case R.id.qiniu_video_filter_hide_img:
                if (qiniuVideoFilterRecyclerview.getVisibility() == View.VISIBLE) {
                    qiniuVideoFilterLayout.setVisibility(View.GONE);
                } else {
                    qiniuVideoFilterRecyclerview.setVisibility(View.VISIBLE);
                    qiniuVideoMeiyanRadiogroup.setVisibility(View.GONE);
                }
                break;
            // Mirror of the filter case: it hides the panel when the beauty options are showing,
            // otherwise switches the panel to them.
            case R.id.qiniu_video_meiyan_hide_img:
                if (qiniuVideoMeiyanRadiogroup.getVisibility() == View.VISIBLE) {
                    qiniuVideoFilterLayout.setVisibility(View.GONE);
                } else {
                    qiniuVideoFilterRecyclerview.setVisibility(View.GONE);
                    qiniuVideoMeiyanRadiogroup.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.video_btn:

                if (isVideoMode) {
                    // Short-circuit evaluation means beginSection is not called while a section is
                    // open; a refusal from the recorder also shows the toast.
                    if (!mSectionBegan && mShortVideoRecorder.beginSection()) {
                        videoBtn.setVisibility(View.INVISIBLE);
                        updateCircleProgressBar();
                        mSectionBegan = true;
                        // Marks the record button as recording and hides the side controls for the
                        // length of the section.
                        updateRecordingBtns(true);
                        changeViewStatu(false);
                    } else {
                        ToastUtils.showToast(getActivity(), "无法开始视频段录制");
                    }
                } else {
                    // In photo mode the same button captures one frame instead of recording.
                    onCaptureFrame();
                }

                break;
            case R.id.main_live_stop_video_btn:
                // Saves the recorded sections, then brings the hidden controls back.
                manualSaveVideo();
                changeViewStatu(true);
                break;
            case R.id.main_live_cancel_video_btn:
                // Cancelling ends the open section, then restores the controls, resets the
                // timer and progress state and deletes the recorded sections.
                mShortVideoRecorder.endSection();
                changeViewStatu(true);
                onClickDelete();
                delLocalVideo();
                break;
            case R.id.sgd_btn:
                onClickSwitchFlash();

                break;
        }
    }


    /**
     * Both null checks cover the case where set-up in onCreateView failed before these objects
     * were assigned.
     */
    @Override
    public void onResume() {
        super.onResume();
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
        mShortVideoRecorder.pause();
    }

    /**
     * Cancelling the timer stops ticks from touching views or the recorder after the recorder is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        mShortVideoRecorder.destroy();
        EventBus.getDefault().unregister(this);

    }

    public void setPreviewVisibility(int visibility) {
        glSurfaceViewLayout.setVisibility(visibility);
    }

    /**
     * Cycles the preview height: 0 goes to square, square goes to 4:3, and 4:3 goes back to
     * square. With a width of 1080 the sequence is 0, 1080, 1440, 1080. The encoding size entry
     * follows the shape: index 12 for square and 13 for 4:3.
     */
    public void changeGLSurfaceViewScale() {
        if (tempGlSurfaceViewHeight == 0) {
            tempGlSurfaceViewHeight = screenWidth;
            scaleBtn.setImageResource(R.mipmap.video_btn_bl34);
            mVideoEncodeSetting.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[12]);
        } else {
            if (tempGlSurfaceViewHeight == screenWidth) {
                tempGlSurfaceViewHeight = (int) (screenWidth * 4.0 / 3);
                mVideoEncodeSetting.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[13]);
                scaleBtn.setImageResource(R.mipmap.video_btn_bl);
            } else {
                tempGlSurfaceViewHeight = screenWidth;
                scaleBtn.setImageResource(R.mipmap.video_btn_bl34);
                mVideoEncodeSetting.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[12]);
            }
        }
        // The preview and its container get equal but separate LayoutParams objects of screenWidth
        // by the chosen height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, tempGlSurfaceViewHeight);
        LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(screenWidth, tempGlSurfaceViewHeight);
        if (preview != null) {
            preview.setLayoutParams(laParams);
        }
        glSurfaceViewLayout.setLayoutParams(lp);

        //跳转
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), EmptyActivity.class);
        startActivity(mIntent);
    }


    /**
     * The remembered filter is applied again after the switch, so the user's choice carries over
     * to the other camera.
     */
    public void onClickSwitchCamera() {
        mShortVideoRecorder.switchCamera();
        mShortVideoRecorder.setBuiltinFilter(selectedFilterName);
    }

    /**
     * The recorder may call this off the main thread, so the UI changes are posted to it. The
     * record button is enabled and the flash icon is synced once the recorder is ready.
     */
    @Override
    public void onReady() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                videoBtn.setEnabled(true);

                qiniuVideoSGDImg.setActivated(mFlashEnabled);

                ToastUtils.showToast(getActivity(), "可以开始拍摄咯");
            }
        });
    }

    /**
     * Shows the recorder's error code as a toast on the UI thread.
     */
    @Override
    public void onError(final int code) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toastErrorCode(getActivity(), code);
            }
        });
    }

    @Override
    public void onDurationTooShort() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getActivity(), "该视频段太短了");
            }
        });
    }

    /**
     * Captures one preview frame and saves a centred square crop of it. For a frame 720 wide and
     * 1280 high, y is (1280 - 720) / 2 = 280, so rows 280 to 999 are kept.
     */
    public void onCaptureFrame() {
        mShortVideoRecorder.captureFrame(new PLCaptureFrameListener() {
            @Override
            public void onFrameCaptured(PLVideoFrame capturedFrame) {
                if (capturedFrame != null) {
                    try {
                        // Makes sure a directory named VIDEO_STORAGE_DIR_NAME exists under the
                        // app's external files directory before writing.
                        File file = new File(getActivity().getExternalFilesDir(null), Config.VIDEO_STORAGE_DIR_NAME);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The millisecond timestamp gives each photo its own file name.
                        final String fileName = Config.VIDEO_STORAGE_DIR + System.currentTimeMillis() + ".jpg";
                        int frameWidth = capturedFrame.getWidth();
                        int frameHeight = capturedFrame.getHeight();
                        int y = (frameHeight - frameWidth) / 2;
                        Bitmap b = Bitmap.createBitmap(capturedFrame.toBitmap(), 0, y, frameWidth, frameWidth, null, false);
                        FileOutputStream outputStream = new FileOutputStream(fileName);
                        // Writes the crop as a JPEG at quality 70, then closes the stream and
                        // recycles the bitmap.
                        b.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                        outputStream.close();
                        b.recycle();
                        // The saved path goes in the third argument, which is the only one
                        // sendEvent puts into the event.
                        sendEvent(1, null, fileName, null, 0);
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

    /**
     * Posts a SelectPhotoEventEntity of type 2 with a one-element list holding path2, then
     * finishes the host activity.
     */
    private void sendEvent(int eventType, String path1, String path2, String path3, int themeType) {
        SelectPhotoEventEntity tempEntity = new SelectPhotoEventEntity();
        tempEntity.setType(2);
        ArrayList<String> selectedPathList = new ArrayList<String>();
        selectedPathList.add(path2);
        tempEntity.setSelectedPaths(selectedPathList);
        EventBus.getDefault().post(tempEntity);
        getActivity().finish();
    }

    /**
     * The recorder's section and state callbacks are left empty; elapsed time comes from the Timer
     * instead.
     */
    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {

    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {

    }

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onSectionRecording(long sectionDurationMs, long videoDurationMs, int sectionCount) {

    }

    @Override
    public void onRecordStopped() {

    }

    @Override
    public void onRecordCompleted() {

    }

    /**
     * Set by updateOptionModel; onClick uses it to choose between recording a section and
     * capturing a frame.
     */
    private boolean isVideoMode = true;
    /**
     * Runs on the main thread and shows recordedTime in seconds; for example, 1500 ms is passed on
     * as 1.5.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mainLiveVideoTimeTv.setText(ScreenUtils.formatTwoDecimals(recordedTime / 1000));
        }
    };

    /**
     * The dialog is dismissed and the edit activity is started on the UI thread. Any requested
     * orientation other than landscape is passed on as portrait.
     */
    @Override
    public void onSaveVideoSuccess(final String filePath) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                int previousOrientation = getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                Intent intent = new Intent();
                intent.setClass(getActivity(), QiniuVideoEditActivity.class);
                intent.putExtra("MP4_PATH", filePath);
                // True when the preview was square, that is when its height equals the screen
                // width.
                intent.putExtra("isSquare", tempGlSurfaceViewHeight == screenWidth);
                intent.putExtra("PREVIOUS_ORIENTATION", previousOrientation);

                // The topic entity is forwarded only if it was given in this fragment's arguments.
                if (getArguments().getSerializable("liveTopicEntity") != null) {

                    intent.putExtra("liveTopicEntity", getArguments().getSerializable("liveTopicEntity"));
                }

                startActivity(intent);
            }
        });
    }

    /**
     * Dismisses the dialog and shows the error code as a toast on the UI thread.
     */
    @Override
    public void onSaveVideoFailed(final int errorCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                ToastUtils.showToast(getActivity(), "视频保存失败: " + errorCode);
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        mProcessingDialog.dismiss();
    }

    @Override
    public void onProgressUpdate(final float percentage) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fraction is scaled to a percentage; for example, 0.42 becomes 42.
                mProcessingDialog.setProgress((int) (percentage * 100));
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

    /**
     * Stores the name so that onClickSwitchCamera can apply the filter again.
     */
    @Override
    public void onFilterSelected(String name) {
        selectedFilterName = name;
        mShortVideoRecorder.setBuiltinFilter(name);
    }

    /**
     * Five beauty levels, indexed by the radio button position from 0 to 4.
     */
    float[] meiyanArr = new float[]{0, 0.3f, 0.5f, 0.7f, 0.9f};

    /**
     * Applies one level to beauty, whiten and redden together, then updates the recorder
     * immediately. For example, p of 3 sets all three to 0.7. The value of p must be between 0 and
     * 4.
     */
    private void setMeiyan(int p) {
        mFaceBeautySetting.setBeautyLevel(meiyanArr[p]);
        mFaceBeautySetting.setWhiten(meiyanArr[p]);
        mFaceBeautySetting.setRedden(meiyanArr[p]);
        mShortVideoRecorder.updateFaceBeautySetting(mFaceBeautySetting);
    }

    /**
     * Opens the panel and shows the filter list for p equal to 0, or the beauty options for any
     * other value.
     */
    private void showBuautySetting(int p) {
        qiniuVideoFilterLayout.setVisibility(View.VISIBLE);
        if (p == 0) {
            qiniuVideoFilterRecyclerview.setVisibility(View.VISIBLE);
            qiniuVideoMeiyanRadiogroup.setVisibility(View.GONE);
        } else {
            qiniuVideoFilterRecyclerview.setVisibility(View.GONE);
            qiniuVideoMeiyanRadiogroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread. For videoType 0 with optionType 0, it disables the record
     * button, deletes the sections and resets the timer state; mSectionsDeletedHandler enables the
     * button again afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoChange(QiniuVideoOptionStatusEventEntity entity) {
        if (entity != null) {
            if (entity.getVideoType() == 0) {
                if (entity.getOptionType() == 0) {
                    //删除
                    videoBtn.setEnabled(false);
                    delLocalVideo();
                    onClickDelete();
                } else if (entity.getOptionType() == 1) {
                }
            }
        }
    }

    /**
     * Sets the mode flag, background colours and icon set for video or photo mode. Any exception
     * is printed and swallowed.
     */
    public void updateOptionModel(boolean isVideo) {

        try {
            isVideoMode = isVideo;
            if (isVideo) {
                //视频模式
                videoTopLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                videoBottomLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                mainLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
                qiniuVideoFilterLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));

                scaleBtn.setEnabled(true);
            } else {
                //相机模式
                videoTopLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                videoBottomLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                mainLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                qiniuVideoFilterLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

                // Photo mode forces a square preview; from 4:3, one call to
                // changeGLSurfaceViewScale returns it to square.
                if (tempGlSurfaceViewHeight != screenWidth) {
                    changeGLSurfaceViewScale();
                }
                scaleBtn.setEnabled(false);
            }
            // The flash button and the top view are shown only in photo mode.
            qiniuVideoSGDImg.setVisibility(isVideo ? View.GONE : View.VISIBLE);
            glSurfaceTopView.setVisibility(isVideo ? View.GONE : View.VISIBLE);
            backBtn.setImageResource(isVideo ? R.mipmap.video_btn_x : R.mipmap.video_camera_btn_x);
            scaleBtn.setImageResource(isVideo ? R.mipmap.video_btn_bl : R.mipmap.video_camera_btn_bl);
            changeBtn.setImageResource(isVideo ? R.mipmap.video_btn_sxt : R.mipmap.video_camera_btn_sxt);
            videoFilterBtn.setImageResource(isVideo ? R.mipmap.video_btn_lj : R.mipmap.video_camera_btn_lj);
            videoBtn.setImageResource(isVideo ? R.mipmap.video_btn_start : R.mipmap.video_camera_btn_start);
            videoBqBtn.setImageResource(isVideo ? R.mipmap.video_btn_my : R.mipmap.video_camera_btn_my);
            qiniuVideoFilterHideImg.setImageResource(isVideo ? R.mipmap.video_btn_lj : R.mipmap.video_camera_btn_lj);
            qiniuVideoMeiyanHideImg.setImageResource(isVideo ? R.mipmap.video_btn_my : R.mipmap.video_camera_btn_my);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateRecordingBtns(boolean isRecording) {
        videoBtn.setActivated(isRecording);

    }

    /**
     * Controls are made INVISIBLE rather than GONE, so the layout keeps their space while
     * recording. The host activity must be a LivePostCreateActivity because of the cast, and it is
     * told to match.
     */
    private void changeViewStatu(boolean isStop) {
        backBtn.setVisibility(isStop ? View.VISIBLE : View.INVISIBLE);
        scaleBtn.setVisibility(isStop ? View.VISIBLE : View.INVISIBLE);
        changeBtn.setVisibility(isStop ? View.VISIBLE : View.INVISIBLE);
        videoFilterBtn.setVisibility(isStop ? View.VISIBLE : View.INVISIBLE);
        videoBqBtn.setVisibility(isStop ? View.VISIBLE : View.INVISIBLE);
        qiniuVideoFilterHideImg.setVisibility(isStop ? View.VISIBLE : View.INVISIBLE);
        qiniuVideoMeiyanHideImg.setVisibility(isStop ? View.VISIBLE : View.INVISIBLE);

        ((LivePostCreateActivity) getActivity()).changeBottomTypeShow(isStop);
    }


}

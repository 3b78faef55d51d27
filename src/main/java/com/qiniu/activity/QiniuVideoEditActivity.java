/*
 * Plays a local MP4 in a short-video editor preview, saves the edited result to a fixed output
 * path, uploads that file to cloud storage, then reports the outcome over EventBus. Playback state
 * lives in mShortVideoEditorStatus, which startPlayback, pausePlayback and stopPlayback keep in
 * step with the editor and the play button icon. A Timer posts to mHandler every 100 ms to refresh
 * the elapsed time and seek bar. Tapping the change button saves, and onSaveVideoSuccess then
 * uploads, fetching an upload token first if the one prefetched in onCreate is missing. Leaving by
 * the back button, by a back press or after a finished upload goes through sendEvent, which posts
 * the result entity and finishes.
 */
package com.qiniu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sellalio.R;

import com.live.postCreate.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.entity.QiniuVideoOptionStatusEventEntity;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.utils.Config;
import com.qiniu.utils.ScreenUtils;
import com.victor.loading.rotate.RotateLoading;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as its own listener for editor saves, clicks, upload results and upload progress, so
 * callbacks from the editor and the uploader land directly in the methods below.
 */
public class QiniuVideoEditActivity extends Activity implements PLVideoSaveListener, View.OnClickListener, PLUploadResultListener, PLUploadProgressListener {
    private static final String PREVIOUS_ORIENTATION = "PREVIOUS_ORIENTATION";
    private static final String MP4_PATH = "MP4_PATH";
    /**
     * Request code checked in onActivityResult to accept a music selection result.
     */
    private static final int GET_MUSIC_REQUEST_CODE = 0;
    PLShortVideoEditor mShortVideoEditor;
    private TextView changeBtn;//更换按钮
    private ImageView videoPlayPauseBtn;//音频播放暂停按钮
    private SeekBar audioPlayTimeSeekbar;//音频播放进度条
    private TextView playTimeTv;//当前播放时间
    private TextView audioTimeTv;//音频总时间
    private ImageView backBtn;//返回
    private GLSurfaceView mPreviewView;
    private LinearLayout glSurfaceViewLayout;
    private RotateLoading rotateLoading;//转圈圈

    private PLShortVideoUploader mVideoUploadManager;
    /**
     * Message code the timer posts every 100 ms; mHandler only acts on it while status is Playing.
     */
    private final int SHOW_PROGRESS = 0;
    String uploadVideoToken;
    /**
     * Source length in ms, read once in onCreate; the handler skips the seek bar update while it
     * is 0 to avoid dividing by zero.
     */
    long duration = 0;
    int screenWidth = 0;
    int tempGlSurfaceViewHeight = 0;//预览区域高度
    /**
     * Runs its task on a background thread that cannot touch views, so the task only posts
     * messages to mHandler; cancelled in onDestroy.
     */
    Timer mTimer = new Timer();
    private long mMixDuration = 5 * 1000;
    /**
     * Toggled by uploadVideo: false means the next call starts an upload, true means the next call
     * cancels it; reset to false on upload failure.
     */
    private boolean mIsUpload = false;
    /**
     * Mirrors the editor's playback state, because the control flow branches on this field rather
     * than querying the editor.
     */
    private PLShortVideoEditorStatus mShortVideoEditorStatus = PLShortVideoEditorStatus.Idle;
    /**
     * Created during field initialisation on the main thread, so timer messages are handled there
     * and may update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS://展示进度条
                    if (mShortVideoEditorStatus == PLShortVideoEditorStatus.Playing) {
                        long currentPosition = mShortVideoEditor.getCurrentPosition();//当前播放时间
                        playTimeTv.setText(generateTime(currentPosition));//当前播放时间
                        if (duration > 0) {
                            // Maps the position onto a 0 to 100 scale. For example, 15000 ms into
                            // a 60000 ms clip gives 100 * 15000 / 60000 = 25. Multiplying before
                            // dividing keeps the long division from truncating to 0.
                            long pos = 100 * currentPosition / duration;
                            audioPlayTimeSeekbar.setProgress((int) pos);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss once an hour is reached, dropping fractions of
     * a second. For example, 3725000 ms gives 3725 s, so hours 1, minutes 62 % 60 = 2 and seconds
     * 5, shown as 01:02:05; 65000 ms shows as 01:05.
     */
    private static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 七牛视频编辑
     *
     * @param activity context
     * @param path     视频路径
     * @param orientation 上级页面屏幕方向
     */

    public static void start(Activity activity, String path, int orientation) {
        // The path extra is read back by initShortVideoEditor to build the editor.
        Intent intent = new Intent(activity, QiniuVideoEditActivity.class);
        intent.putExtra(MP4_PATH, path);
        intent.putExtra(PREVIOUS_ORIENTATION, orientation);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qiniu_video_edit_activity);
        hideNavigationBar();  // 设置隐藏导航栏
        // Views must be bound before the editor is built, because initShortVideoEditor hands
        // mPreviewView to the editor.
        initView();
        addClick();
        // Only prefetches the token. If it has not arrived or has failed by the time a save
        // finishes, uploadSavedVideo fetches it again and then uploads.
        getQiniuVideoToken(false);
        initShortVideoEditor();
        initUploadManager();
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Depends on screenWidth from the line above to size the preview.
        changeGLSurfaceViewScale();
        videoPlayPauseBtn.setImageResource(R.mipmap.video_btn_zt);
        TimerTask progressTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        };
        // First tick after 100 ms, then one every 100 ms.
        mTimer.schedule(progressTask, 100, 100);
        // Must come after initShortVideoEditor, which creates the editor read here.
        duration = mShortVideoEditor.getDurationMs();
        audioTimeTv.setText(generateTime(duration));
    }

    // 隐藏系统导航栏
    private void hideNavigationBar() {
        // 布局延伸到整个屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // 隐藏导航栏
        final View decorView = getWindow().getDecorView();
        // API 30 and above use the insets controller, and older versions fall back to the sticky
        // immersive flags; in both cases a swipe shows the bars temporarily.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorView.getWindowInsetsController().hide(WindowInsets.Type.navigationBars());
            decorView.getWindowInsetsController().setSystemBarsBehavior(
                    android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // 调整顶部栏和视频容器的间距
        View topBar = findViewById(R.id.top_bar);
        if (topBar != null) {
            // Posted so it runs once the view is attached and its layout params exist.
            topBar.post(() -> {
                int statusBarHeight = 0;
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                // getIdentifier returns 0 when the dimension is absent, which leaves the margin at
                // 0.
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }
                
                // 顶部栏添加状态栏高度的 margin
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
                params.topMargin = statusBarHeight;  // 将 margin 设置为状态栏高度
                topBar.setLayoutParams(params);
                
                // 视频容器向下偏移相同距离
                View videoContainer = findViewById(R.id.video_container);
                if (videoContainer != null) {
                    RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
                    videoParams.topMargin += statusBarHeight;  // margin 增加状态栏高度
                    videoContainer.setLayoutParams(videoParams);
                }
            });
        }
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        changeBtn = findViewById(R.id.change_btn);
        videoPlayPauseBtn = findViewById(R.id.video_play_pause_btn);
        playTimeTv = findViewById(R.id.play_time_tv);
        audioTimeTv = findViewById(R.id.audio_time_tv);
        mPreviewView = findViewById(R.id.preview);
        glSurfaceViewLayout = findViewById(R.id.gl_surface_view_layout);
        audioPlayTimeSeekbar = findViewById(R.id.live_audio_play_time_seekbar);
        rotateLoading = findViewById(R.id.rotateloading);
    }

    private void changeGLSurfaceViewScale() {
        // Defaults to square when the extra is missing. Otherwise the height is 4:3 of the width,
        // e.g. 1080 px wide gives 1440 px high.
        boolean isSquare = getIntent().getBooleanExtra("isSquare", true);
        if (isSquare) {
            tempGlSurfaceViewHeight = screenWidth;
        } else {
            tempGlSurfaceViewHeight = (int) (screenWidth * 4.0 / 3.0);
        }
        // Separate param objects are built so the container and the preview each own their own
        // instance.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, tempGlSurfaceViewHeight);
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(screenWidth, tempGlSurfaceViewHeight);
        mPreviewView.setLayoutParams(previewParams);
        glSurfaceViewLayout.setLayoutParams(layoutParams);
    }

    private void addClick() {
        videoPlayPauseBtn.setOnClickListener(this);
        changeBtn.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);

    }

    /**
     * 初始化 ShortVideoEditor
     */
    private void initShortVideoEditor() {
        /**
         * 创建ShortVideoEditor对象
         * 设置视频操作结果回调用于获取视频编辑或保存操作结果的回调
         */
        PLVideoEditSetting setting = new PLVideoEditSetting();
        setting.setSourceFilepath(getIntent().getStringExtra(MP4_PATH));
        //注意：视频的临时文件和最终保存文件要分开，不要使用同一个文件进行编辑操作，这样会出现一些无法预知的问题。
        setting.setDestFilepath(Config.EDITED_FILE_PATH);
        // The editor renders into mPreviewView, and save results come back to this activity
        // through the listener.
        mShortVideoEditor = new PLShortVideoEditor(mPreviewView, setting);
        mShortVideoEditor.setVideoSaveListener(this);
        mMixDuration = mShortVideoEditor.getDurationMs();
        // Status is set to Playing to match the startPlayback call right after it, so the first
        // tap on the button pauses.
        mShortVideoEditorStatus = PLShortVideoEditorStatus.Playing;
        mShortVideoEditor.startPlayback();
    }

    /**
     * 配置七牛云上传视频的基本参数
     */
    private void initUploadManager() {
        PLUploadSetting setting = new PLUploadSetting();
        /**
         * chunkSize 分片上传时，每片的大小
         * putThreshold 当文件大小大于此值时，会使用分片上传
         * connectTimeout 建立连接的超时时间
         * responseTimeout 服务器响应的超时时间
         * httpsEnabled 是否使用 https 上传
         */
        setting.setChunkSize(2 * 1024 * 1024).setPutThreshhold(2 * 1024 * 1024)
                .setConnectTimeout(10).setResponseTimeout(60)
                .setHttpsEnabled(true);
        // If construction throws, mVideoUploadManager stays null and the error is only printed.
        try {
            mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), setting);
            mVideoUploadManager.setUploadProgressListener(this);
            mVideoUploadManager.setUploadResultListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_play_pause_btn) {
            onClickTogglePlayback();
        } else if (id == R.id.change_btn) {
            // The spinner keeps running until the save fails or the upload succeeds or fails.
            rotateLoading.start();
            saveVideo();
        } else if (id == R.id.back_btn) {
            // Option type 0 reports leaving without an upload.
            sendEvent(0, null, null, null, 0);
        }
    }

    /**
     * 上传七牛云视频
     */
    private void uploadSavedVideo() {
        // The token can be empty if the prefetch in onCreate failed or has not returned yet.
        if (TextUtils.isEmpty(uploadVideoToken)) {
            getQiniuVideoToken(true);
        } else {
            uploadVideo();
        }
    }

    public void onClickTogglePlayback() {
        if (mShortVideoEditorStatus == PLShortVideoEditorStatus.Playing) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopping sets status to Idle, so the next startPlayback starts playback anew rather than
        // resuming.
        stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // 重新隐藏导航栏
        hideNavigationBar();
        
        // On first launch onCreate has already set Playing, so this call only changes the icon.
        startPlayback();
    }

    private void stopPlayback() {
        /**
         * 停止播放
         */
        mShortVideoEditor.stopPlayback();
        mShortVideoEditorStatus = PLShortVideoEditorStatus.Idle;
        videoPlayPauseBtn.setImageResource(R.mipmap.video_btn_play);
    }

    private void startPlayback() {
        videoPlayPauseBtn.setImageResource(R.mipmap.video_btn_zt);
        // From Idle, playback starts anew with a pass-through filter; from Paused it resumes; when
        // already Playing, only the icon changes.
        if (mShortVideoEditorStatus == PLShortVideoEditorStatus.Idle) {
            mShortVideoEditor.startPlayback(new PLVideoFilterListener() {
                @Override
                public void onSurfaceCreated() {
                }

                @Override
                public void onSurfaceChanged(int width, int height) {
                }

                @Override
                public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix) {
                    // Returns the input texture unchanged, so frames are drawn without any effect.
                    return texId;
                }

                @Override
                public void onSurfaceDestroy() {

                }
            });
            mShortVideoEditorStatus = PLShortVideoEditorStatus.Playing;
        } else if (mShortVideoEditorStatus == PLShortVideoEditorStatus.Paused) {
            mShortVideoEditor.resumePlayback();
            mShortVideoEditorStatus = PLShortVideoEditorStatus.Playing;
        }
    }

    private void pausePlayback() {
        mShortVideoEditor.pausePlayback();
        mShortVideoEditorStatus = PLShortVideoEditorStatus.Paused;
        videoPlayPauseBtn.setImageResource(R.mipmap.video_btn_play);
    }

    private void uploadVideo() {
        if (!mIsUpload) {
            /**
             * 开始上传视频
             * 视频完整保存成功后，将此视频文件上传到七牛空间
             * mMp4path 保存成功的视频文件路径
             * uploadVideoToken 调用数据接口获取的 Token
             */
            mVideoUploadManager.startUpload(mMp4path, uploadVideoToken);
            mIsUpload = true;

        } else {
            /**
             * 取消视频上传
             */
            mVideoUploadManager.cancelUpload();
            mIsUpload = false;
        }
    }

    String mMp4path;

    /**
     * 视频文件保存成功，回调接口
     */
    @Override
    public void onSaveVideoSuccess(String path) {
        // Stores the saved file path so that uploadVideo and sendEvent can use it.
        mMp4path = path;
        uploadSavedVideo();
    }

    @Override
    public void onSaveVideoFailed(int errorCode) {
        // Views are touched here, so the work is moved onto the UI thread.
        runOnUiThread(() -> {
            rotateLoading.stop();
            ToastUtils.showToast(this, "视频保存失败: " + errorCode);
        });
    }

    @Override
    public void onSaveVideoCanceled() {

    }

    @Override
    public void onProgressUpdate(float v) {

    }

    /**
     * 七牛云视频上传成功后，回调接口
     */
    @Override
    public void onUploadVideoSuccess(JSONObject jsonObject) {
        rotateLoading.stop();
        try {
            Log.e("devuser", "jsonObject = " + jsonObject.toString());
            // Reads name, hash, type and size from the upload response. If any key is missing, the
            // exception is printed and no event is sent, so the activity stays open.
            sendEvent(1, jsonObject.getString("name"), jsonObject.getString("hash"), jsonObject.getString("type"), jsonObject.getInt("size"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 七牛云视频上传失败后，回调接口
     */
    @Override
    public void onUploadVideoFailed(int statusCode, String responseString) {
        // Clears the flag so the next save starts a new upload instead of cancelling.
        mIsUpload = false;
        rotateLoading.stop();
        ToastUtils.showToast(this, "上传失败");
    }

    /**
     * 七牛云视频上传进度回调
     */
    @Override
    public void onUploadProgress(String type, double percent) {
    }

    /**
     * With isSend false, the callback only stores the token. With isSend true, it also starts the
     * upload, and any parse or network error is reported through onUploadVideoFailed, which stops
     * the spinner and shows a failure toast.
     */
    private void getQiniuVideoToken(final boolean isSend) {
        getQiniuVideoToken(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The token is taken from the data field of the JSON response body.
                    uploadVideoToken = jsonObject.getString("data");
                    if (isSend) {
                        uploadVideo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isSend) {
                        onUploadVideoFailed(response.code(), response.body());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (isSend) {
                    onUploadVideoFailed(response.code(), response.body());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            // Cancelling stops new ticks; removing queued messages below stops ticks already
            // posted from being handled after destroy.
            mTimer.cancel();
        }
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    private void sendEvent(int optionType, String name, String hash, String type, int size) {
        // Video type is always 0. Name, hash, type and size are only filled for option type 1
        // (uploaded), and the local path is whatever the last save produced, or null if nothing
        // was saved.
        QiniuVideoOptionStatusEventEntity eventEntity = new QiniuVideoOptionStatusEventEntity();
        eventEntity.setVideoType(0);
        eventEntity.setOptionType(optionType);
        eventEntity.setLocalPath(mMp4path);
        if (optionType == 1) {
            eventEntity.setName(name);
            eventEntity.setHash(hash);
            eventEntity.setSize(size);
            eventEntity.setType(type);
        }
        EventBus.getDefault().post(eventEntity);
        // Each event, whatever its option type, closes the activity.
        finish();
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; sendEvent then posts the cancel event and calls
        // finish again.
        super.onBackPressed();
        sendEvent(0, null, null, null, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == GET_MUSIC_REQUEST_CODE) {
            try {
                String fileName = data.getStringExtra("fileName");//获取当前音频资源
                // A non-empty fileName selects an asset under livebgm with .mp3 appended; an empty
                // one clears the mix file by passing null.
                if (!TextUtils.isEmpty(fileName)) {
                    AssetFileDescriptor fd = getAssets().openFd("livebgm/" + fileName + ".mp3");
                    mShortVideoEditor.setAudioMixAsset(fd);
                } else {
                    mShortVideoEditor.setAudioMixFile(null);
                }

                // The mix range spans the whole clip, from 0 to the video duration in ms, and
                // looping is turned off.
                mShortVideoEditor.setAudioMixFileRange(0, mShortVideoEditor.getDurationMs());
                mShortVideoEditor.setAudioMixVolume(0.6f, 1f);
                mShortVideoEditor.setAudioMixLooping(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Playback restarts even when setting the music threw.
            startPlayback();
        }
    }

    /**
     * Idle means stopped or not yet started, and startPlayback begins anew from it; Paused is
     * resumed instead.
     */
    private enum PLShortVideoEditorStatus {
        Idle,
        Playing,
        Paused
    }

    private void saveVideo() {
        // The result arrives through onSaveVideoSuccess or onSaveVideoFailed, which are registered
        // in initShortVideoEditor.
        mShortVideoEditor.save();
    }

    public void getQiniuVideoToken(StringCallback callback) {
        // Sends the signature, action and channel as parameters; the callback receives the raw
        // response body as a string.
        OkGo.<String>post(Config.API_HOST + "App/QiNiu.aspx?").params("signature", getToken())
                .params("action", "getuploadtoken")
                .params("sourcechannel", "Android")
                .execute(callback);
    }

    /**
     * 获得接口签名Token
     *
     * @return
     */
    public String getToken() {
        // The signature is the MD5 of a fixed prefix followed by the current hour stamp, so it
        // changes every hour.
        return getMD5("YOUR_TOKEN_SALT" + getTokenTime());
    }

    /**
     * 获得接口签名Token时间
     *
     * @return
     */
    public String getTokenTime() {
        Date date = new Date();
        // Uses the device's default time zone and locale and yields a ten-digit year, month, day
        // and hour stamp.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHH");
        String yyyyMMddHH = sf.format(date);
        return yyyyMMddHH;
    }

    /**
     * 加密算法MD5加密
     *
     * @param source
     * @return
     */
    public String getMD5(String source) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(source.getBytes("UTF-8"));
            byte[] result = md.digest();
            for (int i = 0; i < result.length; i++) {
                // Pads single-digit bytes, so 0x0A gives "a", written as "0a". Each byte then
                // takes two characters, making the digest 32 hex characters.
                if (Integer.toHexString(0xFF & result[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & result[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & result[i]));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing algorithm or encoding, surfaces as an unchecked
            // exception with no message or cause.
            throw new RuntimeException();
        }
        // Uppercased, so "0a" becomes "0A".
        return sb.toString().toUpperCase();
    }
}

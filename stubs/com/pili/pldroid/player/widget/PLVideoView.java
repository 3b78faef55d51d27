/*
 * Stand-in for the player SDK's video view (the player is not available here): Android's MediaPlayer
 * plays the path on a SurfaceView, with the looping, start position and speed asked for, and the display
 * aspect ratio laid out here. MediaPlayer hands out no decoded frames, so the frame listeners are never called.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    private static final int ERROR_IO = -3;

    private final SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mPlayer;
    private String mPath;
    private boolean mPrepared;
    private boolean mStartWanted;
    private boolean mLooping;
    private float mSpeed = 1f;
    private int mBufferPercentage;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mAspectRatio = ASPECT_RATIO_FIT_PARENT;
    private AVOptions mOptions = new AVOptions();
    private View mBufferingIndicator;
    private View mCoverView;
    private IMediaController mMediaController;
    private PLOnInfoListener mOnInfoListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnBufferingUpdateListener mOnBufferingUpdateListener;
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mPlayer != null) mPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mPlayer != null) mPlayer.setDisplay(null);
            }
        });
    }

    public void setBufferingIndicator(View view) {
        mBufferingIndicator = view;
    }

    public void setCoverView(View view) {
        mCoverView = view;
    }

    public void setAVOptions(AVOptions options) {
        mOptions = options;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnVideoFrameListener(PLOnVideoFrameListener listener) {
    }

    public void setOnAudioFrameListener(PLOnAudioFrameListener listener) {
    }

    public void setMediaController(IMediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
        controller.setEnabled(mPrepared);
    }

    public void setVideoPath(String path) {
        stopPlayback();
        mPath = path;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> onPrepared());
        mPlayer.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion();
        });
        // Apart from an IO failure, MediaPlayer's own what code reaches the listener unchanged, so
        // the codes differ from the SDK's negative error codes.
        mPlayer.setOnErrorListener((mp, what, extra) -> reportError(extra == MediaPlayer.MEDIA_ERROR_IO ? ERROR_IO : what));
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            if (mOnInfoListener != null) mOnInfoListener.onInfo(what, extra);
            return true;
        });
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            mBufferPercentage = percent;
            if (mOnBufferingUpdateListener != null) mOnBufferingUpdateListener.onBufferingUpdate(percent);
        });
        mPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
            if (mOnVideoSizeChangedListener != null) mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.setLooping(mLooping);
            if (mSurfaceHolder != null) mPlayer.setDisplay(mSurfaceHolder);
            mPlayer.prepareAsync();
            if (mBufferingIndicator != null) mBufferingIndicator.setVisibility(VISIBLE);
        } catch (Exception e) {
            reportError(ERROR_IO);
        }
    }

    private void onPrepared() {
        mPrepared = true;
        if (mBufferingIndicator != null) mBufferingIndicator.setVisibility(GONE);
        if (mCoverView != null) mCoverView.setVisibility(GONE);
        if (mMediaController != null) mMediaController.setEnabled(true);
        // Of all the options, only start-position is read here, whereas the SDK's player applies
        // the others too.
        int startPosition = mOptions.getInteger("start-position", 0);
        if (startPosition > 0) mPlayer.seekTo(startPosition);
        if (mStartWanted) start();
    }

    private boolean reportError(int errorCode) {
        if (mBufferingIndicator != null) mBufferingIndicator.setVisibility(GONE);
        return mOnErrorListener != null && mOnErrorListener.onError(errorCode);
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) mPlayer.setLooping(looping);
    }

    @Override
    public void start() {
        mStartWanted = true;
        if (!mPrepared) return;
        mPlayer.start();
        mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
    }

    @Override
    public void pause() {
        mStartWanted = false;
        if (mPrepared && mPlayer.isPlaying()) mPlayer.pause();
    }

    public void stopPlayback() {
        if (mPlayer == null) return;
        mPlayer.release();
        mPlayer = null;
        mPrepared = false;
        mStartWanted = false;
    }

    /** The speed code holds the numerator in its high 16 bits and the denominator in its low 16 bits. */
    public void setPlaySpeed(int speed) {
        mSpeed = (speed >>> 16) / (float) (speed & 0xFFFF);
        if (mPrepared && mPlayer.isPlaying()) mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
    }

    public void setDisplayAspectRatio(int ratio) {
        mAspectRatio = ratio;
        requestLayout();
    }

    public int getDisplayAspectRatio() {
        return mAspectRatio;
    }

    public String getResponseInfo() {
        return mPath;
    }

    public Object getMetadata() {
        return mPlayer.getMetrics();
    }

    public long getVideoBitrate() {
        String bitrate = retrieve(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        return bitrate == null ? 0 : Long.parseLong(bitrate);
    }

    public int getVideoFps() {
        String frames = retrieve(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
        long duration = getDuration();
        // This is the average rate over the whole file, taken from its frame count, not the rate
        // being rendered as the SDK's player reports; for example, 3000 frames over 100000 ms
        // gives 3000 * 1000 / 100000 = 30.
        return frames == null || duration <= 0 ? 0 : (int) (Long.parseLong(frames) * 1000 / duration);
    }

    private String retrieve(int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mPath);
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (mPrepared) mPlayer.seekTo((int) position);
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mMediaController != null) {
            if (mMediaController.isShowing()) mMediaController.hide();
            else mMediaController.show();
        }
        return true;
    }

    /** Sizes the surface to the video for the display aspect ratio; the frame centres it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || width <= 0 || height <= 0) return;
        float ratio = mAspectRatio == ASPECT_RATIO_16_9 ? 16f / 9 : mAspectRatio == ASPECT_RATIO_4_3 ? 4f / 3
                : (float) mVideoWidth / mVideoHeight;
        boolean frameWider = width > height * ratio;
        if (mAspectRatio == ASPECT_RATIO_ORIGIN) {
            width = mVideoWidth;
            height = mVideoHeight;
        } else if (frameWider == (mAspectRatio == ASPECT_RATIO_PAVED_PARENT)) {
            height = (int) (width / ratio);
        } else {
            width = (int) (height * ratio);
        }
        mSurfaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}

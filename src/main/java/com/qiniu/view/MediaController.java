/*
 * Puts a play/pause button, a seek bar, time labels and optional speed buttons in a popup window,
 * and drives them from the player given to setMediaPlayer. show needs an anchor from
 * setAnchorView. It places the popup at the bottom and starts a main-thread loop that refreshes
 * the controls each second while the popup is showing; hide cancels that loop before dismissing.
 * Seek positions are thousandths of the duration. The speed buttons only notify the listener.
 */
package com.qiniu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sellalio.R;

import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

/**
 * 播放控制条：播放/暂停、进度、倍速（1x、2x、1/2x），显示在播放界面底部的弹出窗口里
 */
public class MediaController implements IMediaController {

    /**
     * The seek bar has 1000 steps across the whole duration.
     */
    private static final int PROGRESS_MAX = 1000;
    private static final long REFRESH_INTERVAL = 1000;

    private final PopupWindow mWindow;
    private final TextView mPlayPauseBtn;
    private final TextView mCurrentTimeTv;
    private final TextView mEndTimeTv;
    private final SeekBar mProgressBar;
    private final boolean mSeekable;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshProgress();
            // Reposts itself only while the popup is showing, so the loop stops by itself once the
            // popup is dismissed.
            if (isShowing()) mHandler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    private MediaPlayerControl mPlayer;
    private View mAnchor;
    private OnClickSpeedAdjustListener mOnClickSpeedAdjustListener;

    public interface OnClickSpeedAdjustListener {
        void onClickNormal();

        void onClickFaster();

        void onClickSlower();
    }

    /**
     * @param speedAdjustable shows the 1x, 2x and 1/2x buttons
     * @param seekable        lets the progress bar seek
     */
    public MediaController(Context context, boolean speedAdjustable, boolean seekable) {
        View root = LayoutInflater.from(context).inflate(R.layout.qiniu_media_controller, null);
        mWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPlayPauseBtn = root.findViewById(R.id.qiniu_controller_play_pause_btn);
        mCurrentTimeTv = root.findViewById(R.id.qiniu_controller_current_time_tv);
        mEndTimeTv = root.findViewById(R.id.qiniu_controller_end_time_tv);
        mProgressBar = root.findViewById(R.id.qiniu_controller_progress_bar);
        mProgressBar.setMax(PROGRESS_MAX);
        mSeekable = seekable;
        root.findViewById(R.id.qiniu_controller_speed_layout).setVisibility(speedAdjustable ? View.VISIBLE : View.GONE);

        // A player must already be set before the first tap. The refresh right after updates the
        // button label at once.
        mPlayPauseBtn.setOnClickListener(v -> {
            if (mPlayer.isPlaying()) mPlayer.pause();
            else mPlayer.start();
            refreshProgress();
        });
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so progress set by refreshProgress is never fed back into
                // seekTo. For example, 500 of 1000 on a 60,000 ms video seeks to 30,000 ms.
                if (fromUser) mPlayer.seekTo(mPlayer.getDuration() * progress / PROGRESS_MAX);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.findViewById(R.id.qiniu_controller_speed_normal_btn).setOnClickListener(v -> {
            if (mOnClickSpeedAdjustListener != null) mOnClickSpeedAdjustListener.onClickNormal();
        });
        root.findViewById(R.id.qiniu_controller_speed_faster_btn).setOnClickListener(v -> {
            if (mOnClickSpeedAdjustListener != null) mOnClickSpeedAdjustListener.onClickFaster();
        });
        root.findViewById(R.id.qiniu_controller_speed_slower_btn).setOnClickListener(v -> {
            if (mOnClickSpeedAdjustListener != null) mOnClickSpeedAdjustListener.onClickSlower();
        });
    }

    public void setOnClickSpeedAdjustListener(OnClickSpeedAdjustListener listener) {
        mOnClickSpeedAdjustListener = listener;
    }

    public PopupWindow getWindow() {
        return mWindow;
    }

    /**
     * 刷新进度、时间和播放按钮
     */
    public void refreshProgress() {
        if (mPlayer == null) return;
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        // A duration of zero or below gives 0. Position 15,000 of 60,000 ms gives 250.
        mProgressBar.setProgress(duration > 0 ? (int) (position * PROGRESS_MAX / duration) : 0);
        // The buffer level is a percent: 40 percent becomes 400.
        mProgressBar.setSecondaryProgress(mPlayer.getBufferPercentage() * PROGRESS_MAX / 100);
        mCurrentTimeTv.setText(formatTime(position));
        mEndTimeTv.setText(formatTime(duration));
        mPlayPauseBtn.setText(mPlayer.isPlaying() ? R.string.qiniu_controller_pause : R.string.qiniu_controller_play);
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        // Minutes are not wrapped into hours: 3,725,000 ms shows as 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    @Override
    public void show() {
        // Does nothing without an anchor or when the popup is already showing, so a second refresh
        // loop is never started.
        if (mAnchor == null || mWindow.isShowing()) return;
        mWindow.showAtLocation(mAnchor, Gravity.BOTTOM, 0, 0);
        // Refreshes once now; the runnable then reposts itself every second.
        mRefreshRunnable.run();
    }

    @Override
    public void hide() {
        // Removes the pending refresh before dismissing the popup.
        mHandler.removeCallbacks(mRefreshRunnable);
        mWindow.dismiss();
    }

    @Override
    public boolean isShowing() {
        return mWindow.isShowing();
    }

    @Override
    public void setEnabled(boolean enabled) {
        mPlayPauseBtn.setEnabled(enabled);
        // The bar can be enabled only when the controller was built as seekable.
        mProgressBar.setEnabled(enabled && mSeekable);
    }

    @Override
    public void setAnchorView(View view) {
        mAnchor = view;
    }
}

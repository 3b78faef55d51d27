/*
 * Plays a registered local clip in QiniuPLVideoViewActivity and checks what reaches the shadow
 * MediaPlayer. It checks the data source, the looping flag, the start position and the playback
 * speed. It also checks the view's aspect-ratio cycle, the finish button, and the popup controller
 * that a tap on the video shows or hides. A custom shadow records the speed, because the real
 * setPlaybackParams is native. A create listener captures the MediaPlayer that the video view
 * builds, so assertions can inspect it.
 */
package com.qiniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import cn.sellalio.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = QiniuPLVideoViewActivityTest.SpeedShadowMediaPlayer.class)
public class QiniuPLVideoViewActivityTest {

    /**
     * Registered in registerVideo with a 3000 ms duration, so every test sees a three-second clip.
     */
    private static final String PATH = "/sdcard/ShortVideo/clip.mp4";

    /** Keeps the speed handed to the player: MediaPlayer's own setPlaybackParams is native. */
    @Implements(MediaPlayer.class)
    public static class SpeedShadowMediaPlayer extends ShadowMediaPlayer {
        /**
         * Static, so it holds the last speed set by any player in the run. Each assertion reads it
         * right after the click that should have changed it.
         */
        static float speed;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // Stores the requested speed in place of calling the native method, which would fail
            // under Robolectric.
            speed = params.getSpeed();
        }
    }

    /**
     * Set by the create listener, so it refers to the most recently created MediaPlayer.
     */
    private MediaPlayer player;

    @Before
    public void registerVideo() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Records every player as it is constructed, because the video view creates its own and
        // exposes no getter here.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
    }

    private QiniuPLVideoViewActivity start(Intent intent) {
        QiniuPLVideoViewActivity activity = Robolectric.buildActivity(QiniuPLVideoViewActivity.class,
                intent.putExtra("videoPath", PATH)).setup().get();
        // Runs the queued prepare and start callbacks so the player is already playing when the
        // activity is returned.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), QiniuPLVideoViewActivity.class);
    }

    /** Taps the video, which shows or hides the controller; answers the controller's content. */
    private View tapVideo(QiniuPLVideoViewActivity activity) {
        View video = activity.findViewById(R.id.VideoView);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same time and point make a single tap. The controller it toggles
        // is a PopupWindow, so its content is read from the application's latest popup.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void playsThePathLoopingFromTheStartPosition() {
        // The test expects the start-pos value of 2 to land at about 2000 ms, allowing 100 ms
        // either way.
        start(intent().putExtra("liveStreaming", 0).putExtra("start-pos", 2).putExtra("loop", true));
        assertEquals(DataSource.toDataSource(PATH), Shadows.shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(2000, player.getCurrentPosition(), 100);
    }

    @Test
    public void speedButtonsSetNormalFasterAndSlower() {
        View controller = tapVideo(start(intent()));
        controller.findViewById(R.id.qiniu_controller_speed_faster_btn).performClick();
        // Faster sets 2x, slower sets 0.5x, and normal goes back to 1x. Each button sets an
        // absolute speed rather than stepping from the current one.
        assertEquals(2f, SpeedShadowMediaPlayer.speed, 0);
        controller.findViewById(R.id.qiniu_controller_speed_slower_btn).performClick();
        assertEquals(0.5f, SpeedShadowMediaPlayer.speed, 0);
        controller.findViewById(R.id.qiniu_controller_speed_normal_btn).performClick();
        assertEquals(1f, SpeedShadowMediaPlayer.speed, 0);
    }

    @Test
    public void switchScreenCyclesTheAspectRatio() {
        QiniuPLVideoViewActivity activity = start(intent());
        PLVideoView video = activity.findViewById(R.id.VideoView);
        // Five clicks pass through 2, 3, 4, then wrap to 0 and 1, so the ratio cycles over five
        // values and returns to where it started.
        for (int expected : new int[]{2, 3, 4, 0, 1}) {
            activity.findViewById(R.id.qiniu_player_switch_screen_btn).performClick();
            assertEquals(expected, video.getDisplayAspectRatio());
        }
    }

    @Test
    public void finishClosesTheScreen() {
        QiniuPLVideoViewActivity activity = start(intent());
        activity.findViewById(R.id.qiniu_player_finish_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void completionOfAVideoRefreshesTheHiddenController() {
        QiniuPLVideoViewActivity activity = start(intent().putExtra("liveStreaming", 0));
        // Two taps show and then hide the controller. Its views are kept so the test can check
        // that they still update while hidden.
        View controller = tapVideo(activity);
        tapVideo(activity);
        TextView currentTime = controller.findViewById(R.id.qiniu_controller_current_time_tv);
        assertEquals("00:00", currentTime.getText().toString());
        // Advancing 4 s passes the 3000 ms duration, so the clip completes. The hidden controller
        // must then show 00:03 and a full progress bar.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("00:03", currentTime.getText().toString());
        SeekBar progress = controller.findViewById(R.id.qiniu_controller_progress_bar);
        assertEquals(progress.getMax(), progress.getProgress());
    }
}

/*
 * Drives QiniuMusicListActivity through its list of background tracks under Robolectric. Each test
 * finds a row by its displayed name and clicks either the row or its state icon. It then checks
 * the MediaPlayer state, the icon's drawable resource, or the result intent and whether the
 * activity is finishing. Every test builds a fresh activity in setUp, so there is no state shared
 * between tests.
 */
package com.qiniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.sellalio.R;

@RunWith(RobolectricTestRunner.class)
public class QiniuMusicListActivityTest {

    private ActivityController<QiniuMusicListActivity> controller;
    private QiniuMusicListActivity activity;

    @Before
    public void setUp() {
        // Gives every data source a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and start any track at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(QiniuMusicListActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Searches only the RecyclerView children that are currently laid out, comparing each row's
     * name text. It fails with an AssertionError rather than returning null when no row matches.
     */
    private View row(String name) {
        RecyclerView list = activity.findViewById(R.id.qiniu_music_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.qiniu_music_name_tv)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private int icon(String name) {
        // Idles the main looper first, so an adapter refresh queued by a click has redrawn the row
        // before its drawable's source resource is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(((ImageView) row(name).findViewById(R.id.qiniu_music_state_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theIconPlaysAndStopsATrack() {
        assertEquals(R.mipmap.video_music_btn_play, icon("Entire"));
        // The first click starts the track and swaps the icon to the pause mipmap (zt). The second
        // click on the same row stops it and restores the play mipmap.
        row("Entire").findViewById(R.id.qiniu_music_state_img).performClick();
        assertTrue(activity.mMediaPlayer.isPlaying());
        assertEquals(R.mipmap.video_music_btn_zt, icon("Entire"));

        row("Entire").findViewById(R.id.qiniu_music_state_img).performClick();
        assertFalse(activity.mMediaPlayer.isPlaying());
        assertEquals(R.mipmap.video_music_btn_play, icon("Entire"));
    }

    @Test
    public void destroyReleasesThePlayer() {
        row("Entire").findViewById(R.id.qiniu_music_state_img).performClick();
        // Destroys the screen while the track is playing. END is the shadow state of a released
        // player, so onDestroy must release it even mid-playback.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mMediaPlayer).getState());
    }

    @Test
    public void aRowReturnsItsTrack() {
        // Clicking the row itself, not its icon, returns RESULT_OK with the track name and its
        // asset URL, then finishes the activity.
        row("First_Love").performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("First_Love", result.getStringExtra("fileName"));
        assertEquals("file:///android_asset/livebgm/First_Love.mp3", result.getStringExtra("filePath"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRightButtonReturnsAnEmptyChoice() {
        // Yields an empty filePath and no fileName at all, which callers can read as choosing no
        // music.
        activity.findViewById(R.id.right_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("filePath"));
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("fileName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonAndSystemBackCancel() {
        activity.findViewById(R.id.back_btn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // A second activity is needed because the first one is already finishing after the
        // back-button click.
        QiniuMusicListActivity second = Robolectric.buildActivity(QiniuMusicListActivity.class).setup().get();
        second.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
        assertTrue(second.isFinishing());
    }
}

/*
 * Runs QiniuVideoEditActivity against a local MediaServer that issues upload tokens and stores
 * uploaded files. The tests check the done, back, play-pause and music-result paths through the
 * EventBus events the screen posts. Upload work completes off the main thread, so waitFor
 * repeatedly idles the main looper until a condition holds or 10 s pass. Each test writes a fresh
 * source file and passes its path as MP4_PATH.
 */
package com.qiniu.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.qiniu.entity.QiniuVideoOptionStatusEventEntity;
import com.qiniu.server.MediaServer;
import com.qiniu.utils.Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.sellalio.R;

@RunWith(RobolectricTestRunner.class)
public class QiniuVideoEditActivityTest {

    /**
     * Collects, in posting order, every option event the screen posts while the test is
     * registered.
     */
    private final List<QiniuVideoOptionStatusEventEntity> events = new ArrayList<>();
    private MediaServer server;
    private byte[] video;

    @Subscribe
    public void onEvent(QiniuVideoOptionStatusEventEntity event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // Both the API host and the media host point at the local server, so token requests and
        // uploads stay in-process.
        server = MediaServer.start();
        Config.API_HOST = server.url();
        Config.MEDIA_HOST = server.url();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private QiniuVideoEditActivity start() throws Exception {
        return controller().setup().get();
    }

    private ActivityController<QiniuVideoEditActivity> controller() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record.mp4");
        // A fixed 16-byte payload, so later checks can compare the uploaded and saved copies byte
        // for byte with the source.
        video = new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 1, 2, 3, 4};
        Files.write(source.toPath(), video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QiniuVideoEditActivity.class)
                .putExtra("MP4_PATH", source.getPath());
        return Robolectric.buildActivity(QiniuVideoEditActivity.class, intent);
    }

    /**
     * Fails after 10 s of wall time. Each round idles the main looper so callbacks posted from
     * background work can run, then sleeps 20 ms.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void doneSavesFetchesTheMissingTokenUploadsAndPostsWhatTheServerComputed() throws Exception {
        QiniuVideoEditActivity activity = start();
        // Waits for the token fetched at startup, then clears it so that pressing done must fetch
        // a new one before uploading.
        waitFor(() -> activity.uploadVideoToken != null);
        activity.uploadVideoToken = null;

        activity.findViewById(R.id.change_btn).performClick();
        waitFor(() -> !events.isEmpty());

        QiniuVideoOptionStatusEventEntity event = events.get(0);
        assertEquals(0, event.getVideoType());
        assertEquals(1, event.getOptionType());
        // The done event carries the edited file's local path, its name and MIME type, and its
        // size. Its hash is the key under which the server stored the upload.
        assertEquals(Config.EDITED_FILE_PATH, event.getLocalPath());
        assertEquals("edited.mp4", event.getName());
        assertEquals("video/mp4", event.getType());
        assertEquals(video.length, event.getSize());
        assertArrayEquals(video, server.file(event.getHash()));
        assertArrayEquals(video, Files.readAllBytes(new File(Config.EDITED_FILE_PATH).toPath()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTokenTheServerRefusesEndsInTheFailureToastAndNoEventAndARetryUploads() throws Exception {
        QiniuVideoEditActivity activity = start();
        waitFor(() -> activity.uploadVideoToken != null);
        String issued = activity.uploadVideoToken;
        // Substitutes a token the server never issued, so the upload is refused. The screen must
        // show the failure toast, post no event and stay open.
        activity.uploadVideoToken = "not-issued";

        activity.findViewById(R.id.change_btn).performClick();
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(events.isEmpty());
        assertTrue(!activity.isFinishing());

        // Restoring the valid token shows that a refused upload leaves the screen able to retry.
        activity.uploadVideoToken = issued;
        activity.findViewById(R.id.change_btn).performClick();
        waitFor(() -> !events.isEmpty());
        assertArrayEquals(video, server.file(events.get(0).getHash()));
    }

    @Test
    public void backButtonAndSystemBackPostCancel() throws Exception {
        QiniuVideoEditActivity activity = start();
        // Both the back button and system back post a cancel event (type 0, option 0) and finish
        // the screen.
        activity.findViewById(R.id.back_btn).performClick();
        QiniuVideoEditActivity second = start();
        second.onBackPressed();

        assertEquals(2, events.size());
        for (QiniuVideoOptionStatusEventEntity event : events) {
            assertEquals(0, event.getVideoType());
            assertEquals(0, event.getOptionType());
        }
        assertTrue(activity.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void playPauseToggles() throws Exception {
        QiniuVideoEditActivity activity = start();
        ImageView button = activity.findViewById(R.id.video_play_pause_btn);
        // The screen starts playing, shown by the pause icon (zt). Pausing shows the play icon and
        // freezes the editor's position, which stays unchanged 50 ms later.
        assertEquals(R.mipmap.video_btn_zt, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        assertEquals(R.mipmap.video_btn_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        long paused = activity.mShortVideoEditor.getCurrentPosition();
        Thread.sleep(50);
        assertEquals(paused, activity.mShortVideoEditor.getCurrentPosition());

        button.performClick();
        assertEquals(R.mipmap.video_btn_zt, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void returnedTracksAreMixedInInTurnAndAnEmptyChoiceMixesNone() throws Exception {
        // Each created player gets a 1000 ms duration and emulated invalid-state behaviour, and is
        // recorded so the test can check which one plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        ActivityController<QiniuVideoEditActivity> controller = controller().setup();
        QiniuVideoEditActivity activity = controller.get();

        for (String track : new String[]{"Mr_Tea", "Entire"}) {
            // The activity is paused before the picker's result is delivered and resumed after,
            // matching a return from the music list.
            controller.pause();
            shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("fileName", track)
                    .putExtra("filePath", "file:///android_asset/livebgm/" + track + ".mp3"));
            controller.resume();
            // After each choice, the newest player is started. Choosing a second track ends the
            // first player rather than adding to it.
            assertEquals(track, ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
        }
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        controller.pause();
        // An empty filePath, as the music list's right button returns, releases the current player
        // and creates no new one.
        shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("filePath", ""));
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertEquals(2, players.size());
    }
}

/*
 * Drives the cover-picking screen under Robolectric against a local media server, with
 * Config.MEDIA_HOST pointed at that server for each test and reset afterwards. Each test stores a
 * video under a key and registers a fake duration and prepare delay for its URL with
 * ShadowMediaPlayer. It then opens the screen with the key as the filePath extra and steps the
 * main looper. The first test checks the frame strip, a click on a frame, the preview, and the
 * confirm that saves the frame and posts a VideoCoverEventEntity. The others cover slow
 * preparation, a garbage collection during saving, and the back button.
 */
package com.live.postCreate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.live.postCreate.entity.VideoCoverEventEntity;
import com.qiniu.server.MediaServer;
import com.qiniu.utils.Config;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LivePostVideoSelectCoverActivityTest {

    /**
     * Subscriber that keeps the last VideoCoverEventEntity posted while it is registered; null
     * means nothing has arrived yet.
     */
    public static class Receiver {
        VideoCoverEventEntity event;

        @Subscribe
        public void onCover(VideoCoverEventEntity event) {
            this.event = event;
        }
    }

    private MediaServer server;
    private String mediaHost;

    @Before
    public void startServer() throws Exception {
        server = MediaServer.start();
        // Config.MEDIA_HOST is static, so its value is saved here and put back in stopServer;
        // otherwise the local server's address would stay in place for later tests.
        mediaHost = Config.MEDIA_HOST;
        Config.MEDIA_HOST = server.url();
    }

    @After
    public void stopServer() {
        Config.MEDIA_HOST = mediaHost;
        server.stop();
    }

    private LivePostVideoSelectCoverActivity open(String key, int durationMs) {
        // A prepare delay of 0 lets the source prepare within the second that open lets pass.
        return open(key, durationMs, 0);
    }

    /** Opens the screen for a stored video whose source takes prepareMs to prepare, and lets 1 s pass on its main thread. */
    private LivePostVideoSelectCoverActivity open(String key, int durationMs, int prepareMs) {
        server.store(key, new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        // The shadow player knows the duration and delay only for this exact URL, the server URL
        // followed by the key, so preparation can finish only if the activity opens that URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + key), new ShadowMediaPlayer.MediaInfo(durationMs, prepareMs));
        // The key itself goes in as filePath, not a full URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePostVideoSelectCoverActivity.class).putExtra("filePath", key);
        LivePostVideoSelectCoverActivity activity = Robolectric.buildActivity(LivePostVideoSelectCoverActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return activity;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 250 rounds of 20 ms real time and 50 ms on the main looper's clock, so about
        // 5 s real and 12.5 s simulated at most before the final assertTrue fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            // Picasso batches its results on its own thread by the clock, so the clock moves on too.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The frames are decoded as RGB_565, which may round each channel. */
    private static void assertColour(int expected, int actual) {
        // Only the three low bytes are compared (shifts 0, 8 and 16), so alpha is ignored; each
        // channel may differ by at most 7, so 0xf8 against 0xff passes and 0xf7 fails.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 8);
        }
    }

    @Test
    public void pickedFrameOfAStoredVideoIsSavedAsPngAndPosted() throws Exception {
        LivePostVideoSelectCoverActivity activity = open("clip.mp4", 45500);
        String frames = server.url() + "clip.mp4?vframe/png/offset/";
        List<String> expected = new ArrayList<>(Arrays.asList("", "", ""));
        // One URL per two seconds below 45: offsets 0, 2, …, 44 give 23 frames, and with three
        // empty entries on each side that makes 29 items.
        for (int offset = 0; offset < 45; offset += 2) expected.add(frames + offset);
        expected.addAll(Arrays.asList("", "", ""));
        RecyclerView strip = activity.findViewById(R.id.cover_video_frame_recycler_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) shown.add(activity.mLivePostCoverSelectedAdapter.getImagePath(i));
        assertEquals(expected, shown);

        ImageView preview = activity.findViewById(R.id.cover_video_frame_detail_image);
        Object before = preview.getDrawable();
        // Position 5 lies past the three empty entries, so it is frame index 2 and offset 2 × 2 =
        // 4, which tempUrlPath must then name.
        strip.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(5, activity.mLivePostCoverSelectedAdapter.getSelectPostion());
        assertEquals(frames + 4, activity.tempUrlPath);
        // Comparing with the drawable shown before the click keeps an earlier image from passing;
        // the 16-pixel width must also hold before the colour is read.
        await(() -> preview.getDrawable() != before && preview.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == 16);

        // The expected colour is the hash code of the key joined with the frame request; the
        // served frame must match it both in the preview and in the saved file.
        int frameColour = ("clip.mp4" + "vframe/png/offset/4").hashCode();
        assertColour(frameColour, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(3, 3));
        Receiver receiver = new Receiver();
        // Registered only around the confirm click and unregistered in finally, so a failed wait
        // leaves no subscriber on the default bus for other tests.
        EventBus.getDefault().register(receiver);
        try {
            activity.findViewById(R.id.ok_btn).performClick();
            await(() -> receiver.event != null);
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
        VideoCoverEventEntity event = receiver.event;
        assertTrue(event.isUserOption());
        assertEquals(1, event.getCoverSrcType());
        assertEquals("clip.mp4", event.getVideoHashCode());
        File saved = new File(event.getImagePath());
        // The saved frame must sit directly in Config.VIDEO_STORAGE_DIR.
        assertEquals(new File(Config.VIDEO_STORAGE_DIR), saved.getParentFile());
        // copyOf pads with zeros if the file is shorter than four bytes, so a short file fails the
        // comparison instead of throwing.
        byte[] head = Arrays.copyOf(Files.readAllBytes(saved.toPath()), 4);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        assertColour(frameColour, BitmapFactory.decodeFile(saved.getPath()).getPixel(3, 3));
        assertTrue(activity.isFinishing());
    }

    /** A slow source keeps no message of the main thread waiting; the strip fills once the source is prepared. */
    @Test
    public void aSlowSourceIsPreparedOffTheMainThread() {
        long start = SystemClock.uptimeMillis();
        // Preparing takes 5000 ms, while open lets only 1000 ms pass.
        LivePostVideoSelectCoverActivity activity = open("slow.mp4", 3000, 5000);
        // open moves the clock by 1000 ms, so the clock must not have passed the 5000 ms prepare
        // delay by the time open returns.
        assertTrue(SystemClock.uptimeMillis() - start < 5000);
        // The adapter is built only once preparation ends, so one second in it is still null.
        assertNull(activity.mLivePostCoverSelectedAdapter);
        // Another 5000 ms carries the clock past the prepare delay, after which the strip exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(9, activity.mLivePostCoverSelectedAdapter.getItemCount());
    }

    /** Picasso holds the saving target only weakly and the screen finishes at once: a collection meanwhile loses no cover. */
    @Test
    public void confirmSavesTheFrameThoughACollectionRunsMeanwhile() throws Exception {
        LivePostVideoSelectCoverActivity activity = open("kept.mp4", 3000);
        // Dropping this frame from Picasso's memory cache makes the confirm click load it again
        // asynchronously, so the collection below falls inside that load.
        Picasso.with(activity).invalidate(activity.tempUrlPath);
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            activity.findViewById(R.id.ok_btn).performClick();
            // The event must still arrive after this collection, so the saving target has to stay
            // reachable until the frame is written.
            System.gc();
            await(() -> receiver.event != null);
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
        assertEquals("kept.mp4", receiver.event.getVideoHashCode());
    }

    @Test
    public void backFinishes() {
        LivePostVideoSelectCoverActivity activity = open("short.mp4", 3000);
        // With no prepare delay, the strip is built within open's second.
        assertNotNull(activity.mLivePostCoverSelectedAdapter);
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}

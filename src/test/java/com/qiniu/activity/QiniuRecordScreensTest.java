/*
 * Exercises the two recording screens, QiniuVideoRecordActivity and QiniuCameraRecordActivity. The
 * tests cover recording, cancelling and stopping sections, taking a photo, and passing filter,
 * beauty and scale settings to the recorder. Recording needs both real time, through Thread.sleep
 * for the recorder clock, and idled main-looper time for the on-screen timer. Stopping joins the
 * sections into record.mp4 and starts the edit screen, and the test catches that through the
 * activity shadow's started-intent queue. Results come back through the joined file's text, view
 * state, EventBus events and fields read by reflection.
 */
package com.qiniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.qiniu.entity.QiniuVideoOptionStatusEventEntity;
import com.qiniu.utils.Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QiniuRecordScreensTest {

    /**
     * Holds whichever screen was started last. tearDown destroys it, so a test that starts a
     * second screen must destroy the first one itself.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * Filled by onOption only while this test is registered on EventBus, which only the camera
     * test does.
     */
    private QiniuVideoOptionStatusEventEntity posted;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onOption(QiniuVideoOptionStatusEventEntity event) {
        posted = event;
    }

    private Activity start(Class<? extends Activity> screen, Intent intent) {
        // setClass replaces any component in the given intent, so one helper serves both screens
        // and keeps their extras.
        controller = Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup();
        return controller.get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main thread before the caller checks the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records for about 300 ms (timer and recorder clock) and presses stop; gives the started edit screen's intent. */
    private static Intent recordAndStop(Activity activity) throws Exception {
        click(activity, R.id.video_btn);
        // The sleep advances real time for the recorder, and idleFor advances the looper clock for
        // the timer. The label must then read like 0.30, tenths between 0.1 and 0.9.
        Thread.sleep(350);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(((TextView) activity.findViewById(R.id.main_live_video_time_tv)).getText().toString().matches("0\\.[1-9]0"));
        click(activity, R.id.main_live_stop_video_btn);
        // Polls about 2 s in all (200 rounds of 10 ms). Each round drains every queued started
        // intent, skips those aimed at other screens, and returns the first one for the edit
        // screen.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                if (started.getComponent().getClassName().equals(QiniuVideoEditActivity.class.getName())) {
                    return started;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the edit screen was not started");
    }

    private static File[] sections() {
        return new File(Config.VIDEO_STORAGE_DIR).listFiles((dir, name) -> name.startsWith("section_"));
    }

    @Test
    public void recordAndStopOpensTheEditScreenWithTheJoinedFile() throws Exception {
        Activity activity = start(QiniuVideoRecordActivity.class, new Intent());
        Intent edit = recordAndStop(activity);
        File joined = new File(edit.getStringExtra("MP4_PATH"));
        // The joined output always has this fixed name in the storage directory, whatever the
        // sections were called.
        assertEquals(new File(Config.VIDEO_STORAGE_DIR, "record.mp4"), joined);
        String content = new String(Files.readAllBytes(joined.toPath()), StandardCharsets.UTF_8);
        // The joined file holds one text line per section. This test expects exactly one section
        // of 300 to 999 ms, with a 960x1280 preview and 1088x1088 encoding.
        assertTrue(content, content.matches("section 1: [3-9]\\d\\d ms, preview 960x1280, encoding 1088x1088, [^\\n]*\\n"));
        // The record screen opens in square mode, so isSquare is passed as true.
        assertTrue(edit.getBooleanExtra("isSquare", false));
    }

    @Test
    public void cancelResetsTheRecording() throws Exception {
        Activity activity = start(QiniuVideoRecordActivity.class, new Intent());
        View videoBtn = activity.findViewById(R.id.video_btn);
        View progressLayout = activity.findViewById(R.id.video_progress_layout);
        click(activity, R.id.video_btn);
        // Starting a recording hides the record button. Cancel shows it again, hides the progress
        // bar and clears the time label, and a new start brings the progress bar back.
        assertEquals(View.INVISIBLE, videoBtn.getVisibility());
        Thread.sleep(150);
        click(activity, R.id.main_live_cancel_video_btn);
        assertEquals(View.VISIBLE, videoBtn.getVisibility());
        assertEquals(View.GONE, progressLayout.getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.main_live_video_time_tv)).getText().toString());
        click(activity, R.id.video_btn);
        assertEquals(View.VISIBLE, progressLayout.getVisibility());
    }

    @Test
    public void aCancelledSectionIsLeftOutOfTheNextSavedVideo() throws Exception {
        Activity activity = start(QiniuVideoRecordActivity.class, new Intent());
        click(activity, R.id.video_btn);
        Thread.sleep(100);
        click(activity, R.id.main_live_cancel_video_btn);
        // The cancelled section of about 100 ms must not be joined. Only a single "section 1" line
        // of at least 300 ms, from the later recording, may appear.
        String content = new String(Files.readAllBytes(new File(recordAndStop(activity).getStringExtra("MP4_PATH")).toPath()), StandardCharsets.UTF_8);
        assertTrue(content, content.matches("section 1: [3-9]\\d\\d ms[^\\n]*\\n"));
    }

    @Test
    public void backFromTheEditScreenDeletesTheSections() throws Exception {
        // Clears section files left by earlier tests so that the count after back reflects only
        // this run.
        for (File stale : sections()) {
            stale.delete();
        }
        Activity activity = start(QiniuVideoRecordActivity.class, new Intent());
        recordAndStop(activity);
        assertTrue(sections().length > 0);
        // Video type 0 with option type 0 is the cancel event that the edit screen posts on back.
        // It must delete every section file and re-enable recording.
        QiniuVideoOptionStatusEventEntity back = new QiniuVideoOptionStatusEventEntity();
        back.setVideoType(0);
        back.setOptionType(0);
        EventBus.getDefault().post(back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sections().length);
        assertTrue(activity.findViewById(R.id.video_btn).isEnabled());
    }

    @Test
    public void cameraButtonSavesASquarePhotoAndPostsItsPath() {
        // Registers before the screen starts so the event posted during the button click is
        // caught.
        EventBus.getDefault().register(this);
        Activity activity = start(QiniuCameraRecordActivity.class, new Intent());
        click(activity, R.id.video_btn);
        assertNotNull(posted);
        assertEquals(1, posted.getVideoType());
        assertEquals(1, posted.getOptionType());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(posted.getHash(), bounds);
        // The saved photo is a square 1080x1080 JPEG. Its path is sent in the event's hash field,
        // and the screen finishes after posting.
        assertEquals(1080, bounds.outWidth);
        assertEquals(1080, bounds.outHeight);
        assertTrue(posted.getHash().startsWith(Config.VIDEO_STORAGE_DIR) && posted.getHash().endsWith(".jpg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filterChosenInThePanelReachesTheRecorder() {
        Activity activity = start(QiniuVideoRecordActivity.class, new Intent());
        click(activity, R.id.video_filter_btn);
        RecyclerView filters = activity.findViewById(R.id.qiniu_video_filter_recyclerview);
        // Measuring and laying out the list creates the view holders. Without that,
        // findViewHolderForAdapterPosition would return no holder to click. Position 1 is expected
        // to select the built-in "warm" filter.
        filters.measure(0, 0);
        filters.layout(0, 0, 1000, 100);
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The recorder is a private field of the screen, and its chosen filter is a private field
        // of the recorder, so both are read by reflection.
        Object recorder = ReflectionHelpers.getField(activity, "mShortVideoRecorder");
        assertEquals("warm", ReflectionHelpers.getField(recorder, "builtinFilter"));
    }

    @Test
    public void beautyLevelReachesTheRecorder() {
        Activity activity = start(QiniuCameraRecordActivity.class, new Intent());
        click(activity, R.id.video_bq_btn);
        // Level button 4 must set beauty, whitening and reddening all to 0.7 on the recorder.
        click(activity, R.id.live_meiyan_level_radiobutton4);
        Object recorder = ReflectionHelpers.getField(activity, "mShortVideoRecorder");
        for (String value : new String[]{"beautyLevel", "whiten", "redden"}) {
            assertEquals(value, 0.7f, (float) ReflectionHelpers.getField(recorder, value), 0f);
        }
    }

    @Test
    public void scaleTogglesThePreviewBetweenSquareAndThreeToFour() {
        Activity activity = start(QiniuVideoRecordActivity.class, new Intent());
        View preview = activity.findViewById(R.id.preview);
        // The preview starts square at the screen width. The scale button toggles its height to
        // width*4/3 and back; for example, a 1080-pixel width becomes 1440 pixels tall.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, preview.getLayoutParams().width);
        assertEquals(width, preview.getLayoutParams().height);
        click(activity, R.id.scale_btn);
        assertEquals(width * 4 / 3, preview.getLayoutParams().height);
        click(activity, R.id.scale_btn);
        assertEquals(width, preview.getLayoutParams().height);
        // The first screen is destroyed here because starting the second one replaces the
        // controller that tearDown destroys.
        controller.pause().stop().destroy();

        // With canChange set, the camera screen resizes its surface layout rather than a preview
        // view, between the same two heights.
        activity = start(QiniuCameraRecordActivity.class, new Intent().putExtra("canChange", true));
        View layout = activity.findViewById(R.id.gl_surface_view_layout);
        assertEquals(width, layout.getLayoutParams().height);
        click(activity, R.id.scale_btn);
        assertEquals(width * 4 / 3, layout.getLayoutParams().height);
        click(activity, R.id.scale_btn);
        assertEquals(width, layout.getLayoutParams().height);
    }
}

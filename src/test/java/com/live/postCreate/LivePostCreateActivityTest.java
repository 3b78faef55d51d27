/*
 * Drives LivePostCreateActivity through Robolectric, with FakeMediaStore registered under the
 * MediaStore authority and the test subscribed on the default EventBus, so each
 * SelectPhotoEventEntity the screen posts lands in posted. media adds rows whose streams hold
 * readable text such as "image 3", so contents can tell which files a post carried. pick answers
 * the screen's last picker request, while waitForStarted and idleUntil poll the main looper as
 * background work finishes. Tests cover the album grid, the picker path with SDK_INT forced to 32,
 * denied permissions, the video trimmer, recording and capture, and finishing on the edit screen's
 * event. tearDown unregisters, destroys the started activity and restores SDK_INT.
 */
package com.live.postCreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.live.postCreate.entity.SelectPhotoEventEntity;
import com.live.postCreate.fragment.LivePostCameraFragment;
import com.qiniu.activity.QiniuVideoEditActivity;
import com.qiniu.entity.QiniuVideoOptionStatusEventEntity;
import com.qiniu.utils.Config;
import com.qiniu.view.CustomProgressDialog;
import com.zhihu.matisse.internal.utils.PathUtils;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.sellalio.R;

@RunWith(RobolectricTestRunner.class)
public class LivePostCreateActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onPosted in posting order; tests read index 0 for the first post.
     */
    private final List<SelectPhotoEventEntity> posted = new ArrayList<>();
    /**
     * Holds the last started activity's controller so tearDown can take it through pause, stop and
     * destroy.
     */
    private ActivityController<LivePostCreateActivity> controller;
    /**
     * Counts media rows within a test, so the third media call gives content "image 3" or "video
     * 3".
     */
    private int mediaCount;

    /**
     * Found by the annotation once setUp registers this instance; under the default posting thread
     * mode it runs on the posting thread, so an entity is in posted before post returns.
     */
    @Subscribe
    public void onPosted(SelectPhotoEventEntity entity) {
        posted.add(entity);
    }

    @Before
    public void setUp() {
        // Registered before each test, so the screen's MediaStore inserts and queries reach a new,
        // empty list.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) controller.pause().stop().destroy();
        // SDK_INT is a static field the picker tests change; setting it back to the configured API
        // level keeps it out of later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
    }

    @Test
    public void photoTabListsTheImagesOfAllAlbumsFromMediaStore() throws Exception {
        LivePostCreateActivity activity = openAlbumGrid();
        // Nothing chosen yet: 0 of the 9 free slots given by freeSlots(9).
        assertEquals("下一步(0/9)", activity.rightTextView.getText().toString());
    }

    @Test
    public void twoChosenAndNextPostTheirFilesAsPhotos() throws Exception {
        LivePostCreateActivity activity = openAlbumGrid();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Newest first, children 0 and 2 are images 4 and 1; video 3 is not in the photo grid.
        grid.getChildAt(0).findViewById(R.id.check_view).performClick();
        grid.getChildAt(2).findViewById(R.id.check_view).performClick();
        assertEquals("下一步(2/9)", activity.rightTextView.getText().toString());
        activity.rightTextView.performClick();
        // Type 2 marks a photo post, against type 1 for the video posts in the edit-screen tests.
        assertEquals(2, posted.get(0).getType());
        // newest first: the grid shows images 4, 2 and 1
        assertEquals(Arrays.asList("image 4", "image 1"), contents(posted.get(0).getSelectedPaths()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextWithNoneChosenAsksForAPhoto() throws Exception {
        LivePostCreateActivity activity = openAlbumGrid();
        activity.rightTextView.performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertTrue(posted.isEmpty());
    }

    @Test
    public void deniedMediaPermissionsOpenNoGrid() {
        media("image/jpeg", 0);
        // No permission is granted, so starting the screen requests both media permissions.
        LivePostCreateActivity activity = start(freeSlots(9));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO),
                Arrays.asList(request.requestedPermissions));
        // The result is fed back by hand, with both permissions denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("授权失败，请正确授予权限", ShadowToast.getTextOfLatestToast());
        // The grid's view was never created, so its id is not found.
        assertNull(activity.findViewById(R.id.recyclerview));
    }

    /** Below Android 13 the system picker fills the grid; run here with the version set to 32. */
    @Test
    public void belowAndroid13PickedPhotosFillTheGridAndOneIsDeletedBeforeNext() {
        // SDK_INT 32 sends the screen down its system-picker path; tearDown restores the real
        // value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        // Rows 1 to 3 with contents image 1, image 2 and image 3.
        Uri first = media("image/jpeg", 0), second = media("image/jpeg", 0), third = media("image/png", 0);
        LivePostCreateActivity activity = start(freeSlots(9));
        RecyclerView grid = activity.findViewById(R.id.selected_photos_rv);
        // Child 0 is the add tile, whose click opens the picker that pick then answers.
        grid.getChildAt(0).performClick();
        ClipData picked = ClipData.newRawUri(null, first);
        picked.addItem(new ClipData.Item(second));
        picked.addItem(new ClipData.Item(third));
        Intent result = new Intent();
        result.setClipData(picked);
        pick(activity, result);
        // The three picks plus the add tile.
        assertEquals(4, grid.getAdapter().getItemCount());
        // Deleting the first picked photo, image 1, leaves image 2 and image 3, and the count
        // becomes 2 of 9.
        grid.getChildAt(0).findViewById(R.id.selected_photo_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("下一步(2/9)", activity.rightTextView.getText().toString());
        activity.rightTextView.performClick();
        assertEquals(2, posted.get(0).getType());
        assertEquals(Arrays.asList("image 2", "image 3"), contents(posted.get(0).getSelectedPaths()));
    }

    @Test
    public void belowAndroid13APickedVideoGoesThroughTheTrimmerToTheEditScreen() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        // 180001 ms is one millisecond over 3 minutes (180000 ms), so the first video is rejected;
        // 5000 ms passes.
        Uri tooLong = media("video/mp4", 180001), video = media("video/mp4", 5000);
        LivePostCreateActivity activity = start(freeSlots(9).putExtra("isOnlyVideo", true));
        pick(activity, new Intent().setData(tooLong));
        // Polled, since the check and its toast come after the pick's own looper run.
        idleUntil(() -> "视频时长不可超过3分钟，请重选".equals(ShadowToast.getTextOfLatestToast()));
        // Drains every started intent; any started for the rejected video has no component, so no
        // screen of the app opened for it.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        // pick reads the next start-for-result, so this click is what opens the picker for the
        // second pick.
        activity.rightTextView.performClick();
        pick(activity, new Intent().setData(video));
        Intent edit = waitForStarted(activity, QiniuVideoEditActivity.class);
        // The trimmed file holds "video 2", the bytes of the second row, so the accepted video was
        // copied and not the rejected one.
        assertEquals(Config.TRIM_FILE_PATH, edit.getStringExtra("MP4_PATH"));
        assertEquals(Arrays.asList("video 2"), contents(Arrays.asList(Config.TRIM_FILE_PATH)));
    }

    @Test
    public void belowAndroid13APickedVideoIsCopiedOffTheMainThread() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        Uri video = media("video/mp4", 5000);
        Thread[] copiedOn = new Thread[1];
        // Replaces the supplier that media registered for this uri, so the thread that opens the
        // video stream is recorded.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(video, () -> {
            copiedOn[0] = Thread.currentThread();
            return new ByteArrayInputStream("video 1".getBytes(StandardCharsets.UTF_8));
        });
        LivePostCreateActivity activity = start(freeSlots(9).putExtra("isOnlyVideo", true));
        pick(activity, new Intent().setData(video));
        waitForStarted(activity, QiniuVideoEditActivity.class);
        // The copy ran on a thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), copiedOn[0]);
    }

    @Test
    public void aTrimThatFailsSaysSo() throws Exception {
        // A path with duration metadata but no file, so trimming fails after the duration check.
        String gone = new File(app.getCacheDir(), "gone.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(gone, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        LivePostCreateActivity activity = start(freeSlots(9));
        // Called directly, bypassing the picker.
        activity.initTrimmer(gone);
        idleUntil(() -> "视频保存失败: -1".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noFreeSlotWithVideoOpensTheVideoTabWithoutTheCameraTab() {
        // Without the selectCount and maxCount extras there is no free slot, and the screen opens
        // on the video tab with the camera tab gone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LivePostCreateActivity activity = start(new Intent(app, LivePostCreateActivity.class));
        assertEquals(View.GONE, activity.findViewById(R.id.live_cover_type_camera).getVisibility());
        assertTrue(activity.findViewById(R.id.live_cover_type_video).isSelected());
        assertTrue(activity.findViewById(R.id.video_btn).isShown());
    }

    @Test
    public void videoTabRecordsAndStopOpensTheEditScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LivePostCreateActivity activity = start(new Intent(app, LivePostCreateActivity.class));
        // Lets the video tab's set-up, posted at start, run before the record button is clicked.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.video_btn).performClick();
        // The tab switch is hidden while recording and shown again after stop.
        assertEquals(View.GONE, activity.findViewById(R.id.live_cover_type_video).getVisibility());
        activity.findViewById(R.id.main_live_stop_video_btn).performClick();
        Intent edit = waitForStarted(activity, QiniuVideoEditActivity.class);
        assertTrue(new File(edit.getStringExtra("MP4_PATH")).length() > 0);
        assertTrue(edit.getBooleanExtra("isSquare", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_cover_type_video).getVisibility());
    }

    @Test
    public void aCancelledRecordingIsNotJoinedToTheNextOne() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LivePostCreateActivity activity = start(new Intent(app, LivePostCreateActivity.class));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.video_btn).performClick();
        // Cancel discards the first recording before the second one starts.
        activity.findViewById(R.id.main_live_cancel_video_btn).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.video_btn).performClick();
        activity.findViewById(R.id.main_live_stop_video_btn).performClick();
        Intent edit = waitForStarted(activity, QiniuVideoEditActivity.class);
        // A single line in the output file shows the cancelled recording was not joined to the
        // second.
        assertEquals(1, Files.readAllLines(new File(edit.getStringExtra("MP4_PATH")).toPath()).size());
    }

    /** The camera fragment's view is made again when it comes back from the back stack; saving shows the join's progress. */
    @Test
    public void cameraFragmentBackFromTheBackStackShowsTheJoinProgress() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LivePostCreateActivity activity = start(freeSlots(9));
        LivePostCameraFragment camera = LivePostCameraFragment.newInstance(new Bundle());
        FragmentManager fragments = activity.getSupportFragmentManager();
        // commitNow adds the fragment and creates its view at once.
        fragments.beginTransaction().add(R.id.contentFrame, camera).commitNow();
        // Removing it onto the back stack destroys its view but keeps the fragment; popping brings
        // it back with a newly created view, so the button clicked below belongs to that new view.
        fragments.beginTransaction().remove(camera).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        camera.getView().findViewById(R.id.main_live_stop_video_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cameraTabCapturesASquarePhotoAndPostsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LivePostCreateActivity activity = start(freeSlots(9));
        // The camera tab is chosen first, so video_btn takes a photo instead of recording.
        activity.findViewById(R.id.live_cover_type_camera).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.video_btn).performClick();
        // Capture and save finish in the background, so the post is awaited by polling.
        idleUntil(() -> !posted.isEmpty());
        assertEquals(2, posted.get(0).getType());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds only: decodeFile fills outWidth and outHeight without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(posted.get(0).getSelectedPaths().get(0), bounds);
        assertTrue(bounds.outWidth > 0);
        // Equal width and height: the captured photo is square.
        assertEquals(bounds.outWidth, bounds.outHeight);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editScreenDoneWithEventBusPostsTheVideoAndFinishes() {
        // With isEventBus set, the finished video goes out as a type 1 post carrying its hash.
        LivePostCreateActivity activity = start(freeSlots(9).putExtra("isEventBus", true));
        QiniuVideoOptionStatusEventEntity done = new QiniuVideoOptionStatusEventEntity();
        done.setVideoType(0);
        done.setOptionType(1);
        done.setHash("video-hash");
        EventBus.getDefault().post(done);
        assertEquals(1, posted.get(0).getType());
        assertEquals(Arrays.asList("video-hash"), posted.get(0).getSelectedPaths());
        assertTrue(activity.isFinishing());
    }

    /** Without the isEventBus extra a finished video (recorded or from the camera) is posted like photos. */
    @Test
    public void editScreenDoneWithoutTheExtraPostsTheVideoAndFinishes() {
        LivePostCreateActivity activity = start(freeSlots(9));
        // videoType 0 gives a type 1 post and videoType 1 a type 2 post, both with the hash as
        // their only path.
        for (int videoType = 0; videoType < 2; videoType++) {
            QiniuVideoOptionStatusEventEntity done = new QiniuVideoOptionStatusEventEntity();
            done.setVideoType(videoType);
            done.setOptionType(1);
            done.setHash("video-hash");
            EventBus.getDefault().post(done);
        }
        assertEquals(1, posted.get(0).getType());
        assertEquals(2, posted.get(1).getType());
        assertEquals(Arrays.asList("video-hash"), posted.get(1).getSelectedPaths());
        assertTrue(activity.isFinishing());
    }

    /**
     * Four rows: image 1, image 2 (png), video 3 and image 4; the photo grid lists only the three
     * images.
     */
    private LivePostCreateActivity openAlbumGrid() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        media("image/jpeg", 0);
        media("image/png", 0);
        media("video/mp4", 5000);
        media("image/jpeg", 0);
        LivePostCreateActivity activity = start(freeSlots(9));
        // The grid appears after a background query, so both its view and its three children are
        // awaited.
        idleUntil(() -> activity.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildCount() == 3);
        return activity;
    }

    private Intent freeSlots(int free) {
        // selectCount 0 with maxCount free leaves every slot free; freeSlots(9) shows 0/9 on the
        // next button.
        return new Intent(app, LivePostCreateActivity.class).putExtra("selectCount", 0).putExtra("maxCount", free);
    }

    private LivePostCreateActivity start(Intent intent) {
        controller = Robolectric.buildActivity(LivePostCreateActivity.class, intent).setup();
        return controller.get();
    }

    /** Adds a media row (bucket by kind) whose content is "image N" or "video N"; a video gets its duration. */
    private Uri media(String mimeType, long durationMs) {
        String kind = mimeType.startsWith("video/") ? "video" : "image";
        // Pre-increment numbers contents from 1 in each test, matching the _id FakeMediaStore
        // gives, which also starts at 1.
        byte[] content = (kind + " " + (++mediaCount)).getBytes(StandardCharsets.UTF_8);
        ContentValues values = new ContentValues();
        // The bucket is the kind, so images and videos fall into two albums.
        values.put("bucket_id", kind);
        values.put("bucket_display_name", kind);
        values.put("mime_type", mimeType);
        values.put("_size", content.length);
        values.put("duration", durationMs);
        Uri uri = app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        // Each uri's stream serves its content bytes, which later show up in copied and posted
        // files.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(content));
        if (durationMs > 0) {
            // Keyed by the path copyUriToCache gives for this uri, so the copy the screen reads
            // carries this duration.
            ShadowMediaMetadataRetriever.addMetadata(PathUtils.copyUriToCache(app, uri),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        }
        return uri;
    }

    private void pick(Activity activity, Intent result) {
        // Takes the screen's most recent start-for-result; if no picker was requested since the
        // last pick, picker is null and the next line throws.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the picker with RESULT_OK and the given data, then idles so work posted from the
        // result runs.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
    }

    private Intent waitForStarted(Activity activity, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        // Each poll drains all started intents and keeps the last one for the wanted class;
        // intents for other screens are dropped.
        idleUntil(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; each round lets background threads run,
        // then drains the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails when the condition never held within those rounds.
        assertTrue(done.getAsBoolean());
    }

    private static List<String> contents(List<String> paths) {
        List<String> contents = new ArrayList<>();
        for (String path : paths) {
            try {
                // Reads each file whole as UTF-8; an unreadable path fails the test with an
                // AssertionError carrying the cause.
                contents.add(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return contents;
    }
}

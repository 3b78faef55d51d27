/*
 * Tests LivePostCoverAdapter mostly without views. The list starts with an add tile of type 0, and
 * a video enters as type 1 ahead of photos of type 2. There are never more than nine tiles: the
 * add tile drops out when nine media fill them and comes back on delete. The tests check which
 * entity is the cover as covers are chosen, deleted and set from VideoCoverEventEntity values,
 * where only a user's choice moves the cover. The last two tests bind the video tile against the
 * local media server and wait for the holder to post its saved frame on the default bus, once with
 * the tile rebound to a photo in the meantime.
 */
package com.live.postCreate.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.live.postCreate.entity.LivePostPublishCoverEntity;
import com.live.postCreate.entity.VideoCoverEventEntity;
import com.live.postCreate.holder.LivePostCoverHolder;
import com.qiniu.server.MediaServer;
import com.qiniu.utils.Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivePostCoverAdapterTest {

    /**
     * The single default entity is the add tile, which types() shows as 0.
     */
    private static LivePostCoverAdapter adapterWithAddTile() {
        List<LivePostPublishCoverEntity> list = new ArrayList<>();
        list.add(new LivePostPublishCoverEntity());
        return new LivePostCoverAdapter(RuntimeEnvironment.getApplication(), list, 100);
    }

    /**
     * Joins the entity types in list order, so "0122" means add tile, video, photo, photo.
     */
    private static String types(LivePostCoverAdapter adapter) {
        StringBuilder builder = new StringBuilder();
        for (LivePostPublishCoverEntity entity : adapter.getCoverFileList()) builder.append(entity.getType());
        return builder.toString();
    }

    @Test
    public void photosAndVideoJoinBehindTheAddTileUpToNine() {
        LivePostCoverAdapter adapter = adapterWithAddTile();
        adapter.addPhoto(new ArrayList<>(Arrays.asList("/p/1.jpg", "/p/2.jpg")));
        // The video is inserted at index 1, ahead of the photos already added.
        adapter.addVideo("video-key");
        assertEquals("0122", types(adapter));
        assertEquals(1, adapter.getVideoCount());
        assertEquals(2, adapter.getPhotoCount());
        assertEquals(Arrays.asList("/p/1.jpg", "/p/2.jpg"), adapter.getPhotoList());
        assertEquals("video-key", adapter.getHeadingNew().get(0).getName());
        assertEquals("video", adapter.getHeadingNew().get(0).getType());
        assertEquals(1, adapter.getMinLeftPosition());

        // Five more photos make eight media plus the add tile, nine tiles in all.
        adapter.addPhoto(new ArrayList<>(Arrays.asList("3", "4", "5", "6", "7")));
        assertEquals("012222222", types(adapter));
        assertEquals(0, adapter.getMinLeftPosition());
        // A ninth medium fills all nine tiles, so the add tile drops out and the count stays 9.
        adapter.addPhoto(new ArrayList<>(Arrays.asList("8")));
        assertEquals("122222222", types(adapter));
        assertEquals(9, adapter.getItemCount());
    }

    @Test
    public void coverIsChosenAndMovesToTheFirstPhotoOnDelete() {
        LivePostCoverAdapter adapter = adapterWithAddTile();
        adapter.addPhoto(new ArrayList<>(Arrays.asList("/p/1.jpg", "/p/2.jpg", "/p/3.jpg")));
        List<LivePostPublishCoverEntity> list = adapter.getCoverFileList();
        // Before any choice, getCover(1) gives null while getCover(0) gives the first photo at
        // index 1, whose cover local path is that photo's file.
        assertNull(adapter.getCover(1));
        assertSame(list.get(1), adapter.getCover(0));
        assertEquals("/p/1.jpg", list.get(1).getCoverLocalPath());

        // Choosing index 3 after index 1 clears the flag on index 1, so only one entity holds the
        // cover.
        adapter.setCoverByPosition(1);
        adapter.setCoverByPosition(3);
        assertFalse(list.get(1).isCover());
        assertSame(list.get(3), adapter.getCover(1));
        assertEquals("/p/3.jpg", list.get(3).getCoverLocalPath());

        // Deleting the chosen cover moves the flag to the first photo, now index 1, and sets that
        // photo's path as its cover URL.
        adapter.delCoverByPosition(3);
        assertEquals("022", types(adapter));
        assertTrue(list.get(1).isCover());
        assertEquals("/p/1.jpg", list.get(1).getCoverUrl());

        // A full list has no add tile: deleting puts it back in front, and the cover goes to the first photo.
        adapter.addPhoto(new ArrayList<>(Arrays.asList("4", "5", "6", "7", "8", "9", "10")));
        assertEquals("222222222", types(adapter));
        // Deleting index 0 drops /p/1.jpg; the add tile returns at 0 and /p/2.jpg becomes the
        // cover.
        adapter.delCoverByPosition(0);
        assertEquals("022222222", types(adapter));
        assertTrue(adapter.getCoverFileList().get(1).isCover());
        assertEquals("/p/2.jpg", adapter.getCoverFileList().get(1).getCoverUrl());
    }

    @Test
    public void videoCoverEventSetsTheFrameAndOnlyAUserChoiceTakesTheCover() {
        LivePostCoverAdapter adapter = adapterWithAddTile();
        adapter.addPhoto(new ArrayList<>(Arrays.asList("/p/1.jpg")));
        adapter.addVideo("video-key");
        // In "012", index 2 is the photo, so the photo holds the cover before any video event.
        adapter.setCoverByPosition(2);
        List<LivePostPublishCoverEntity> list = adapter.getCoverFileList();

        // userOption is left unset; this event only stores the frame path on the video and leaves
        // its filePath and the cover as they were.
        VideoCoverEventEntity automatic = new VideoCoverEventEntity();
        automatic.setVideoHashCode("video-key");
        automatic.setImagePath("/f/first.png");
        adapter.setVideoCover(automatic);
        assertEquals("/f/first.png", list.get(1).getCoverLocalPath());
        assertEquals("video-key", list.get(1).getFilePath());
        assertFalse(list.get(1).isCover());
        assertTrue(list.get(2).isCover());

        // With userOption true, the video takes the cover from the photo and its filePath becomes
        // the frame path.
        VideoCoverEventEntity chosen = new VideoCoverEventEntity();
        chosen.setUserOption(true);
        chosen.setVideoHashCode("video-key");
        chosen.setImagePath("/f/chosen.png");
        adapter.setVideoCover(chosen);
        assertTrue(list.get(1).isCover());
        assertFalse(list.get(2).isCover());
        assertEquals("/f/chosen.png", list.get(1).getFilePath());
        assertSame(list.get(1), adapter.getCover(1));
    }

    /**
     * Filled by onCover while this instance is registered in bindVideo; JUnit makes a new instance
     * for each test, so it starts out null.
     */
    private VideoCoverEventEntity cover;

    @Subscribe
    public void onCover(VideoCoverEventEntity event) {
        cover = event;
    }

    /** Binds the stored video "clip.mp4" (position 1 after the add tile, before a photo) and gives what the holder posts. */
    private VideoCoverEventEntity bindVideo(boolean recycleForThePhoto) throws Exception {
        // Starts the server, points MEDIA_HOST at it and registers this instance; the finally
        // block undoes all three.
        MediaServer server = MediaServer.start();
        String mediaHost = Config.MEDIA_HOST;
        Config.MEDIA_HOST = server.url();
        EventBus.getDefault().register(this);
        try {
            server.store("clip.mp4", new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
            LivePostCoverAdapter adapter = adapterWithAddTile();
            // The video followed by one photo gives "012", so the video is at index 1 and the
            // photo at index 2.
            adapter.addVideo("clip.mp4");
            adapter.addPhoto(new ArrayList<>(Arrays.asList("/no/such/photo.jpg")));
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.bindViewHolder(holder, 1);
            Drawable shown = null;
            Object frameSave = null;
            if (recycleForThePhoto) {
                // The frame's target is kept here, so its late answer surely comes.
                frameSave = ReflectionHelpers.getField(holder, "coverTarget");
                // Rebinding the same holder to the photo tile; the drawable shown right after is
                // kept so the later frame can be shown not to replace it.
                adapter.bindViewHolder(holder, 2);
                shown = ((LivePostCoverHolder) holder).livePostCoverHolderImage.getDrawable();
            }
            // Anything held only weakly may be collected here, yet the frame must still be saved
            // and posted.
            System.gc();
            // If nothing is posted, cover stays null after 250 rounds and the calling test fails
            // on the null result.
            for (int i = 0; i < 250 && cover == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            Drawable now = ((LivePostCoverHolder) holder).livePostCoverHolderImage.getDrawable();
            if (recycleForThePhoto) {
                assertNotNull(frameSave);
                // The photo's drawable must still be the one shown right after the rebind.
                assertSame(shown, now);
            }
            return cover;
        } finally {
            EventBus.getDefault().unregister(this);
            Config.MEDIA_HOST = mediaHost;
            server.stop();
        }
    }

    @Test
    public void aBoundVideoTileSavesItsFrameThoughTheLoaderHoldsItsTargetWeakly() throws Exception {
        VideoCoverEventEntity event = bindVideo(false);
        assertEquals("clip.mp4", event.getVideoHashCode());
        // A non-empty file shows the frame was written before the event was posted.
        assertTrue(new File(event.getImagePath()).length() > 0);
    }

    @Test
    public void aTileRecycledForAPhotoBeforeTheFrameComesKeepsThePhotosImage() throws Exception {
        assertEquals("clip.mp4", bindVideo(true).getVideoHashCode());
    }
}

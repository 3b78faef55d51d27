/*
 * Lets the user pick a cover frame for a video. The video path becomes a full URL, and a
 * MediaPlayer is prepared on it only to learn its length. initVideoInfo then fills a horizontal,
 * snapping frame strip with frame image URLs, padded by three blank items at each end. Every
 * selection goes through loadTempCover, which shows the frame in the large preview and highlights
 * it; a selection comes from the initial load, the first scroll or an EventBus selection event. On
 * confirm, saveBitmap downloads the chosen frame with Picasso, writes it as a PNG file and posts a
 * VideoCoverEventEntity before the screen closes.
 */
package com.live.postCreate;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import cn.sellalio.R;

import com.live.postCreate.adapter.LivePostCoverSelectedAdapter;
import com.live.postCreate.entity.VideoCoverEventEntity;
import com.live.postCreate.entity.VideoCoverSecletEntity;
import com.qiniu.utils.Config;
import com.qiniu.utils.UiUtils;
import com.sigo.app.MyApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频封面选择详图
 */

public class LivePostVideoSelectCoverActivity extends BaseAcitivity implements View.OnClickListener {
    private ImageView coverVideoFrameDetailImage;
    private RecyclerView coverVideoFrameRecyclerView;
    LivePostCoverSelectedAdapter mLivePostCoverSelectedAdapter;
    /**
     * Cleared on the first scroll callback, so message 2, which picks the centre frame, is
     * scheduled only once per screen.
     */
    boolean isFirst = true;
    MediaPlayer mediaPlayer;
    String filePath;//视频路径
    String fileImagePath;//视频帧截图地址前缀
    LinearLayoutManager llm;
    /**
     * URL of the frame last shown in the preview, which saveBitmap downloads. Only a non-empty
     * path ever replaces it.
     */
    String tempUrlPath;
    /**
     * Main-thread messages: 0 builds the frame strip once the player is prepared, 2 picks the
     * frame near the middle of the visible strip, and 3 closes the screen after the cover is
     * saved. Any other code falls through the switch and does nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initVideoInfo();
                    break;
                case 2:
                    // 选中可见区域中间的一帧，占位项为空时向两侧取
                    int firstPosition = llm.findFirstVisibleItemPosition();
                    // Example: with first visible position 5, item 8 is chosen if it has a URL; if
                    // item 8 is blank, item 9 is chosen; if both 8 and 9 are blank, item 7 is
                    // chosen. Blank items are the padding at the two ends of the strip.
                    if (TextUtils.isEmpty(mLivePostCoverSelectedAdapter.getImagePath(firstPosition + 3)) && TextUtils.isEmpty(mLivePostCoverSelectedAdapter.getImagePath(firstPosition + 4))) {
                        loadTempCover(mLivePostCoverSelectedAdapter.getImagePath(firstPosition + 2), firstPosition + 2);
                    } else if (TextUtils.isEmpty(mLivePostCoverSelectedAdapter.getImagePath(firstPosition + 3))) {
                        loadTempCover(mLivePostCoverSelectedAdapter.getImagePath(firstPosition + 4), firstPosition + 4);
                    } else
                        loadTempCover(mLivePostCoverSelectedAdapter.getImagePath(firstPosition + 3), firstPosition + 3);
                    break;
                case 3:
                    finish();
                    break;
            }
        }
    };
    private TextView backBtn;
    private TextView okBtn;
    /**
     * Picasso holds a target only weakly and this screen finishes at once, so the save is kept
     * here until it ends.
     */
    private static Target saveTarget;

    @Override
    protected void initializeData() {

    }

    @Override
    protected void initializeView() {
        setContentView(R.layout.main_live_post_select_cover_activity);
        filePath = getIntent().getStringExtra("filePath");
        mediaPlayer = new MediaPlayer();
        // A path without an http prefix gets Config.MEDIA_HOST put in front, so "v/a.mp4" becomes
        // MEDIA_HOST followed by "v/a.mp4".
        if (!filePath.startsWith("http"))
            filePath = Config.MEDIA_HOST + filePath;
        // Each frame URL is this prefix followed by an offset in whole seconds, as built in
        // initVideoInfo.
        fileImagePath = filePath + "?vframe/png/offset/";
        backBtn = findViewById(R.id.back_btn);
        okBtn = findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        coverVideoFrameDetailImage = findViewById(R.id.cover_video_frame_detail_image);
        coverVideoFrameRecyclerView = findViewById(R.id.cover_video_frame_recycler_view);
        llm = new LinearLayoutManager(this);
        //设置布局管理器
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        coverVideoFrameRecyclerView.setLayoutManager(llm);

        // After a drag or fling, LinearSnapHelper settles the strip so the item nearest its centre
        // sits in the middle.
        SnapHelper mSnapHelper = new LinearSnapHelper();
        mSnapHelper.attachToRecyclerView(coverVideoFrameRecyclerView);//将RecyclerView绑定
        mHandler.sendEmptyMessage(1);
        EventBus.getDefault().register(this);
        // The remote source is prepared off the main thread; initVideoInfo runs once it is prepared.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Posting message 0 with a 500 ms delay makes initVideoInfo run through the
                // handler rather than inside the player callback.
                mHandler.sendEmptyMessageDelayed(0, 500);
            }
        });
        // If setting the source or starting preparation throws, the error is only printed. No
        // prepared callback follows, so the strip is never filled.
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        coverVideoFrameRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isFirst) {
                    isFirst = false;
                    mHandler.sendEmptyMessageDelayed(2, 100);
                }
            }
        });
    }

    /**
     * The player, prepared in initializeView, is used only to read the duration and is released
     * at once.
     */
    private void initVideoInfo() {
        try {
            // getDuration is in milliseconds, and integer division gives whole seconds, so 45500
            // ms becomes 45.
            long videoTimeLong = mediaPlayer.getDuration() / 1000;
            try {
                // The player has no other use after the duration is read, so it is stopped and
                // released here. A failure while releasing is printed and the strip is still
                // built.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> images = new ArrayList<>();
            // The three blank items before the frames put the first frame at index 3. Blank
            // entries are skipped by the preview load in loadTempCover.
            images.add("");
            images.add("");
            images.add("");
            // Up to 20 s there is one frame per second, so a 12 s video gives offsets 0 to 11.
            if (videoTimeLong <= 20) {
                for (int i = 0; i < videoTimeLong; i++) {
                    images.add(fileImagePath + i);
                }
            } else if (videoTimeLong < 60) {
                // Between 21 and 59 s the step is 1 or 2. For example, 45 s gives step 2 and
                // offsets 0, 2, ..., 44, which is 23 frames.
                int step = (int) videoTimeLong / 20;
                if (step == 0) step = 1;
                for (int i = 0; i < videoTimeLong; i += step) {
                    images.add(fileImagePath + i);
                }
            } else {
                // From 60 s on the step is at least 3. For example, 125 s gives step 6 and offsets
                // 0, 6, ..., 120, which is 21 frames.
                int step = (int) videoTimeLong / 20;
                if (step == 0) step = 9;
                for (int i = 0; i < videoTimeLong; i += step) {
                    images.add(fileImagePath + i);
                }
            }
            images.add("");
            images.add("");
            images.add("");
            mLivePostCoverSelectedAdapter = new LivePostCoverSelectedAdapter(this, images);
            coverVideoFrameRecyclerView.setAdapter(mLivePostCoverSelectedAdapter);
            // Selects the first frame at start. For a video under one second no frames are added,
            // so index 3 is a trailing blank item and only the highlight moves.
            loadTempCover(images.get(3), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A blank URL skips the preview load and leaves tempUrlPath unchanged, but the highlight still
     * moves to position and the whole strip is redrawn to show it.
     */
    private void loadTempCover(String imagePathUrl, int position) {
        if (!TextUtils.isEmpty(imagePathUrl)) {
            tempUrlPath = imagePathUrl;
            Picasso.with(this).load(imagePathUrl).placeholder(R.drawable.zhanwei200x200).config(Bitmap.Config.RGB_565).into(coverVideoFrameDetailImage);
        }
        mLivePostCoverSelectedAdapter.setSelectPostion(position);
        mLivePostCoverSelectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_btn) {
            saveBitmap();
        } else if (id == R.id.back_btn) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSelectPhoto(VideoCoverSecletEntity mEntity) {
        loadTempCover(mEntity.getImagePath(), mEntity.getPosition());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initializeView.
        EventBus.getDefault().unregister(this);
        mediaPlayer.release();
    }

    /**
     * Downloads the frame at tempUrlPath again through Picasso into the target held in saveTarget,
     * then closes the screen without waiting. The file write and the event post happen later, in
     * the target's callback.
     */
    private void saveBitmap() {
        try {
            Picasso.with(UiUtils.getContext()).load(tempUrlPath).placeholder(R.drawable.zhanwei200x200).config(Bitmap.Config.RGB_565).into(saveTarget = new Target() {
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // Clearing the static reference on either outcome ends the hold on the target.
                    saveTarget = null;
                }

                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    saveTarget = null;
                    try {
                        // The file name is the current time in milliseconds plus ".png" under
                        // Config.VIDEO_STORAGE_DIR. The directory created next is
                        // Config.VIDEO_STORAGE_DIR_NAME inside the app's external files directory.
                        String path = Config.VIDEO_STORAGE_DIR + System.currentTimeMillis() + ".png";
                        File appDir = new File(MyApplication.getContext().getExternalFilesDir(null), Config.VIDEO_STORAGE_DIR_NAME);
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(path);
                        // A full-size copy of the loaded bitmap is written as PNG; PNG is lossless
                        // and ignores the quality value of 100.
                        Bitmap cutBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, false);
                        cutBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.close();
                        // Listeners receive the saved file path, cover source type 1 and the
                        // filePath extra as it was passed in, before the media host was put in
                        // front.
                        VideoCoverEventEntity mEventEntity = new VideoCoverEventEntity();
                        mEventEntity.setUserOption(true);
                        mEventEntity.setCoverSrcType(1);
                        mEventEntity.setImagePath(path);
                        mEventEntity.setVideoHashCode(getIntent().getStringExtra("filePath"));
                        EventBus.getDefault().post(mEventEntity);
                        // Message 3 finishes the screen through the handler.
                        mHandler.sendEmptyMessage(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

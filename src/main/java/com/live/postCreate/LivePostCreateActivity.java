/*
 * Media-selection screen with photo, video and camera tabs that hands the chosen media on through
 * EventBus or a started Intent and then closes. onCreate reads the limits and flags from the
 * launching Intent and registers the system picker. It then opens a tab through changeFragment,
 * which checks permissions and shows one of three fragments in contentFrame by hiding the others.
 * Below API 33, photos come from the system picker, are copied to cache paths and are kept in
 * mSelectedPaths. From API 33, albums load asynchronously and build MyPhotoFragment. Finished
 * videos come back as QiniuVideoOptionStatusEventEntity events that end the screen.
 */
package com.live.postCreate;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;

import cn.sellalio.R;

import com.gyf.barlibrary.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.live.PermissionDescription;
import com.live.PermissionInterceptor;
import com.live.postCreate.entity.LiveTopicEntity;
import com.live.postCreate.entity.SelectPhotoEventEntity;
import com.live.postCreate.entity.TrimmerVideoEventEntity;
import com.live.postCreate.fragment.LivePostSelectedPhotosFragment;
import com.live.postCreate.fragment.LivePostVideoFragment;
import com.live.postCreate.matisse.MyPhotoFragment;
import com.live.postCreate.utils.ToastUtils;
import com.qiniu.entity.QiniuVideoOptionStatusEventEntity;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.AlbumCollection;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the selection source for MyPhotoFragment, the album loader's callback and the
 * selected-photos fragment's listener, so all three reach back into this activity's state.
 */
public class LivePostCreateActivity extends TrimmerVideoActivity
        implements View.OnClickListener,
        MyPhotoFragment.SelectionProvider, AlbumCollection.AlbumCallbacks
        , LivePostSelectedPhotosFragment.Listener {

    public TextView rightTextView, backBtn;
    /**
     * Optional topic from the launching Intent, passed to every fragment and result Intent built
     * here; it stays null when the extra is absent.
     */
    LiveTopicEntity mLiveTopicEntity;
    private TextView liveCoverTypePhoto, liveCoverTypeVideo, liveCoverTypeCamera;
    /**
     * Tab indices that changeFragment and onClick use to pick a branch.
     */
    private final int FRAGMENT_PHOTO = 0;
    private final int FRAGMENT_VIDEO = 1;
    private final int FRAGMENT_CAMERA = 2;
    LivePostVideoFragment mLivePostVideoFragment;
    MyPhotoFragment mMyPhotoFragment;
    private ImmersionBar mImmersionBar;
    boolean isEventBus = true;
    /**
     * hasVideo controls whether the video tab is shown; isOnlyVideo limits the system picker to
     * videos.
     */
    boolean hasVideo = true;
    boolean isOnlyVideo = false;
    /**
     * Remaining picture slots: the maxCount extra minus the selectCount already chosen; 0 means
     * there is no room for photos.
     */
    int maxCount = 0;
    int selectCount = 0;
    /**
     * -1 matches no tab, so the first changeFragment call always runs.
     */
    private int currentFragment = -1;
    /** 无 READ_MEDIA_* 时，在内存中维护已选相册路径，顶部列表预览 */
    private final ArrayList<String> mSelectedPaths = new ArrayList<>();
    /**
     * Created only on the system-picker path, which is below API 33.
     */
    private LivePostSelectedPhotosFragment mSelectedPhotosFragment;
    /**
     * Registered once in onCreate, so its batch size is fixed from maxCount at that point.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> photoPickerLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_live_new_create_post_activity);
        // Registered before any fragment is built so the trimmer and video-option events are
        // received; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Without the extra the field's initial true stays: a finished video is posted like photos.
        isEventBus = getIntent().getBooleanExtra("isEventBus", isEventBus);
        hasVideo = getIntent().getBooleanExtra("isNeedVideo", true);
        isOnlyVideo = getIntent().getBooleanExtra("isOnlyVideo", false);
        if (getIntent().hasExtra("liveTopicEntity"))
            mLiveTopicEntity = (LiveTopicEntity) getIntent().getSerializableExtra("liveTopicEntity");
        selectCount = getIntent().getIntExtra("selectCount", 8);
        // Example: maxCount 9 and selectCount 3 leave 6 slots; with both extras missing, the
        // defaults give 8 - 8 = 0.
        maxCount = getIntent().getIntExtra("maxCount", 8) - selectCount;
        // Must follow the maxCount line because the picker's batch limit is taken from it. It must
        // also stay in onCreate, since result launchers have to be registered before the activity
        // is started.
        registerPhotoPicker();
        initImmersionBar();
        // initView must run before addClick and the visibility calls below, which use the views it
        // finds.
        initView();
        addClick();
        liveCoverTypeVideo.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        liveCoverTypePhoto.setVisibility(View.VISIBLE);
        // With no photo slots and video allowed, the camera tab is hidden and the screen opens on
        // video; otherwise it opens on photos, even when maxCount is 0.
        if (hasVideo && maxCount == 0) {
            liveCoverTypeCamera.setVisibility(View.GONE);
            changeFragment(FRAGMENT_VIDEO);
        } else {
            changeFragment(FRAGMENT_PHOTO);
        }
    }


    private void initView() {
        liveCoverTypePhoto = findViewById(R.id.live_cover_type_photo);
        liveCoverTypeVideo = findViewById(R.id.live_cover_type_video);
        liveCoverTypeCamera = findViewById(R.id.live_cover_type_camera);
        rightTextView = findViewById(R.id.right_title_tv);
        backBtn = findViewById(R.id.back_btn);
    }

    private void addClick() {
        liveCoverTypePhoto.setOnClickListener(this);
        liveCoverTypeVideo.setOnClickListener(this);
        liveCoverTypeCamera.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    /**
     * Marks the chosen tab as selected at once, then shows its fragment, possibly only after an
     * asynchronous permission result. A call for the tab that is already current does nothing.
     */
    private void changeFragment(int position) {
        if (currentFragment != position) {
            liveCoverTypePhoto.setSelected(position == FRAGMENT_PHOTO);
            liveCoverTypeVideo.setSelected(position == FRAGMENT_VIDEO);
            liveCoverTypeCamera.setSelected(position == FRAGMENT_CAMERA);
            switch (position) {
                case FRAGMENT_VIDEO:
                    // Video and camera both need camera and audio-recording permission; initVideo
                    // runs only when none of the requested permissions is denied, and otherwise
                    // nothing is shown.
                    boolean recordGranted = XXPermissions.isGrantedPermissions(this,
                            Arrays.asList(PermissionLists.getCameraPermission(), PermissionLists.getRecordAudioPermission()));
                    if (!recordGranted) {
                        XXPermissions.with(this)
                                .permission(PermissionLists.getCameraPermission())
                                .permission(PermissionLists.getRecordAudioPermission())
                                .interceptor(new PermissionInterceptor())  //自定义弹框
                                .description(new PermissionDescription())   //自定义提示语
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onResult(List<IPermission> granted, List<IPermission> denied) {
                                        if (denied.isEmpty()) {
                                            initVideo();
                                        }
                                    }
                                });
                    } else {
                        initVideo();
                    }
                    break;
                case FRAGMENT_PHOTO:
                    // Below API 33, video-only mode opens the system picker directly instead of
                    // the selected-photos list.
                    if (isUseSystemPhotoPicker()) {
                        if (isOnlyVideo) {
                            launchPhotoPicker();
                        } else {
                            initSelectedPhotosFragment();
                        }
                    } else {
                        // From API 33, media is read through READ_MEDIA_IMAGES and
                        // READ_MEDIA_VIDEO and shown in the album fragment.
                        requestReadMediaPermissionsAndInitPhoto();
                    }
                    break;
                case FRAGMENT_CAMERA:
                    boolean cameraGranted = XXPermissions.isGrantedPermissions(this,
                            Arrays.asList(PermissionLists.getCameraPermission(), PermissionLists.getRecordAudioPermission()));
                    // Same permission pair as the video tab; initCamera runs only when none is
                    // denied.
                    if (!cameraGranted) {
                        XXPermissions.with(this)
                                .permission(PermissionLists.getCameraPermission())
                                .permission(PermissionLists.getRecordAudioPermission())
                                .interceptor(new PermissionInterceptor())  //自定义弹框
                                .description(new PermissionDescription())   //自定义提示语
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onResult(List<IPermission> granted, List<IPermission> denied) {
                                        if (denied.isEmpty()) {
                                            initCamera();
                                        }
                                    }
                                });
                    } else {
                        initCamera();
                    }
                    break;
            }

            // Set here even while a permission request is still open, so the tab counts as current
            // before its fragment appears.
            currentFragment = position;
        }
    }

    /**
     * True below API 33 (TIRAMISU); only there are the system picker and cached copies used, and
     * from 33 the album loader with read-media permissions is used instead.
     */
    private boolean isUseSystemPhotoPicker() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Hides the video and album fragments and shows the selected-photos list, creating it with
     * maxCount on the first call. On later calls it is given mSelectedPaths so it picks up changes
     * made while it was hidden.
     */
    private void initSelectedPhotosFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mLivePostVideoFragment != null) {
            ft.hide(mLivePostVideoFragment);
        }
        if (mMyPhotoFragment != null) {
            ft.hide(mMyPhotoFragment);
        }
        if (mSelectedPhotosFragment == null) {
            mSelectedPhotosFragment = LivePostSelectedPhotosFragment.newInstance(maxCount);
            ft.add(R.id.contentFrame, mSelectedPhotosFragment);
        } else {
            ft.show(mSelectedPhotosFragment);
            mSelectedPhotosFragment.setPaths(mSelectedPaths);
        }
        updateRightTextViewForPicker();
        ft.commit();
    }

    /**
     * Shows the album fragment at once when both read-media permissions are held; otherwise it
     * asks for them and continues only if none is denied.
     */
    private void requestReadMediaPermissionsAndInitPhoto() {
        if (XXPermissions.isGrantedPermissions(this,
                Arrays.asList(PermissionLists.getReadMediaImagesPermission(),
                        PermissionLists.getReadMediaVideoPermission()))) {
            initPhoto();
            return;
        }
        XXPermissions.with(this)
                .permission(PermissionLists.getReadMediaImagesPermission())
                .permission(PermissionLists.getReadMediaVideoPermission())
                .interceptor(new PermissionInterceptor())
                .description(new PermissionDescription())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> granted, List<IPermission> denied) {
                        if (denied.isEmpty()) {
                            initPhoto();
                        }
                    }
                });
    }

    /**
     * Called by the selected-photos fragment to add more pictures through the system picker.
     */
    @Override
    public void onOpenAlbum() {
        launchPhotoPicker();
    }

    @Override
    public void onDeletePhoto(String path) {
        mSelectedPaths.remove(path);
        if (mSelectedPhotosFragment != null) {
            mSelectedPhotosFragment.setPaths(mSelectedPaths);
        }
        updateRightTextViewForPicker();
    }

    /**
     * Example: 2 picked out of maxCount 6 gives the label with (2/6); with maxCount 0, no count is
     * shown.
     */
    private void updateRightTextViewForPicker() {
        if (maxCount > 0) {
            rightTextView.setText("下一步(" + mSelectedPaths.size() + "/" + maxCount + ")");
        } else {
            rightTextView.setText("下一步");
        }
    }

    /**
     * Sends a copy of the picked paths with type 2 and closes the screen; the copy keeps the
     * posted list separate from mSelectedPaths.
     */
    private void postSelectedPhotosAndFinish() {
        SelectPhotoEventEntity entity = new SelectPhotoEventEntity();
        entity.setSelectedPaths(new ArrayList<>(mSelectedPaths));
        entity.setType(2);
        EventBus.getDefault().post(entity);
        finish();
    }

    private void registerPhotoPicker() {
        // PickMultipleVisualMedia rejects a limit under 2, so at least 2 is passed. With maxCount
        // 1 the user may pick two, and the remaining-slot check below cuts the result back to one.
        int batchLimit = Math.max(2, maxCount);
        photoPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.PickMultipleVisualMedia(batchLimit),
                new ActivityResultCallback<List<Uri>>() {
                    @Override
                    public void onActivityResult(List<Uri> uris) {
                        // Null or empty means the picker was closed without a choice.
                        if (uris == null || uris.isEmpty()) {
                            return;
                        }
                        // If any returned item has a video MIME type, the first such item is used
                        // alone and the rest of the batch is ignored.
                        Uri firstVideoUri = null;
                        for (Uri uri : uris) {
                            String mime = getContentResolver().getType(uri);
                            if (mime != null && mime.startsWith("video/")) {
                                firstVideoUri = uri;
                                break;
                            }
                        }
                        if (firstVideoUri != null) {
                            // A large video is copied on a worker thread; trimmerVideo gets the path
                            // on the main thread.
                            final Uri videoUri = firstVideoUri;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String videoPath = copyUriToCache(videoUri);
                                    if (videoPath != null) {
                                        EventBus.getDefault().post(new TrimmerVideoEventEntity(videoPath));
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(LivePostCreateActivity.this,
                                                        "无法读取该视频，请重试");
                                            }
                                        });
                                    }
                                }
                            }).start();
                            return;
                        }
                        // Images are copied here on the main thread. Example: maxCount 6, 4
                        // already picked and 5 returned give left 2 and n 2, so only the first two
                        // are copied; with left at 0 or below, nothing is copied.
                        int left = maxCount - mSelectedPaths.size();
                        int n = Math.min(left, uris.size());
                        int failed = 0;
                        for (int i = 0; i < n; i++) {
                            String path = copyUriToCache(uris.get(i));
                            // A null from the copy means the item could not be read; it is counted
                            // and skipped. A path already held is not added again.
                            if (path == null) {
                                failed++;
                            } else if (!mSelectedPaths.contains(path)) {
                                mSelectedPaths.add(path);
                            }
                        }
                        if (mSelectedPhotosFragment != null) {
                            mSelectedPhotosFragment.setPaths(mSelectedPaths);
                        }
                        updateRightTextViewForPicker();
                        if (failed > 0) {
                            ToastUtils.showToast(LivePostCreateActivity.this,
                                    "部分图片无法读取，已跳过 " + failed + " 张");
                        }
                    }
                });
    }

    /**
     * Does nothing if registration has not happened; asks for videos only in video-only mode, and
     * for images and videos otherwise.
     */
    private void launchPhotoPicker() {
        if (photoPickerLauncher == null) {
            return;
        }
        ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType = isOnlyVideo
                ? ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE
                : ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE;
        photoPickerLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(mediaType)
                .build());
    }

    /**
     * Callers treat a null result as an item that could not be read.
     */
    private String copyUriToCache(Uri uri) {
        return PathUtils.copyUriToCache(this, uri);
    }

    /**
     * The first time, the album fragment is built only after albums load asynchronously;
     * afterwards the existing one is shown and the others are hidden.
     */
    private void initPhoto() {
        if (mMyPhotoFragment == null) {
            initPhotoFragment();
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (mLivePostVideoFragment != null) {
                ft.hide(mLivePostVideoFragment);
            }
            if (mSelectedPhotosFragment != null) {
                ft.hide(mSelectedPhotosFragment);
            }
            ft.show(mMyPhotoFragment);
            ft.commit();
        }
    }

    /**
     * Shows the shared video fragment with mode true, creating and adding it on first use; both
     * photo fragments are hidden in either case.
     */
    private void initVideo() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mLivePostVideoFragment == null) {
            if (mMyPhotoFragment != null) {
                ft.hide(mMyPhotoFragment);
            }
            if (mSelectedPhotosFragment != null) {
                ft.hide(mSelectedPhotosFragment);
            }
            initVideoFragment(true);
            ft.add(R.id.contentFrame, mLivePostVideoFragment);
        } else {
            if (mMyPhotoFragment != null) {
                ft.hide(mMyPhotoFragment);
            }
            if (mSelectedPhotosFragment != null) {
                ft.hide(mSelectedPhotosFragment);
            }
            mLivePostVideoFragment.updateOptionModel(true);
            ft.show(mLivePostVideoFragment);
        }
        ft.commit();
    }

    /**
     * Shows the same fragment as initVideo but with mode false; on first use, the mode is set both
     * through the bundle and through updateOptionModel.
     */
    private void initCamera() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mLivePostVideoFragment == null) {
            if (mMyPhotoFragment != null) {
                ft.hide(mMyPhotoFragment);
            }
            if (mSelectedPhotosFragment != null) {
                ft.hide(mSelectedPhotosFragment);
            }
            initVideoFragment(false);
            mLivePostVideoFragment.updateOptionModel(false);
            ft.add(R.id.contentFrame, mLivePostVideoFragment);
        } else {
            // When reached directly from changeFragment, currentFragment still names the tab being
            // left, because it is updated after the switch.
            if (currentFragment == FRAGMENT_PHOTO && mMyPhotoFragment != null) {
                ft.hide(mMyPhotoFragment);
            }
            if (mSelectedPhotosFragment != null) {
                ft.hide(mSelectedPhotosFragment);
            }
            mLivePostVideoFragment.updateOptionModel(false);
            ft.show(mLivePostVideoFragment);
        }
        ft.commit();
    }

    /**
     * Starts an album query with this activity as the callback, and the result comes back in
     * onAlbumLoad. No saved state is restored, and any exception is only printed, which leaves
     * mMyPhotoFragment null.
     */
    private void initPhotoFragment() {
        try {
            AlbumCollection mAlbumCollection = new AlbumCollection();
            mAlbumCollection.onCreate(this, this);
            mAlbumCollection.onRestoreInstanceState(null);
            mAlbumCollection.loadAlbums();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取相册相应的执行方法
     *
     * @param cursor
     */
    @Override
    public void onAlbumLoad(final Cursor cursor) {
        // Handles the cursor on the main thread through a posted Runnable; only its first row is
        // read, and it becomes the album the fragment opens on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cursor.moveToPosition(0);
                Album album = Album.valueOf(cursor);
                // When that album is the all-media album and capture is enabled in the shared
                // SelectionSpec, its count gains the capture entry.
                if (album.isAll() && SelectionSpec.getInstance().capture) {
                    album.addCaptureCount();
                }
                onAlbumSelected(album);
            }
        });

    }

    @Override
    public void onAlbumReset() {

        Log.e("devtag", "onAlbumReset = ");
    }

    private void onAlbumSelected(Album album) {
        // An empty all-media album stops here, so no album fragment is created and the next
        // initPhoto starts another load.
        if (album.isAll() && album.isEmpty()) {
            return;
        }
        try {
            // Resets the label to a zero count, for example (0/6) for maxCount 6.
            if (maxCount > 0) {
                rightTextView.setText("下一步(0/" + maxCount + ")");
            } else {
                rightTextView.setText("下一步");
            }

            // Each call builds and adds a fresh fragment with the current limits, flags and topic.
            mMyPhotoFragment = MyPhotoFragment.newInstance(album, maxCount, isEventBus, hasVideo, mLiveTopicEntity, isOnlyVideo);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (mLivePostVideoFragment != null) {
                ft.hide(mLivePostVideoFragment);
            }
            if (mSelectedPhotosFragment != null) {
                ft.hide(mSelectedPhotosFragment);
            }
            ft.add(R.id.contentFrame, mMyPhotoFragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The isVideo flag and the optional topic travel in the arguments bundle; the fragment is only
     * stored here, and the caller adds it.
     */
    private void initVideoFragment(boolean isVideo) {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isVideo", isVideo);
        if (mLiveTopicEntity != null)
            mBundle.putSerializable("liveTopicEntity", mLiveTopicEntity);
        mLivePostVideoFragment = LivePostVideoFragment.newInstance(mBundle);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_cover_type_photo) {
            changeFragment(FRAGMENT_PHOTO);
        } else if (id == R.id.live_cover_type_video) {
            changeFragment(FRAGMENT_VIDEO);
        } else if (id == R.id.live_cover_type_camera) {
            changeFragment(FRAGMENT_CAMERA);
        } else if (id == R.id.right_title_tv) {
            // The next button acts only on the photo tab; on the other tabs it does nothing.
            if (currentFragment == FRAGMENT_PHOTO) {
                if (maxCount > 0) {
                    // Below API 33, video-only mode reopens the picker; otherwise it posts the
                    // cached paths, or asks for a picture when none is chosen.
                    if (isUseSystemPhotoPicker()) {
                        if (isOnlyVideo) {
                            launchPhotoPicker();
                        } else if (!mSelectedPaths.isEmpty()) {
                            postSelectedPhotosAndFinish();
                        } else {
                            ToastUtils.showToast(this, "请选择图片");
                        }
                    } else {
                        // From API 33, the album fragment posts its own selection; nothing happens
                        // if it has not loaded yet.
                        if (mMyPhotoFragment != null) {
                            mMyPhotoFragment.postSelectedPhotos();
                        }
                    }
                } else {
                    // With no photo slots left, the user is asked to choose a video instead, but
                    // only when video is allowed.
                    if (hasVideo) {
                        ToastUtils.showToast(this, "请选择视频");
                    }
                }
            }
        } else if (id == R.id.back_btn) {
            finish();
        }
    }

    private void initImmersionBar() {
        // Dark status-bar text; the bar is released in onDestroy.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    public SelectedItemCollection provideSelectedItemCollection() {
        return mMyPhotoFragment.getmSelectedCollection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration from onCreate so no further events reach this finished
        // activity.
        EventBus.getDefault().unregister(LivePostCreateActivity.this);
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    /**
     * Delivered on the main thread even when posted from the picker's copy thread, then passes the
     * cached path to initTrimmer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trimmerVideo(TrimmerVideoEventEntity entity) {
        if (entity != null) {
            initTrimmer(entity.getVideoPath());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoChange(QiniuVideoOptionStatusEventEntity entity) {
        if (entity != null && entity.getOptionType() == 1) {
            if (entity.getVideoType() == 0) {
                if (isEventBus) {
                    ArrayList<String> mSelectedMedia = new ArrayList<>();
                    mSelectedMedia.add(entity.getHash());
                    SelectPhotoEventEntity selectPhotoEventEntity = new SelectPhotoEventEntity();
                    selectPhotoEventEntity.setSelectedPaths(mSelectedMedia);
                    selectPhotoEventEntity.setType(1);
                    EventBus.getDefault().post(selectPhotoEventEntity);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("videoPath", entity.getHash());
                    if (mLiveTopicEntity != null)
                        intent.putExtra("liveTopicEntity", mLiveTopicEntity);
                    startActivity(intent);
                    finish();
                }
            } else if (entity.getVideoType() == 1) {
                if (isEventBus) {
                    ArrayList<String> mSelectedMedia = new ArrayList<>();
                    mSelectedMedia.add(entity.getHash());
                    SelectPhotoEventEntity selectPhotoEventEntity = new SelectPhotoEventEntity();
                    selectPhotoEventEntity.setSelectedPaths(mSelectedMedia);
                    selectPhotoEventEntity.setType(2);
                    EventBus.getDefault().post(selectPhotoEventEntity);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("videoPath", entity.getHash());
                    intent.putExtra("isCamera", true);
                    if (mLiveTopicEntity != null)
                        intent.putExtra("liveTopicEntity", mLiveTopicEntity);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Shows or hides the tabs as a group: the video tab only when hasVideo, and the photo and
     * camera tabs only when maxCount > 0, so with no photo slots those two keep their current
     * visibility.
     */
    public void changeBottomTypeShow(boolean isShow) {
        if (hasVideo) {
            liveCoverTypeVideo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (maxCount > 0) {
            liveCoverTypePhoto.setVisibility(isShow ? View.VISIBLE : View.GONE);
            liveCoverTypeCamera.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives the same event as updateVideoChange; any optionType 1 event closes the screen,
     * whatever the videoType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiveVideoInfo(QiniuVideoOptionStatusEventEntity entity) {
        if (entity != null && entity.getOptionType() == 1) {
            finish();
        }
    }
}

/*
 * Shows a grid of one gallery album's media so the user can pick items, then hands the picked file
 * paths to the rest of the app. newInstance packs the album and options into arguments.
 * onCreateView reads them back and configures the shared Matisse SelectionSpec. onViewCreated
 * wires the buttons and starts the album cursor load, whose results feed MyAlbumMediaAdapter. The
 * adapter marks items in the host's SelectionProvider collection, while this fragment's own
 * collection drives the counter label and the posted result, which goes out on the default
 * EventBus before the activity finishes.
 */
package com.live.postCreate.matisse;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.live.postCreate.LivePostCreateActivity;
import com.live.postCreate.entity.LiveTopicEntity;
import com.live.postCreate.entity.SelectPhotoEventEntity;
import com.live.postCreate.utils.ToastUtils;
import com.qiniu.utils.ListUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.AlbumMediaCollection;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.widget.MediaGridInset;
import com.zhihu.matisse.internal.utils.UIUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives cursors from AlbumMediaCollection and check and click events from the adapter, relaying
 * the latter to the host when it implements the matching listener.
 */
public class MyPhotoFragment extends Fragment implements AlbumMediaCollection.AlbumMediaCallbacks,
        MyAlbumMediaAdapter.CheckStateListener, MyAlbumMediaAdapter.OnMediaClickListener {

    public static final String EXTRA_ALBUM = "extra_album";
    public static final String MAX_SELECT_COUNT = "max_select_count";

    TextView selectPhotoNextBtn;
    View closeBtn;

    SelectionSpec selectionSpec;
    private final AlbumMediaCollection mAlbumMediaCollection = new AlbumMediaCollection();
    private RecyclerView mRecyclerView;
    private MyAlbumMediaAdapter mAdapter;
    private SelectionProvider mSelectionProvider;
    private MyAlbumMediaAdapter.CheckStateListener mCheckStateListener;
    private MyAlbumMediaAdapter.OnMediaClickListener mOnMediaClickListener;
    private SelectedItemCollection mSelectedCollection;
    boolean isEventBus = false;
    boolean canSelectVideo = true;
    /**
     * Placeholder until initMatisseInfo overwrites it from the arguments, where the fallback is
     * also 8.
     */
    int maxCount = 8;
    boolean isOnlyVideo = false;

    public static MyPhotoFragment newInstance(Album album, int maxCount, boolean isEventBus,
                                              boolean canSelectVideo, LiveTopicEntity liveTopicEntity,
                                              boolean isOnlyVideo) {
        MyPhotoFragment fragment = new MyPhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ALBUM, album);
        // A zero limit with video allowed becomes 1. With video disallowed, 0 is kept, and
        // postSelectedPhotos then shows the video prompt instead of the image prompt.
        if (maxCount == 0 && canSelectVideo) {
            maxCount = 1;
        }
        args.putInt(MAX_SELECT_COUNT, maxCount);
        if (liveTopicEntity != null) {
            args.putSerializable("liveTopicEntity", liveTopicEntity);
        }
        args.putBoolean("isEventBus", isEventBus);
        args.putBoolean("canSelectVideo", canSelectVideo);
        args.putBoolean("isOnlyVideo", isOnlyVideo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The IllegalStateException thrown here is caught by the catch below, so attach completes
        // with mSelectionProvider left null and only a stack trace printed.
        try {
            if (!(context instanceof SelectionProvider)) {
                throw new IllegalStateException("Context must implement SelectionProvider.");
            }
            mSelectionProvider = (SelectionProvider) context;
            if (context instanceof MyAlbumMediaAdapter.CheckStateListener) {
                mCheckStateListener = (MyAlbumMediaAdapter.CheckStateListener) context;
            }
            if (context instanceof MyAlbumMediaAdapter.OnMediaClickListener) {
                mOnMediaClickListener = (MyAlbumMediaAdapter.OnMediaClickListener) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.my_fragment_media_selection, container, false);
        // Rebuilt on every view creation and restored from savedInstanceState when there is one,
        // so the count in onUpdate survives recreation.
        mSelectedCollection = new SelectedItemCollection(getActivity());
        mSelectedCollection.onCreate(savedInstanceState);
        // Runs before onViewCreated calls doAlbum, so maxCount and canSelectVideo hold their
        // argument values when the adapter is built.
        initMatisseInfo();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        closeBtn = view.findViewById(R.id.select_photo_close_btn);
        selectPhotoNextBtn = view.findViewById(R.id.select_photo_next_btn);
        selectPhotoNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postSelectedPhotos();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Must come after mRecyclerView is looked up, since doAlbum configures it.
        doAlbum();
    }

    /**
     * 取出URL
     */
    public void postSelectedPhotos() {
        try {
            // The count of selected items is kept so it can be compared with the path list. For
            // example, 5 counted and 3 paths makes the toast report 2 skipped.
            int size = mSelectedCollection.count();
            // The cast assumes the returned list is an ArrayList; a ClassCastException lands in
            // the catch below, and nothing is posted.
            ArrayList<String> mSelected = (ArrayList<String>) mSelectedCollection.asListOfString();
            if (ListUtils.isEmptyList(mSelected)) {
                if (maxCount > 0) {
                    ToastUtils.showToast(getActivity(), "请选择图片");
                } else {
                    ToastUtils.showToast(getActivity(), "请选择或者拍摄视频");

                }
                return;
            }
            if (mSelected.size() < size) {
                ToastUtils.showToast(getActivity(), "部分图片无法读取，已跳过 " + (size - mSelected.size()) + " 张");
            }
            SelectPhotoEventEntity eventEntity = new SelectPhotoEventEntity();
            eventEntity.setSelectedPaths(mSelected);
            eventEntity.setType(2);
            // Posted before finish so subscribers get the paths while the activity is still alive.
            // It is posted whatever isEventBus holds.
            EventBus.getDefault().post(eventEntity);
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doAlbum() {
        Album album = getArguments().getParcelable(EXTRA_ALBUM);
        // The adapter uses the host's collection, not mSelectedCollection, so the host decides
        // which items appear checked.
        mAdapter = new MyAlbumMediaAdapter(getContext(), mSelectionProvider.provideSelectedItemCollection(), mRecyclerView, canSelectVideo);
        mAdapter.registerCheckStateListener(this);
        mAdapter.registerOnMediaClickListener(this);
        mRecyclerView.setHasFixedSize(true);

        selectionSpec = SelectionSpec.getInstance();
        // Forces four columns on the process-wide spec, but a positive gridExpectedSize still wins
        // and is converted to a column count from the screen width.
        selectionSpec.spanCount = 4;
        int spanCount;
        if (selectionSpec.gridExpectedSize > 0) {
            spanCount = UIUtils.spanCount(getContext(), selectionSpec.gridExpectedSize);
        } else {
            spanCount = selectionSpec.spanCount;
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        int spacing = getResources().getDimensionPixelSize(R.dimen.media_grid_spacing2);
        mRecyclerView.addItemDecoration(new MediaGridInset(spanCount, spacing, false));
        mRecyclerView.setAdapter(mAdapter);
        // Started only after the adapter is attached, so onAlbumMediaLoad always has an adapter to
        // swap the cursor into.
        mAlbumMediaCollection.onCreate(getActivity(), this);
        // capture was set to false in initMatisseInfo, so no camera cell is requested.
        mAlbumMediaCollection.load(album, selectionSpec.capture);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loader with the view, so no cursor callbacks reach the adapter after the view
        // is destroyed.
        mAlbumMediaCollection.onDestroy();
    }

    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onAlbumMediaReset() {
        // A null cursor empties the grid when the loader resets its data.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onUpdate() {
        ((LivePostCreateActivity) getActivity())
                .rightTextView.setText("下一步(" + mSelectedCollection.count() + "/" + maxCount + ")");

        if (mCheckStateListener != null) {
            mCheckStateListener.onUpdate();
        }
    }

    @Override
    public void onMediaClick(Album album, Item item, int adapterPosition) {
        try {
            // Forwards the album stored in the arguments rather than the album passed in by the
            // adapter.
            if (mOnMediaClickListener != null) {
                mOnMediaClickListener.onMediaClick((Album) getArguments().getParcelable(
                        EXTRA_ALBUM), item, adapterPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMatisseInfo() {
        if (getArguments() != null) {
            maxCount = getArguments().getInt(MAX_SELECT_COUNT, 8);
            isEventBus = getArguments().getBoolean("isEventBus");
            canSelectVideo = getArguments().getBoolean("canSelectVideo", true);
            isOnlyVideo = getArguments().getBoolean("isOnlyVideo", false);
            if (getArguments().get("liveTopicEntity") != null) {
                mLiveTopicEntity = (LiveTopicEntity) getArguments().getSerializable("liveTopicEntity");
            }
        }
        // The builder only writes options into the shared SelectionSpec that doAlbum reads. No
        // picker activity is started from it. isOnlyVideo switches both the MIME set and
        // single-type display.
        Matisse.from(this)
                .choose(isOnlyVideo ? MimeType.ofVideo() : MimeType.ofImage())
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "cn.sellalio.fileProvider"))
                .imageEngine(new PicassoEngine())
                .maxSelectable(maxCount)
                .showSingleMediaType(isOnlyVideo);
    }

    LiveTopicEntity mLiveTopicEntity;

    /**
     * Contract the host activity must meet; onAttach checks for it.
     */
    public interface SelectionProvider {
        SelectedItemCollection provideSelectedItemCollection();
    }

    /**
     * Returns the fragment's own collection, the one counted in onUpdate and posted by
     * postSelectedPhotos.
     */
    public SelectedItemCollection getmSelectedCollection() {
        return mSelectedCollection;
    }
}

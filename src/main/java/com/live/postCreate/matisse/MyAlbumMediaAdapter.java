/*
 * Shows each row of a media cursor as a grid tile and keeps each tile's badge in step with a
 * shared SelectedItemCollection. The owner hands in the cursor through swapCursor and registers
 * the two listeners. Binding moves the cursor to the tile's position and builds an Item from that
 * row. A badge tap changes the shared selection, rebinds every tile so all badge numbers refresh,
 * then calls the check-state listener. A thumbnail tap forwards the item and its current adapter
 * position, with a null album.
 */
package com.live.postCreate.matisse;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.live.postCreate.utils.ToastUtils;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.SelectedItemCollection;

/**
 * Grid of an album's media from the loader's cursor. Tapping an item's number badge chooses it or takes it
 * back (videos only when canSelectVideo); tapping the picture reports it to the media click listener.
 */
public class MyAlbumMediaAdapter extends RecyclerView.Adapter<MyAlbumMediaAdapter.MediaViewHolder> {

    private final Context mContext;
    private final SelectedItemCollection mSelectedCollection;
    private final boolean canSelectVideo;
    private final Drawable mPlaceholder;
    /**
     * Only read here, never closed by the adapter; swapCursor just drops the old reference.
     */
    private Cursor mCursor;
    private CheckStateListener mCheckStateListener;
    private OnMediaClickListener mOnMediaClickListener;

    public MyAlbumMediaAdapter(Context context, SelectedItemCollection selectedCollection, RecyclerView recyclerView,
                               boolean canSelectVideo) {
        mContext = context;
        mSelectedCollection = selectedCollection;
        this.canSelectVideo = canSelectVideo;
        // One solid gray drawable, shared as the placeholder by every thumbnail load.
        mPlaceholder = new ColorDrawable(0xFFCBCBCB);
    }

    public void registerCheckStateListener(CheckStateListener listener) {
        mCheckStateListener = listener;
    }

    public void registerOnMediaClickListener(OnMediaClickListener listener) {
        mOnMediaClickListener = listener;
    }

    public void swapCursor(Cursor cursor) {
        // Passing the current cursor object again does nothing, not even a refresh, even if its
        // data has changed.
        if (cursor == mCursor) {
            return;
        }
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as empty, so no tile is bound from it.
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_media_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaViewHolder holder, int position) {
        // Relies on getItemCount having ruled out a null or closed cursor; tiles follow the
        // cursor's row order.
        mCursor.moveToPosition(position);
        final Item item = Item.valueOf(mCursor);
        SelectionSpec spec = SelectionSpec.getInstance();
        spec.imageEngine.loadThumbnail(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.media_grid_size),
                mPlaceholder, holder.thumbnail, item.getContentUri());
        holder.gif.setVisibility(item.isGif() ? View.VISIBLE : View.GONE);
        holder.videoDuration.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        // Duration is in milliseconds, so 65000 / 1000 = 65 seconds, shown as 01:05. The text is
        // set for every item but is visible only on videos.
        holder.videoDuration.setText(DateUtils.formatElapsedTime(item.duration / 1000));
        // A positive number means the item is chosen. The number appears on the badge only when
        // the spec is countable; otherwise the badge is marked but left blank.
        int checkedNum = mSelectedCollection.checkedNumOf(item);
        holder.checkView.setSelected(checkedNum > 0);
        holder.checkView.setText(checkedNum > 0 && spec.countable ? String.valueOf(checkedNum) : "");
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is checked first, so a chosen item can always be taken back, even when
                // the maximum is reached. Only additions are limited by the video flag and the
                // maximum.
                if (mSelectedCollection.isSelected(item)) {
                    mSelectedCollection.remove(item);
                } else if (item.isVideo() && !canSelectVideo) {
                    ToastUtils.showToast(mContext, "不能选择视频");
                    return;
                } else if (mSelectedCollection.maxSelectableReached()) {
                    ToastUtils.showToast(mContext, "最多只能选择" + SelectionSpec.getInstance().maxSelectable + "个");
                    return;
                } else {
                    mSelectedCollection.add(item);
                }
                // Refreshes the whole grid, because removing one item can change the numbers on
                // every other chosen tile.
                notifyDataSetChanged();
                if (mCheckStateListener != null) {
                    mCheckStateListener.onUpdate();
                }
            }
        });
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMediaClickListener != null) {
                    // Reads the holder's position at tap time, so the index stays right after
                    // items move. It is -1 (NO_POSITION) while the holder has no position.
                    mOnMediaClickListener.onMediaClick(null, item, holder.getAdapterPosition());
                }
            }
        });
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView checkView;
        View gif;
        TextView videoDuration;

        MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.media_thumbnail);
            checkView = itemView.findViewById(R.id.check_view);
            gif = itemView.findViewById(R.id.gif);
            videoDuration = itemView.findViewById(R.id.video_duration);
        }
    }

    public interface CheckStateListener {
        void onUpdate();
    }

    public interface OnMediaClickListener {
        void onMediaClick(Album album, Item item, int adapterPosition);
    }
}

/*
 * Shows picked local photos as thumbnails, followed by an add tile while fewer than the maximum
 * are picked, and forwards delete and add taps to a Listener. The adapter keeps its own copy of
 * the paths, so its list changes only through setPaths. A delete tap just reports the path, so the
 * grid changes only once the listener passes the new list back through setPaths.
 */
package com.live.postCreate.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectedPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onDeleteClick(String path);

        void onAddClick();
    }

    private static final int VIEW_TYPE_PHOTO = 0;
    private static final int VIEW_TYPE_ADD = 1;

    /**
     * Private copy filled from the constructor argument and from setPaths; the caller's list
     * object is not kept.
     */
    private final List<String> mPaths = new ArrayList<>();
    private final Listener mListener;
    private final int mMaxCount;
    private final RequestOptions mGlideOptions;

    public SelectedPhotosAdapter(List<String> paths, int maxCount, Listener listener) {
        if (null != paths) {
            mPaths.addAll(paths);
        }
        mMaxCount = maxCount;
        mListener = listener;
        // Thumbnails are decoded at 300 by 300, center-cropped, and not written to Glide's disk
        // cache.
        mGlideOptions = new RequestOptions()
                .override(300, 300)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * With a maximum of 9, three paths give four items, and nine paths give nine items with no add
     * tile.
     */
    private boolean showAdd() {
        return mPaths.size() < mMaxCount;
    }

    @Override
    public int getItemCount() {
        return mPaths.size() + (showAdd() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the last path can only be the add tile, since at most one extra item is
        // counted.
        if (position < mPaths.size()) {
            return VIEW_TYPE_PHOTO;
        }
        return VIEW_TYPE_ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_ADD) {
            View itemView = mInflater.inflate(R.layout.main_live_selected_add_item, parent, false);
            return new AddViewHolder(itemView);
        }
        View itemView = mInflater.inflate(R.layout.main_live_selected_photo_item, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            // The path is captured as a final local, so a delete tap reports the path that was
            // bound even if positions shift before the tap.
            final String path = mPaths.get(position);
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            Glide.with(vh.imageView).load(Uri.fromFile(new File(path))).apply(mGlideOptions).into(vh.imageView);
            vh.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes both the delete and the add tap do nothing.
                    if (mListener != null) {
                        mListener.onDeleteClick(path);
                    }
                }
            });
        } else if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAddClick();
                    }
                }
            });
        }
    }

    /**
     * Replaces the copy wholesale, and null empties it. The full refresh also recomputes whether
     * the add tile shows.
     */
    public void setPaths(List<String> paths) {
        mPaths.clear();
        if (null != paths) {
            mPaths.addAll(paths);
        }
        notifyDataSetChanged();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View deleteView;

        PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.selected_photo_img);
            deleteView = itemView.findViewById(R.id.selected_photo_delete);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {

        AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}

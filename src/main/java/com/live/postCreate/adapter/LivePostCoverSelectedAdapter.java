/*
 * Shows candidate video cover images in a row and highlights the one at the selected position. A
 * tap on a non-empty path becomes a VideoCoverSecletEntity, carrying the tapped position and path,
 * posted on the default EventBus. Tapping does not move the highlight itself; that takes
 * setSelectPostion followed by a refresh.
 */
package com.live.postCreate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.live.postCreate.entity.VideoCoverSecletEntity;
import com.live.postCreate.holder.LivePostSmallCoverHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LivePostCoverSelectedAdapter extends RecyclerView.Adapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    List<String> coverFileList;

    /**
     * Index of the highlighted item, 3 until setSelectPostion changes it; each bound position is
     * compared with it.
     */
    private int selectPostion = 3;

    public LivePostCoverSelectedAdapter(Context mContext, List<String> coverFileList) {
        this.mContext = mContext;
        this.coverFileList = coverFileList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new LivePostSmallCoverHolder(mLayoutInflater.inflate(R.layout.live_post_publish_cover_select_holder, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        try {
            ((LivePostSmallCoverHolder) holder).setData(coverFileList.get(position),selectPostion==position);
            ((LivePostSmallCoverHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound; a null or empty path
                    // posts nothing.
                    if(!TextUtils.isEmpty(coverFileList.get(position))) {
                        VideoCoverSecletEntity videoCoverSecletEntity = new VideoCoverSecletEntity();
                        videoCoverSecletEntity.setPosition(position);
                        videoCoverSecletEntity.setImagePath(coverFileList.get(position));
                        EventBus.getDefault().post(videoCoverSecletEntity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return coverFileList == null ? 0 : coverFileList.size();
    }


    public String getImagePath(int position) {
        return coverFileList.get(position);
    }

    public int getSelectPostion() {
        return selectPostion;
    }

    /**
     * Only stores the index and issues no notify, so the highlight moves on the next rebind.
     */
    public void setSelectPostion(int selectPostion) {
        this.selectPostion = selectPostion;
    }
}

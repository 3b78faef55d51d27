/*
 * Lists topics for picking and hands a tapped topic to the ISelectTopic callback given at
 * construction. It starts by showing the full list, can be pointed at a filtered list through
 * setTempTopicsEntityList, and getAllTopicsEntityList keeps returning the full one.
 */
package com.live.postCreate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.live.postCreate.entity.LiveTopicEntity;
import com.live.postCreate.holder.LivePostSelectTopicHolder;

import java.util.List;

/**
 * Description: 选择话题适配器
 */
public class LivePostTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<LiveTopicEntity> allTopicsEntityList;  //外部数据
    List<LiveTopicEntity> tempTopicsEntityList; //搜索内部临时数据
    Context mContext;
    LayoutInflater mInflater;

    ISelectTopic mISelectTopic;

    public LivePostTopicAdapter(Context mContext, List<LiveTopicEntity> allTopicsEntityList, ISelectTopic mISelectTopic) {
        this.mContext = mContext;
        this.mISelectTopic = mISelectTopic;
        this.allTopicsEntityList = allTopicsEntityList;
        // Both fields start as the same list object, so until a search list is set the shown list
        // is the full one.
        this.tempTopicsEntityList = allTopicsEntityList;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<LiveTopicEntity> getAllTopicsEntityList() {
        return allTopicsEntityList;
    }

    /**
     * Swaps the shown list without notifying, so the caller has to refresh for the change to
     * appear. The list must not be null, since getItemCount reads its size.
     */
    public void setTempTopicsEntityList(List<LiveTopicEntity> tempTopicsEntityList) {
        this.tempTopicsEntityList = tempTopicsEntityList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LivePostSelectTopicHolder(mInflater.inflate(R.layout.live_post_publish_select_topic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LivePostSelectTopicHolder mHolder = (LivePostSelectTopicHolder) holder;
        mHolder.setData(tempTopicsEntityList.get(position));
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the topic up in the shown list at click time, using the position captured
                // when the row was bound.
                mISelectTopic.selectTopic(tempTopicsEntityList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return tempTopicsEntityList.size();
    }

    public interface ISelectTopic {
        void selectTopic(LiveTopicEntity entity);
    }
}

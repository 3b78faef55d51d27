/*
 * Binds one topic row. The title is always set, and an icon and text colour are picked by whether
 * the topic id is positive.
 */
package com.live.postCreate.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.live.postCreate.entity.LiveTopicEntity;

public class LivePostSelectTopicHolder extends RecyclerView.ViewHolder {

    ImageView topicIconImageView;
    TextView topicNameTextView;

    public LivePostSelectTopicHolder(View itemView) {
        super(itemView);
        topicIconImageView = (ImageView) itemView.findViewById(R.id.topic_icon_image_view);
        topicNameTextView = (TextView) itemView.findViewById(R.id.topic_name_text_view);
    }

    public void setData(LiveTopicEntity liveTopicEntity){
        topicNameTextView.setText(liveTopicEntity.getTitle());
        // Ids above 0 get the first icon and colour, while 0 or a negative id gets the other pair.
        // Both branches set both values, so a recycled row never keeps the previous topic's look.
        if (liveTopicEntity.getTopic_id()>0){
            topicIconImageView.setImageResource(R.mipmap.icon_jh);
            topicNameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.cfc3b72));
        }else {
            topicIconImageView.setImageResource(R.mipmap.icon_unabel);
            topicNameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.c172b4d));
        }
    }
}

package com.live.postCreate.entity;

import java.io.Serializable;

/**
 * A topic the post is created under; passed between screens as the "liveTopicEntity" extra.
 */
public class LiveTopicEntity implements Serializable {

    private int topic_id;
    private String title;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

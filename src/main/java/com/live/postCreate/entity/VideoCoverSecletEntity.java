package com.live.postCreate.entity;

import java.io.Serializable;

/**
 * Posted on EventBus when a frame of the cover strip is tapped: its index in the strip and its image URL.
 */
public class VideoCoverSecletEntity implements Serializable {

    private int position;
    private String imagePath;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}

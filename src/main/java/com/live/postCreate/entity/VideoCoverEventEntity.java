/*
 * Serializable value object that pairs a video key with a cover image path, plus a user-option
 * flag and a source type code. LivePostCoverHolder fills one with the flag false and type 1 after
 * saving a frame, and posts it on EventBus.
 */
package com.live.postCreate.entity;

import java.io.Serializable;

public class VideoCoverEventEntity implements Serializable {

    private boolean isUserOption;
    private String videoHashCode;
    private String imagePath;
    private int coverSrcType; // 1：视频封面图

    public boolean isUserOption() {
        return isUserOption;
    }

    public void setUserOption(boolean userOption) {
        isUserOption = userOption;
    }

    public String getVideoHashCode() {
        return videoHashCode;
    }

    public void setVideoHashCode(String videoHashCode) {
        this.videoHashCode = videoHashCode;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getCoverSrcType() {
        return coverSrcType;
    }

    public void setCoverSrcType(int coverSrcType) {
        this.coverSrcType = coverSrcType;
    }
}

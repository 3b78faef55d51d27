/*
 * Carries one video path. The no-argument constructor leaves it null until setVideoPath is called,
 * and nothing checks the value.
 */
package com.live.postCreate.entity;

public class TrimmerVideoEventEntity {

    private String videoPath;

    public TrimmerVideoEventEntity(String videoPath) {
        this.videoPath = videoPath;
    }

    public TrimmerVideoEventEntity() {
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}

/*
 * Stand-in for the short-video SDK's record setting (recording engine: not available here).
 * The sections are written in the cache dir and joined at the video file path (by default "record.mp4" in the cache dir).
 */
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {

    long maxRecordDuration = 10 * 1000;
    boolean recordSpeedVariable;
    String videoCacheDir;
    String videoFilepath;

    public PLRecordSetting setMaxRecordDuration(long maxRecordDuration) {
        this.maxRecordDuration = maxRecordDuration;
        return this;
    }

    public PLRecordSetting setRecordSpeedVariable(boolean recordSpeedVariable) {
        this.recordSpeedVariable = recordSpeedVariable;
        return this;
    }

    public PLRecordSetting setVideoCacheDir(String videoCacheDir) {
        this.videoCacheDir = videoCacheDir;
        return this;
    }

    public PLRecordSetting setVideoFilepath(String videoFilepath) {
        this.videoFilepath = videoFilepath;
        return this;
    }
}

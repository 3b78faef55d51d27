/*
 * Stand-in for the short-video SDK's upload setting (upload service: not available here); the uploader uses the timeouts.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLUploadSetting {

    /**
     * In this stub these three values are kept but never read. The SDK's uploader uses them.
     */
    private int chunkSize;
    private int putThreshhold;
    private int connectTimeout = 10;
    private int responseTimeout = 60;
    private boolean httpsEnabled;

    public PLUploadSetting setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
        return this;
    }

    public PLUploadSetting setPutThreshhold(int putThreshhold) {
        this.putThreshhold = putThreshhold;
        return this;
    }

    public PLUploadSetting setConnectTimeout(int seconds) {
        this.connectTimeout = seconds;
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public PLUploadSetting setResponseTimeout(int seconds) {
        this.responseTimeout = seconds;
        return this;
    }

    public int getResponseTimeout() {
        return responseTimeout;
    }

    public PLUploadSetting setHttpsEnabled(boolean httpsEnabled) {
        this.httpsEnabled = httpsEnabled;
        return this;
    }
}

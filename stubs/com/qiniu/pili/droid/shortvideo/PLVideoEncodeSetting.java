/*
 * Stand-in for the short-video SDK's video encoder setting (recording engine with encoder: not available here).
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {

    /** Encoded width x height; _1 square, _2 4:3, _3 16:9. */
    public enum VIDEO_ENCODING_SIZE_LEVEL {
        VIDEO_ENCODING_SIZE_LEVEL_240P_1(240, 240), VIDEO_ENCODING_SIZE_LEVEL_240P_2(320, 240),
        VIDEO_ENCODING_SIZE_LEVEL_240P_3(424, 240), VIDEO_ENCODING_SIZE_LEVEL_360P_1(360, 360),
        VIDEO_ENCODING_SIZE_LEVEL_360P_2(480, 360), VIDEO_ENCODING_SIZE_LEVEL_360P_3(640, 360),
        VIDEO_ENCODING_SIZE_LEVEL_480P_1(480, 480), VIDEO_ENCODING_SIZE_LEVEL_480P_2(640, 480),
        VIDEO_ENCODING_SIZE_LEVEL_480P_3(848, 480), VIDEO_ENCODING_SIZE_LEVEL_720P_1(720, 720),
        VIDEO_ENCODING_SIZE_LEVEL_720P_2(960, 720), VIDEO_ENCODING_SIZE_LEVEL_720P_3(1280, 720),
        VIDEO_ENCODING_SIZE_LEVEL_1088P_1(1088, 1088), VIDEO_ENCODING_SIZE_LEVEL_1088P_2(1440, 1088),
        VIDEO_ENCODING_SIZE_LEVEL_1088P_3(1920, 1088);

        final int width;
        final int height;

        VIDEO_ENCODING_SIZE_LEVEL(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * PLShortVideoRecorder reads only encodingSizeLevel. In this stub the bitrate and the codec
     * flags reach no encoder, unlike the SDK, which applies them.
     */
    VIDEO_ENCODING_SIZE_LEVEL encodingSizeLevel = VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_1;
    int encodingBitrate = 1000 * 1000;
    boolean hwCodecEnabled = true;
    boolean constFrameRateEnabled;

    public PLVideoEncodeSetting(Context context) {
    }

    public PLVideoEncodeSetting setEncodingSizeLevel(VIDEO_ENCODING_SIZE_LEVEL level) {
        this.encodingSizeLevel = level;
        return this;
    }

    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) {
        this.encodingBitrate = bitrate;
        return this;
    }

    public PLVideoEncodeSetting setHWCodecEnabled(boolean enabled) {
        this.hwCodecEnabled = enabled;
        return this;
    }

    public PLVideoEncodeSetting setConstFrameRateEnabled(boolean enabled) {
        this.constFrameRateEnabled = enabled;
        return this;
    }
}

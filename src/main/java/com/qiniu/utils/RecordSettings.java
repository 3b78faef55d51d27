/*
 * Holds the option tables that the recording screens read by index. Each of the three enum arrays
 * is the SDK enum's full values() list, in declaration order.
 */
package com.qiniu.utils;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

/**
 * Choices of the recording screens, read by index: speed [2] is normal, audio channels [0] mono,
 * encoding size [12] square and [13] 3:4.
 */
public class RecordSettings {

    /**
     * Speed multipliers: index 0 is half speed and index 4 is double speed.
     */
    public static final double[] RECORD_SPEED_ARRAY = new double[]{0.5, 0.75, 1.0, 1.5, 2.0};

    public static final int[] AUDIO_CHANNEL_NUM_ARRAY = new int[]{1, 2};

    /**
     * Bitrates in bits per second, from 500,000 up to 4,000,000.
     */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = new int[]{
            500 * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000, 2000 * 1000, 2500 * 1000, 4000 * 1000};

    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] PREVIEW_SIZE_RATIO_ARRAY =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.values();

    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] PREVIEW_SIZE_LEVEL_ARRAY =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.values();

    public static final PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL[] ENCODING_SIZE_LEVEL_ARRAY =
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.values();
}

/*
 * Stand-in for the short-video SDK's camera setting (recording engine with camera: a device, not available here).
 * Keeps the chosen camera and preview size; the preview size is what the recorder's frame capture gives.
 */
package com.qiniu.pili.droid.shortvideo;

import android.hardware.Camera;

public class PLCameraSetting {

    public enum CAMERA_FACING_ID {CAMERA_FACING_3RD, CAMERA_FACING_FRONT, CAMERA_FACING_BACK}

    /** Long side to short side of the preview. */
    public enum CAMERA_PREVIEW_SIZE_RATIO {
        RATIO_4_3(4, 3), RATIO_16_9(16, 9);

        final int longSide;
        final int shortSide;

        CAMERA_PREVIEW_SIZE_RATIO(int longSide, int shortSide) {
            this.longSide = longSide;
            this.shortSide = shortSide;
        }
    }

    /** Short side of the preview in pixels. */
    public enum CAMERA_PREVIEW_SIZE_LEVEL {
        PREVIEW_SIZE_LEVEL_120P(120), PREVIEW_SIZE_LEVEL_240P(240), PREVIEW_SIZE_LEVEL_360P(360),
        PREVIEW_SIZE_LEVEL_480P(480), PREVIEW_SIZE_LEVEL_720P(720), PREVIEW_SIZE_LEVEL_960P(960),
        PREVIEW_SIZE_LEVEL_1080P(1080), PREVIEW_SIZE_LEVEL_1200P(1200);

        final int size;

        CAMERA_PREVIEW_SIZE_LEVEL(int size) {
            this.size = size;
        }
    }

    CAMERA_FACING_ID cameraId = CAMERA_FACING_ID.CAMERA_FACING_BACK;
    CAMERA_PREVIEW_SIZE_RATIO previewSizeRatio = CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9;
    CAMERA_PREVIEW_SIZE_LEVEL previewSizeLevel = CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P;

    /** Whether the device has a camera of that facing; the third camera is any camera after the first two. */
    public static boolean hasCameraFacing(CAMERA_FACING_ID facingId) {
        int count = Camera.getNumberOfCameras();
        if (facingId == CAMERA_FACING_ID.CAMERA_FACING_3RD) {
            return count > 2;
        }
        int facing = facingId == CAMERA_FACING_ID.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public PLCameraSetting setCameraId(CAMERA_FACING_ID cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public PLCameraSetting setCameraPreviewSizeRatio(CAMERA_PREVIEW_SIZE_RATIO ratio) {
        this.previewSizeRatio = ratio;
        return this;
    }

    public PLCameraSetting setCameraPreviewSizeLevel(CAMERA_PREVIEW_SIZE_LEVEL level) {
        this.previewSizeLevel = level;
        return this;
    }
}

/*
 * Stand-in for the short-video SDK's frame capture listener (recording engine with camera: a device, not available here).
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLCaptureFrameListener {
    void onFrameCaptured(PLVideoFrame frame);
}

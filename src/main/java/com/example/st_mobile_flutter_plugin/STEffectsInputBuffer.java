package com.example.st_mobile_flutter_plugin;

/**
 * One buffer frame to process: the image, its orientation in degrees, the camera id, whether it
 * is mirrored (front camera), whether the result is wanted back as a buffer, and its timestamp.
 */
public class STEffectsInputBuffer {
    private final STEffectsBufferImage image;
    private final int orientation;
    private final int cameraId;
    private final boolean needMirror;
    private final boolean needOutputBuffer;
    private final int timestamp;

    public STEffectsInputBuffer(STEffectsBufferImage image, int orientation, int cameraId, boolean needMirror,
                                boolean needOutputBuffer, int timestamp) {
        this.image = image;
        this.orientation = orientation;
        this.cameraId = cameraId;
        this.needMirror = needMirror;
        this.needOutputBuffer = needOutputBuffer;
        this.timestamp = timestamp;
    }

    public STEffectsBufferImage getImage() {
        return image;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isNeedMirror() {
        return needMirror;
    }

    public boolean isNeedOutputBuffer() {
        return needOutputBuffer;
    }
}

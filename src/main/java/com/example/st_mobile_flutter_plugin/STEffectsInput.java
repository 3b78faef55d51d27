package com.example.st_mobile_flutter_plugin;

/**
 * One texture frame to process: the texture id and size, its orientation, whether it is mirrored
 * and whether the result is wanted back as a buffer.
 */
public class STEffectsInput {
    private final int textureId;
    private final int width;
    private final int height;
    private final int orientation;
    private final boolean needMirror;
    private final boolean needOutputBuffer;

    public STEffectsInput(int textureId, int width, int height, int orientation, boolean needMirror,
                          boolean needOutputBuffer) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.needMirror = needMirror;
        this.needOutputBuffer = needOutputBuffer;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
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

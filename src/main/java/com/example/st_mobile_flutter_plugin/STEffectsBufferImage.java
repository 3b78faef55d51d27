package com.example.st_mobile_flutter_plugin;

/**
 * An image held in a byte buffer, with its pixel format (3 is NV21, 6 RGBA) and size.
 */
public class STEffectsBufferImage {
    private final byte[] imageBuffer;
    private final int format;
    private final int width;
    private final int height;

    public STEffectsBufferImage(byte[] imageBuffer, int format, int width, int height) {
        this.imageBuffer = imageBuffer;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public byte[] getImageBuffer() {
        return imageBuffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

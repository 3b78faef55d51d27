package com.example.st_mobile_flutter_plugin.glutils;

/**
 * An image held in a byte array, with its pixel format (3 is NV21).
 */
public class STImageBuffer {
    public static final int FORMAT_NV21 = 3;

    private final byte[] imageBuffer;
    private final int imageFormat;

    public STImageBuffer(byte[] imageBuffer, int imageFormat) {
        this.imageBuffer = imageBuffer;
        this.imageFormat = imageFormat;
    }

    public byte[] getImageBuffer() {
        return imageBuffer;
    }

    public int getImageFormat() {
        return imageFormat;
    }
}

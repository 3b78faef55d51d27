package com.softsugar.sensear.model;

/** Stand-in of the effects SDK's image: pixel bytes in a format, with its size. */
public class STImage {
    private final byte[] imageData;
    private final int pixelFormat;
    private final int width;
    private final int height;

    public STImage(byte[] imageData, int pixelFormat, int width, int height) {
        this.imageData = imageData;
        this.pixelFormat = pixelFormat;
        this.width = width;
        this.height = height;
    }
}

package com.example.st_mobile_flutter_plugin.glutils;

import java.nio.ByteBuffer;

/**
 * Reads a texture back and turns it into an NV21 image, in one of two buffers so that detection
 * can read one while the next frame fills the other.
 */
public class STTextureToBufferManager {
    private ByteBuffer mRgbaBuffer;
    private final byte[][] mNv21Buffers = new byte[2][];

    public void init(int width, int height) {
        mRgbaBuffer = ByteBuffer.allocateDirect(width * height * 4);
        mNv21Buffers[0] = new byte[width * height * 3 / 2];
        mNv21Buffers[1] = new byte[width * height * 3 / 2];
    }

    /**
     * Reads the width x height texture and writes it as NV21 into buffer slot index (0 or 1).
     */
    public STImageBuffer textureToNv21Buffer(int textureId, int width, int height, int index) {
        OpenGLUtils.textureToByteBuffer(textureId, width, height, mRgbaBuffer);
        byte[] nv21 = mNv21Buffers[index];
        int frameSize = width * height;
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                int pixel = (row * width + column) * 4;
                int r = mRgbaBuffer.get(pixel) & 0xff;
                int g = mRgbaBuffer.get(pixel + 1) & 0xff;
                int b = mRgbaBuffer.get(pixel + 2) & 0xff;
                nv21[row * width + column] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((row & 1) == 0 && (column & 1) == 0) {
                    int chroma = frameSize + (row / 2) * width + column;
                    nv21[chroma] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[chroma + 1] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return new STImageBuffer(nv21, STImageBuffer.FORMAT_NV21);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    public void release() {
        mRgbaBuffer = null;
        mNv21Buffers[0] = null;
        mNv21Buffers[1] = null;
    }
}

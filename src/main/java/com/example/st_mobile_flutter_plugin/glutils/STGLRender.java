package com.example.st_mobile_flutter_plugin.glutils;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a camera (OES) texture upright into image-size textures, shrinks them to detection size,
 * and draws a texture onto the current surface. Textures keep the image's top row as row 0.
 */
public class STGLRender {
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";
    private static final String OES_FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** Texture coordinates that keep the top row of the source as row 0 of the target. */
    private static final float[] TEXTURE_UPRIGHT = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final int SLOTS = 3;

    private int mOesProgram;
    private int mProgram;
    private int mImageWidth;
    private int mImageHeight;
    private int mDetectWidth;
    private int mDetectHeight;
    private final int[] mFrameBuffers = new int[SLOTS];
    private final int[] mTextures = new int[SLOTS];
    private final int[] mResizeFrameBuffers = new int[SLOTS];
    private final int[] mResizeTextures = new int[SLOTS];
    private int mPreProcessIndex;

    private final FloatBuffer mCubeBuffer = floatBuffer(CUBE);
    private final FloatBuffer mUprightTextureBuffer = floatBuffer(TEXTURE_UPRIGHT);
    private FloatBuffer mCameraTextureBuffer = floatBuffer(TEXTURE_UPRIGHT);
    private FloatBuffer mDisplayCubeBuffer = floatBuffer(CUBE);

    /**
     * Makes the programs and, per slot, an image-size and a detection-size texture with their frame
     * buffers. Needs a current GL context.
     */
    public void init(int imageWidth, int imageHeight, int detectWidth, int detectHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mDetectWidth = detectWidth;
        mDetectHeight = detectHeight;
        mOesProgram = OpenGLUtils.loadProgram(VERTEX_SHADER, OES_FRAGMENT_SHADER);
        mProgram = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        makeFrameBuffers(mFrameBuffers, mTextures, imageWidth, imageHeight);
        makeFrameBuffers(mResizeFrameBuffers, mResizeTextures, detectWidth, detectHeight);
    }

    private static void makeFrameBuffers(int[] frameBuffers, int[] textures, int width, int height) {
        GlUtil.initEffectTexture(width, height, textures, GLES20.GL_TEXTURE_2D);
        GLES20.glGenFramebuffers(frameBuffers.length, frameBuffers, 0);
        for (int i = 0; i < frameBuffers.length; i++) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures[i], 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Fits the image into the view by filling it, cutting off what overflows, centred.
     */
    public void calculateVertexBuffer(int viewWidth, int viewHeight, int imageWidth, int imageHeight) {
        float scale = Math.max((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        float x = imageWidth * scale / viewWidth;
        float y = imageHeight * scale / viewHeight;
        mDisplayCubeBuffer = floatBuffer(new float[]{-x, -y, x, -y, -x, y, x, y});
    }

    /**
     * Sets how the camera texture is sampled: turned clockwise by orientation degrees, then
     * flipped along the texture's axes.
     */
    public void adjustTextureBuffer(int orientation, boolean flipVertical, boolean flipHorizontal) {
        float[] coordinates = TEXTURE_UPRIGHT.clone();
        for (int turn = 0; turn < (orientation / 90) % 4; turn++) {
            // Each vertex takes the coordinate of the vertex a quarter turn before it.
            coordinates = new float[]{coordinates[2], coordinates[3], coordinates[6], coordinates[7],
                    coordinates[0], coordinates[1], coordinates[4], coordinates[5]};
        }
        for (int i = 0; i < coordinates.length; i += 2) {
            if (flipHorizontal) {
                coordinates[i] = 1f - coordinates[i];
            }
            if (flipVertical) {
                coordinates[i + 1] = 1f - coordinates[i + 1];
            }
        }
        mCameraTextureBuffer = floatBuffer(coordinates);
    }

    /**
     * Draws the camera texture upright into the next image-size texture and, when buffer is given,
     * reads its RGBA pixels into it; the texture drawn into.
     */
    public int preProcess(int oesTextureId, ByteBuffer buffer) {
        mPreProcessIndex = (mPreProcessIndex + 1) % SLOTS;
        drawOes(oesTextureId, mPreProcessIndex);
        if (buffer != null) {
            buffer.position(0);
            GLES20.glReadPixels(0, 0, mImageWidth, mImageHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mTextures[mPreProcessIndex];
    }

    /**
     * Draws the camera texture upright into the image-size texture of slot and, when needResize,
     * shrinks it into the slot's detection-size texture (its id into resizedTextureId[0]; its RGBA
     * pixels into resizedBuffer when given); the image-size texture.
     */
    public int preProcessAndResizeTexture(int oesTextureId, boolean needResize, int[] resizedTextureId,
                                          ByteBuffer resizedBuffer, int slot) {
        drawOes(oesTextureId, slot);
        if (needResize) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mResizeFrameBuffers[slot]);
            GLES20.glViewport(0, 0, mDetectWidth, mDetectHeight);
            draw(mProgram, GLES20.GL_TEXTURE_2D, mTextures[slot], mCubeBuffer, mUprightTextureBuffer);
            resizedTextureId[0] = mResizeTextures[slot];
            if (resizedBuffer != null) {
                resizedBuffer.position(0);
                GLES20.glReadPixels(0, 0, mDetectWidth, mDetectHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                        resizedBuffer);
            }
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mTextures[slot];
    }

    private void drawOes(int oesTextureId, int slot) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[slot]);
        GLES20.glViewport(0, 0, mImageWidth, mImageHeight);
        draw(mOesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId, mCubeBuffer, mCameraTextureBuffer);
    }

    /**
     * Draws the texture onto the current surface in the viewport set by the caller.
     */
    public void onDrawFrame(int textureId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        draw(mProgram, GLES20.GL_TEXTURE_2D, textureId, mDisplayCubeBuffer, mUprightTextureBuffer);
    }

    private static void draw(int program, int target, int textureId, FloatBuffer cube, FloatBuffer texture) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        cube.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, cube);
        GLES20.glEnableVertexAttribArray(position);
        texture.position(0);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, texture);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(target, 0);
    }

    public void destroyFrameBuffers() {
        GLES20.glDeleteFramebuffers(SLOTS, mFrameBuffers, 0);
        GLES20.glDeleteTextures(SLOTS, mTextures, 0);
        GLES20.glDeleteFramebuffers(SLOTS, mResizeFrameBuffers, 0);
        GLES20.glDeleteTextures(SLOTS, mResizeTextures, 0);
        GLES20.glDeleteProgram(mOesProgram);
        GLES20.glDeleteProgram(mProgram);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}

/*
 * Shows a live camera preview through OpenGL ES as an OpenGLRenderer worker, with face detection
 * and effect instances created alongside it. setUpCamera opens a camera and starts its preview
 * into a SurfaceTexture backed by an external OES texture. onCreate sets up the native instances
 * and an STGLRender sized from the surface and image sizes. Each onDraw takes the newest camera
 * frame, passes it with an RGBA buffer to STGLRender.preProcess and draws the returned texture to
 * the surface. onDispose frees the native instances, the render framebuffers, the camera and the
 * SurfaceTexture.
 */
package com.example.st_mobile_flutter_plugin;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.util.Log;

import com.example.st_mobile_flutter_plugin.glutils.GlUtil;
import com.example.st_mobile_flutter_plugin.glutils.OpenGLUtils;
import com.example.st_mobile_flutter_plugin.glutils.STGLRender;
import com.softsugar.sensear.STMobileEffectNative;
import com.softsugar.sensear.STMobileHumanActionNative;

import java.nio.ByteBuffer;

class CameraRender implements OpenGLRenderer.Worker {
    private Context mContext;
    private int mViewPortWidth;
    private int mViewPortHeight;

    /**
     * -1 means no OES texture exists yet; setUpCamera creates the texture and its SurfaceTexture
     * only while this is -1, so repeated calls reuse them.
     */
    private int mTextureId = -1;
    protected SurfaceTexture mSurfaceTexture;
    public CameraProxy mCameraProxy;

    protected int[] mEffectTextureId;

    private STMobileHumanActionNative mSTMobileHumanActionNative = new STMobileHumanActionNative();

    private STMobileEffectNative mSTMobileEffectNative = new STMobileEffectNative();

    /**
     * Working frame size in pixels, used for the RGBA buffer, the vertex calculation and the
     * effect texture; setUpCamera hands it to the camera swapped, as 640 by 480.
     */
    private int mImageWidth = 480;
    private int mImageHeight = 640;
    private long mDetectConfig = 1L;

    private STGLRender mGLRender;

    private ByteBuffer mRGBABuffer;

    /**
     * Front camera by default; setUpCamera switches to the back camera when the device reports
     * exactly one camera.
     */
    private int mCameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public CameraRender(Context context, int w, int h) {
        mContext = context;
        mViewPortWidth = w;
        mViewPortHeight = h;
    }

    @Override
    public void onCreate() {
        Log.e("csw", "w x h: " + mImageWidth + "x" + mImageHeight);
        initHumanAction();
        initEffects();
        mGLRender = new STGLRender();

        GLES20.glViewport(0, 0, mViewPortWidth, mViewPortHeight);
        // The vertex buffer is worked out from both the surface size and the image size, which
        // decides how the camera image maps onto the w x h surface.
        mGLRender.calculateVertexBuffer(mViewPortWidth, mViewPortHeight, mImageWidth, mImageHeight);
        mGLRender.init(mImageWidth, mImageHeight);
    }

    @Override
    public boolean onDraw() {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);
        // In this class mSurfaceTexture is set only by setUpCamera, so until then each frame only
        // clears to opaque black.
        if(mSurfaceTexture != null){
            // Latches the newest camera frame into the OES texture; this needs the GL context that
            // owns the texture to be current on this thread.
            mSurfaceTexture.updateTexImage();
            if (mRGBABuffer == null) {
                // Allocated once at 4 bytes per pixel: 480 x 640 x 4 = 1,228,800 bytes.
                mRGBABuffer = ByteBuffer.allocate(mImageWidth * mImageHeight * 4);
            }
            // Moves the position back to 0, so each frame's data is handled from the start of the
            // buffer.
            mRGBABuffer.rewind();
            int textureOut = mGLRender.preProcess(mTextureId,  mRGBABuffer);
            if (mEffectTextureId == null) {
                mEffectTextureId = new int[1];
                GlUtil.initEffectTexture(mImageWidth, mImageHeight, mEffectTextureId, GLES20.GL_TEXTURE_2D);
            }

            GLES20.glViewport(0, 0, mViewPortWidth, mViewPortHeight);
            mGLRender.onDrawFrame(textureOut);
        }
        return true;
    }

    @Override
    public void onDispose() {
        Log.e("csw", "onCreate: ");
        if (null != mSTMobileHumanActionNative) {
            mSTMobileHumanActionNative.destroyInstance();
        }
        if(null != mSTMobileEffectNative){
            mSTMobileEffectNative.destroyInstance();
        }
        mGLRender.destroyFrameBuffers();
        // The camera opened by setUpCamera is stopped and released, then its SurfaceTexture.
        if (mCameraProxy != null) {
            mCameraProxy.releaseCamera();
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
    }


    @Override
    public int changeSticker(String path) {
        // Loads the sticker package at path from the app's assets into the effect instance and
        // returns the native result code as is.
        int ret =  mSTMobileEffectNative.changePackageFromAssetsFile(path, mContext.getAssets());
        Log.e("csw", "changeSticker: " + ret);
        return ret;
    }

    @Override
    public int removeSticker() {
        // Reports 0 whatever the outcome of clearing the effect instance.
        mSTMobileEffectNative.clear();
        return 0;
    }

    private void initHumanAction() {
        // The result of loading the face model from assets is only logged, not returned.
        int createInstanceRet = mSTMobileHumanActionNative.createInstanceFromAssetFile("models/M_SenseME_Face_Video_Template_p_3.9.0.3.model", 131072, mContext.getAssets());
        Log.e("csw", "human create ret: " + createInstanceRet);
    }

    private void initEffects() {
        int createInstanceRet = mSTMobileEffectNative.createInstance(mContext, 0);
        Log.e("csw", "effects create ret: " + createInstanceRet);
    }

    protected void setUpCamera() {
        mCameraProxy = new CameraProxy(mContext);
        if (mCameraProxy.getCamera() == null) {
            if (mCameraProxy.getNumberOfCameras() == 1) {
                mCameraID = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            mCameraProxy.openCamera(mCameraID);
        }
        int width = mImageWidth;
        int height = mImageHeight;
        if (mTextureId == -1) {
            mTextureId = OpenGLUtils.getExternalOESTextureID();
            mSurfaceTexture = new SurfaceTexture(mTextureId);
        }

        mCameraProxy.setPreviewSize(height, width); //竖屏预览，所以要调换宽高

        // Starts streaming camera frames into mSurfaceTexture, where onDraw picks them up.
        mCameraProxy.startPreview(mSurfaceTexture, null);
    }


}

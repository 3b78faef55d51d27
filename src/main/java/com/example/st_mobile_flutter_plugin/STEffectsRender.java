/*
 * Wraps native face and body detection, animal detection, color conversion and effect rendering
 * handles around one EGL context, and turns input frames into effect-rendered textures. Frames
 * enter along one of three paths: processTexture reads a caller's texture back to RGBA and detects
 * on the calling thread; processBuffer converts an NV21 buffer to a rotated RGBA texture, runs
 * detection on a single-thread pool while rendering with the previous frame's result, and draws to
 * the EGL surface; with the built-in camera enabled, SurfaceTexture frames are posted to a handler
 * thread where processNativeFrame runs the same pipelined scheme over three textures and two
 * detect buffers. The package and beauty setters re-read the detect configs that every detection
 * call uses. enableCamera must come before init or initFromBuffer, the process methods after them,
 * and release is meant to run once.
 */
package com.example.st_mobile_flutter_plugin;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.example.st_mobile_flutter_plugin.glutils.Accelerometer;
import com.example.st_mobile_flutter_plugin.glutils.EGLContextHelper;
import com.example.st_mobile_flutter_plugin.glutils.GlUtil;
import com.example.st_mobile_flutter_plugin.glutils.OpenGLUtils;
import com.example.st_mobile_flutter_plugin.glutils.STGLRender;
import com.example.st_mobile_flutter_plugin.glutils.STImageBuffer;
import com.example.st_mobile_flutter_plugin.glutils.STTextureToBufferManager;
import com.example.st_mobile_flutter_plugin.glutils.STUtils;
import com.softsugar.sensear.STEffectInImage;
import com.softsugar.sensear.STMobileAnimalNative;
import com.softsugar.sensear.STMobileColorConvertNative;
import com.softsugar.sensear.STMobileEffectNative;
import com.softsugar.sensear.STMobileHumanActionNative;
import com.softsugar.sensear.STSoundPlay;
import com.softsugar.sensear.model.STEffect3DBeautyPartInfo;
import com.softsugar.sensear.model.STEffectBeautyInfo;
import com.softsugar.sensear.model.STEffectCustomParam;
import com.softsugar.sensear.model.STEffectRenderInParam;
import com.softsugar.sensear.model.STEffectRenderOutParam;
import com.softsugar.sensear.model.STEffectTexture;
import com.softsugar.sensear.model.STEffectTryonInfo;
import com.softsugar.sensear.model.STFaceExtraInfo;
import com.softsugar.sensear.model.STFaceMeshList;
import com.softsugar.sensear.model.STHumanAction;
import com.softsugar.sensear.model.STImage;
import com.softsugar.sensear.model.STMobileAnimalResult;
import com.softsugar.sensear.model.STQuaternion;
import com.softsugar.sensear.params.STResultCode;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * State here is touched from three threads: the caller's thread, the EGL handler thread (camera
 * path) and the single detection worker. mHumanActionLock and the per-frame CountDownLatch keep
 * them from overlapping.
 */
public class STEffectsRender implements STEffectsEngineI{
    private final static String TAG = "STEffectsRender";

    /**
     * Set once under mReleaseLock, so a second release call returns at once instead of destroying
     * handles twice.
     */
    private boolean mReleased;

    /**
     * init maps values 1 and 2 to a create config, while processTexture and processBuffer only
     * detect and render when this is 0.
     */
    private int mRenderMode;

    /**
     * Size of the camera-path textures, the GL renderer's input and saved pictures.
     */
    private int mImageWidth = AppConfig.DEFAULT_WIDTH;
    private int mImageHeight = AppConfig.DEFAULT_HEIGHT;

    /**
     * Requested from the camera in setUpCamera.
     */
    private int mCameraPreviewWidth = 1280;
    private int mCameraPreviewHeight = 720;

    /**
     * Size of the downscaled NV21 buffers fed to detection on the camera path; initFromBuffer
     * recomputes it from the image size when the camera is enabled.
     */
    private int mDetectWidth = AppConfig.DEFAULT_WIDTH;
    private int mDetectHeight = AppConfig.DEFAULT_HEIGHT;

    private Context mContext;
    private boolean mIsInit;
    /**
     * Created eagerly; init recreates it only if release has set it to null.
     */
    private EGLContextHelper mEGLContextHelper = new EGLContextHelper();
    private STMobileHumanActionNative mSTMobileHumanActionNative;
    private STMobileAnimalNative mSTMobileAnimalNative;
    private STMobileEffectNative mSTMobileEffectNative;

    private STGLRender mSTGLRender;
    /**
     * Holds the result of the most recent license check call.
     */
    private boolean mIsLicenseChecked;

    /**
     * 人脸信息读写锁
     */
    private Object mHumanActionLock = new Object();

    /**
     * Used for glViewport before every draw to the EGL surface and for the renderer's vertex
     * buffer.
     */
    private int mViewPortWidth = AppConfig.DEFAULT_WIDTH;
    private int mViewPortHeight = AppConfig.DEFAULT_HEIGHT;

    /**
     * Guards only the check-and-set of mReleased.
     */
    private final Object mReleaseLock = new Object();

    /**
     * Started in init; frame code reads the device direction through the static
     * Accelerometer.getDirection, falling back to 1 when this field is null.
     */
    protected Accelerometer mAccelerometer = null;

    /**
     * Default create flags for the human action handle; init overwrites it for render modes 1 and
     * 2 and keeps this value otherwise.
     */
    protected int mHumanActionCreateConfig = 131072;

    /**
     * In processBuffer and processNativeFrame this holds the time the previous frame finished, so
     * the logged difference is the gap between frames.
     */
    private long frameInterval = 0;

    /**
     * One worker means detection tasks never run in parallel and run in submission order;
     * releaseOnGLThread shuts it down, after which submit rejects new tasks, so the object cannot
     * be reused after release.
     */
    private final ExecutorService mDetectThreadPool = Executors.newFixedThreadPool(1);
    private STMobileColorConvertNative mSTMobileColorConvertNative;
    private STTextureToBufferManager mSTTextureToBufferManager;

    /**
     * Refreshed from the effect handle after each package or beauty change and passed to every
     * human action detection call.
     */
    private long mHumanDetectConfig;
    /**
     * Two entries on the buffer path and three on the camera path, allocated lazily on the first
     * frame.
     */
    private int[] mCameraInputTexture;
    private int[] mEffectTextureId;
    /**
     * Starts at zero so the first await in processNativeFrame returns immediately.
     */
    private CountDownLatch mCountDownLatch = new CountDownLatch(0);

    /**
     * Format code passed with RGBA byte arrays and used as the input texture format for the effect
     * handle.
     */
    private static final int FORMAT_RGBA = 6;
    /**
     * Per-slot render orientation on the buffer path, indexed like mCameraInputTexture.
     */
    private int[] mRenderOrientations = new int[2];
    /**
     * Refreshed together with mHumanDetectConfig; the buffer and camera paths skip animal
     * detection while it is zero or less.
     */
    private long mAnimalDetectConfig;
    /**
     * Two slots on the buffer path: the worker writes the slot of the current index while the
     * render reads the other one.
     */
    STMobileAnimalResult[] mAnimalResults = new STMobileAnimalResult[2];
    /**
     * Alternates between 0 and 1 on the buffer path and cycles through 0 to 2 on the camera path.
     */
    private int mCameraInputTextureIndex = 0;
    protected long mStartTime;

    /**
     * Start of the current one-second FPS sampling window.
     */
    private long mCurrentTime = 0;
    private boolean mIsFirstCount = true;
    private int mCount; //当前记录的帧数
    /**
     * Frames times 1000 divided by elapsed milliseconds, recomputed once a window reaches 1000 ms;
     * for example 31 frames in 1033 ms gives about 30.0.
     */
    private float mFps;
    /**
     * Read into each frame's custom param and cleared after rendering unless changeCustomEvent
     * wrote a new value during the render.
     */
    private int mCustomEvent;

    /**
     * The licensePath argument is not passed on; the check uses only the context.
     */
    @Override
    public boolean checkLicense(Context context, String licensePath) {
        mIsLicenseChecked = STLicenseUtils.checkLicense(context);
        return mIsLicenseChecked;
    }

    /**
     * The boolean result is both cached and returned, and logged at error level whatever its
     * value.
     */
    @Override
    public boolean checkLicenseFromBuffer(Context context, byte[] buffer) {
        mIsLicenseChecked = STLicenseUtils.checkLicenseFromBuffer(context, buffer,false);
        Log.e(TAG, "checkLicenseFromBuffer: "+mIsLicenseChecked );
        return mIsLicenseChecked;
    }

    /**
     * Creates the human action, animal and effect handles only when null, so a repeated init
     * reuses them; result keeps the code of the last step, so an earlier failure can be replaced
     * by a later success. The EGL context is made current for setup and released at the end so the
     * render thread can take it. With the camera enabled it also starts the EGL thread, builds the
     * renderer and opens the camera.
     */
    @Override
    public int init(Context context, int renderMode, String modelPath) {
        mContext = context;
        int result = STResultCode.ST_OK.getResultCode();
        mRenderMode = renderMode;
        mAccelerometer = new Accelerometer(context);
        mAccelerometer.start();
        // Any other render mode leaves mHumanActionCreateConfig at its current value.
        if (mRenderMode == 1) {
            mHumanActionCreateConfig = 262144;
        }else if (mRenderMode == 2){
            mHumanActionCreateConfig = 131072;
        }
        //init human action handle
        if(mSTMobileHumanActionNative == null){
            mSTMobileHumanActionNative = new STMobileHumanActionNative();
            //传入模型文件夹路径
            result = mSTMobileHumanActionNative.createInstanceFromAssetFile(modelPath,
                    mHumanActionCreateConfig, mContext.getAssets());
            Log.e(TAG, "init human result: "+result );
        }
        //init animal action handle
        if(mSTMobileAnimalNative == null){
            mSTMobileAnimalNative = new STMobileAnimalNative();
            // The animal handle is created with the same flags and model path as the human action
            // handle.
            result = mSTMobileAnimalNative.createInstanceFromAssetFile(modelPath,
                    mHumanActionCreateConfig, mContext.getAssets());
            Log.e(TAG, "init human result: "+result );
        }
        //init effect handle
        if(mSTMobileEffectNative == null){
            mSTMobileEffectNative = new STMobileEffectNative();
            result = mSTMobileEffectNative.createInstance(mContext, mRenderMode);
            Log.e(TAG, "init effects result: "+result );
        }
        if(mEGLContextHelper == null){
            mEGLContextHelper = new EGLContextHelper();
        }
        // An EGL failure only changes the return code; setup continues with the same helper.
        try{
            mEGLContextHelper.initEGL();
        }catch (Exception e){
            result = STResultCode.ST_E_HANDLE.getResultCode();
        }

        // Needed because the color converter and all GL objects below are created in this context.
        mEGLContextHelper.eglMakeCurrent();
        if(mSTMobileColorConvertNative == null){
            mSTMobileColorConvertNative = new STMobileColorConvertNative();
        }
        mSTMobileColorConvertNative.createInstance();
        // Reads mNeedNativeCamera, so enableCamera has to be called before init for the camera
        // path to exist.
        if(mNeedNativeCamera){
            mEglThread.start();
            // Camera frames are posted to this handler, so all camera-path rendering runs on the
            // EGL thread.
            mEGLHandler = new Handler(mEglThread.getLooper());
            mSTGLRender = new STGLRender();
            // The renderer must exist before setUpCamera, which adjusts its texture buffer for the
            // camera orientation.
            mSTGLRender.init(mImageWidth,mImageHeight,mDetectWidth,mDetectHeight);
            mSTGLRender.calculateVertexBuffer(mViewPortWidth,mViewPortHeight,mImageWidth,mImageHeight);

            setUpCamera();
            if(null == mSTTextureToBufferManager) {
                mSTTextureToBufferManager = new STTextureToBufferManager();
            }
            // Sized to the detect dimensions because it produces the downscaled NV21 buffers used
            // for detection.
            mSTTextureToBufferManager.init(mDetectWidth, mDetectHeight);
        }
        // Released here so the thread that renders frames can make the context current.
        mEGLContextHelper.eglMakeNoCurrent();
        mIsInit = true;
        return result;
    }

    /**
     * 使用外部 SurfaceTexture 初始化 EGL 环境
     * @param surfaceTexture 用于创建 EGL surface
     */
    @Override
    public int initFromBuffer(Context context, int renderMode, byte[] modelBuffer, SurfaceTexture surfaceTexture) {
        // Same setup as init, but the detection handles start without a model, so models arrive
        // later through loadSubModelFromBuffer, and EGL renders into the given SurfaceTexture. It
        // also registers the rotation-vector listener and always builds the GL renderer, which
        // processBuffer draws through.
        mContext = context;
        mAccelerometer = new Accelerometer(context);
        mAccelerometer.start();
        // The sensor events recorded here become the quaternion in each frame's custom param.
        initSensorManager();
        int result = STResultCode.ST_OK.getResultCode();
        mRenderMode = renderMode;
        if (mRenderMode == 1) {
            mHumanActionCreateConfig = 262144;
        }else if (mRenderMode == 2){
            mHumanActionCreateConfig = 131072;
        }
        //init human action handle
        if(mSTMobileHumanActionNative == null){
            mSTMobileHumanActionNative = new STMobileHumanActionNative();
            // A null model path creates an empty handle; sub-models are added afterwards.
            result = mSTMobileHumanActionNative.createInstance(null, mHumanActionCreateConfig);
            Log.e(TAG, "init human result: "+result );
        }
        //init animal action handle
        if(mSTMobileAnimalNative == null){
            mSTMobileAnimalNative = new STMobileAnimalNative();
            result = mSTMobileAnimalNative.createInstance(null, mHumanActionCreateConfig);
            Log.e(TAG, "init animal result: "+result );
        }
        //init effect handle
        if(mSTMobileEffectNative == null){
            mSTMobileEffectNative = new STMobileEffectNative();
            result = mSTMobileEffectNative.createInstance(mContext, mRenderMode);
            Log.e(TAG, "init effects result: "+result );
        }
        if(mEGLContextHelper == null){
            mEGLContextHelper = new EGLContextHelper();
        }
        try{
            mEGLContextHelper.initEGLWithSurfaceTexture(surfaceTexture);
        }catch (Exception e){
            result = STResultCode.ST_E_HANDLE.getResultCode();
        }

        mEGLContextHelper.eglMakeCurrent();
        // Built on every call because processBuffer draws its output through this renderer.
        mSTGLRender = new STGLRender();
        mSTGLRender.init(mImageWidth,mImageHeight,mDetectWidth,mDetectHeight);
        mSTGLRender.calculateVertexBuffer(mViewPortWidth,mViewPortHeight,mImageWidth,mImageHeight);
        if(mSTMobileColorConvertNative == null){
            mSTMobileColorConvertNative = new STMobileColorConvertNative();
        }
        mSTMobileColorConvertNative.createInstance();
        if(mNeedNativeCamera){
            mEglThread.start();
            mEGLHandler = new Handler(mEglThread.getLooper());
            // The cast truncates, so a quotient such as 426.67 becomes 426.
            mDetectWidth = (int) (mImageWidth / AppConfig.GPU_RESIZE_RATIO);
            mDetectHeight = (int) (mImageHeight / AppConfig.GPU_RESIZE_RATIO);
            if(null == mSTTextureToBufferManager) {
                mSTTextureToBufferManager = new STTextureToBufferManager();
            }
            mSTTextureToBufferManager.init(mDetectWidth, mDetectHeight);
        }
        mEGLContextHelper.eglMakeNoCurrent();
        mIsInit = true;
        return result;
    }

    @Override
    public void replayPackageById(int effectId) {
        if(mSTMobileEffectNative == null){
            return;
        }
        mSTMobileEffectNative.replayPackage(effectId);
    }

    @Override
    public void resetDetect() {
        if(mSTMobileAnimalNative != null){
            mSTMobileAnimalNative.reset();
        }
        if(mSTMobileHumanActionNative != null){
            mSTMobileHumanActionNative.reset();
        }
    }

    private int mOverlappedBeautyCount;

    @Override
    public STEffectBeautyInfo[] getOverlappedBeauty(){
        if(mSTMobileEffectNative == null){
            return null;
        }
        mOverlappedBeautyCount = mSTMobileEffectNative.getOverlappedBeautyCount();
        return mSTMobileEffectNative.getOverlappedBeauty(mOverlappedBeautyCount);
    }


    @Override
    public long getHumanDetectConfig() {
        return mHumanDetectConfig;
    }

    @Override
    public long getHumanTriggerActions() {
        return mSTMobileEffectNative == null ? 0 : mSTMobileEffectNative.getHumanTriggerActions(512L);
    }

    @Override
    public int getCustomEvent() {
        return mSTMobileEffectNative == null ? 0 : mSTMobileEffectNative.getCustomEventNeeded();
    }

    @Override
    public int loadSubModel(String modelPath) {
        int result = STResultCode.ST_OK.getResultCode();
        if (null != mSTMobileHumanActionNative) {
            result = mSTMobileHumanActionNative.addSubModelFromAssetFile(modelPath, mContext.getAssets());
            Log.e(TAG, "loadSubModel result: "+result );
        }
        return result;
    }

    @Override
    public int loadSubModelFromBuffer(byte[] modelBuffer) {
        int result = STResultCode.ST_OK.getResultCode();
        if (null != mSTMobileHumanActionNative&& null != modelBuffer) {
            result = mSTMobileHumanActionNative.addSubModelFromBuffer(modelBuffer,modelBuffer.length);
            Log.e(TAG, "loadSubModel result: "+result );
        }
        return result;
    }

    @Override
    public int loadAnimalSubModel(String modelPath) {
        int result = STResultCode.ST_OK.getResultCode();
        if (null != mSTMobileAnimalNative) {
            result = mSTMobileAnimalNative.addSubModelFromAssetFile(modelPath, mContext.getAssets());
            Log.e(TAG, "loadSubModel result: "+result );
        }
        return result;
    }

    @Override
    public int loadAnimalSubModelFromBuffer(byte[] modelBuffer) {
        int result = STResultCode.ST_OK.getResultCode();
        if (null != mSTMobileAnimalNative&& null != modelBuffer) {
            result = mSTMobileAnimalNative.addSubModelFromBuffer(modelBuffer,modelBuffer.length);
            Log.e(TAG, "animal addSubModelFromBuffer result: "+result );
        }
        return result;
    }

    @Override
    public int addPackage(String packagePath) {
        int result = STResultCode.ST_OK.getResultCode();
        if(null == mSTMobileEffectNative){
            return STResultCode.ST_E_HANDLE.getResultCode();
        }
        result = mSTMobileEffectNative.addPackageFromAssetsFile(packagePath,mContext.getAssets());
        mHumanDetectConfig = mSTMobileEffectNative.getHumanActionDetectConfig();
        mAnimalDetectConfig = mSTMobileEffectNative.getAnimalDetectConfig();
        return result;
    }

   @Override
    public int addPackageFromBuffer(byte[] packageBuffer) {
       int result = STResultCode.ST_OK.getResultCode();
       if (null == mSTMobileEffectNative || null == packageBuffer) {
           return STResultCode.ST_E_HANDLE.getResultCode();
       }
       result = mSTMobileEffectNative.changePackageFromBuffer(packageBuffer,packageBuffer.length);
       mHumanDetectConfig = mSTMobileEffectNative.getHumanActionDetectConfig();
       mAnimalDetectConfig = mSTMobileEffectNative.getAnimalDetectConfig();
       return result;
    }

    @Override
    public int removeEffectById(int packageId) {
        int result = STResultCode.ST_OK.getResultCode();
        if(null == mSTMobileEffectNative){
            return STResultCode.ST_E_HANDLE.getResultCode();
        }
        result = mSTMobileEffectNative.removeEffect(packageId);
        mHumanDetectConfig = mSTMobileEffectNative.getHumanActionDetectConfig();
        mAnimalDetectConfig = mSTMobileEffectNative.getAnimalDetectConfig();
        return result;
    }

    @Override
    public void clearAll() {
        if(null == mSTMobileEffectNative){
            return;
        }
        mSTMobileEffectNative.clear();
        mHumanDetectConfig = mSTMobileEffectNative.getHumanActionDetectConfig();
        mAnimalDetectConfig = mSTMobileEffectNative.getAnimalDetectConfig();
    }

    @Override
    public int setPackageBeautyGroupStrength(int packageId, int group, float strength) {
        int result = STResultCode.ST_OK.getResultCode();
        if(null == mSTMobileEffectNative){
            return STResultCode.ST_E_HANDLE.getResultCode();
        }
        result = mSTMobileEffectNative.setPackageBeautyGroupStrength(packageId,group,strength);
        mHumanDetectConfig = mSTMobileEffectNative.getHumanActionDetectConfig();
        return result;
    }

    @Override
    public int setBeautyMode(int groupType, int modeIndex) {
        int result = STResultCode.ST_OK.getResultCode();
        if(null == mSTMobileEffectNative){
            return STResultCode.ST_E_HANDLE.getResultCode();
        }
        result = mSTMobileEffectNative.setBeautyMode(groupType, modeIndex);
        mHumanDetectConfig = mSTMobileEffectNative.getHumanActionDetectConfig();
        return result;
    }

    /**
     * Integer overload: unlike the float version it returns the handle's code without refreshing
     * mHumanDetectConfig.
     */
    public int setBeautyParam(int type, int strength) {
        int result = STResultCode.ST_OK.getResultCode();
        if(null == mSTMobileEffectNative){
            return STResultCode.ST_E_HANDLE.getResultCode();
        }
        return mSTMobileEffectNative.setBeautyParam(type, strength);
    }

    /**
     * Takes the handle's needed-event mask and clears bit 0x10000 when enabling or bit 0x20000
     * otherwise; the next rendered frame uses the result. Example: a mask of 0x30000 with isEnable
     * true leaves 0x20000. It returns ST_OK whenever the handle exists.
     */
    public int changeCustomEvent(boolean isEnable){
        int result = STResultCode.ST_OK.getResultCode();
        if(null == mSTMobileEffectNative){
            return STResultCode.ST_E_HANDLE.getResultCode();
        }
        mCustomEvent = mSTMobileEffectNative.getCustomEventNeeded();
        if (isEnable) {
            mCustomEvent &= ~0x10000; // 将指定位置设置为0
        }else {
            mCustomEvent &= ~0x20000; // 将指定位置设置为0
        }
        return result;
    }

    @Override
    public int setBeauty(int packagePosition, String beautyPath) {
        int result = STResultCode.ST_OK.getResultCode();
        if(null == mSTMobileEffectNative){
            return STResultCode.ST_E_HANDLE.getResultCode();
        }
        result = mSTMobileEffectNative.setBeauty(packagePosition, beautyPath);
        mHumanDetectConfig = mSTMobileEffectNative.getHumanActionDetectConfig();
        return result;
    }

    @Override
    public int setBeautyFromBuffer(int packagePosition, byte[] beautyBuffer) {
        int result = STResultCode.ST_OK.getResultCode();
        if(null == mSTMobileEffectNative){
            return STResultCode.ST_E_HANDLE.getResultCode();
        }
        set3dBeauty(packagePosition, beautyBuffer);
        mHumanDetectConfig = mSTMobileEffectNative.getHumanActionDetectConfig();
        return result;
    }

    /**
     * A null buffer clears the beauty at that position; otherwise three human action params are
     * set and a mesh list is fetched before the buffer and mesh list go to the effect handle. Both
     * effect calls run with the EGL context current on the calling thread, so no other thread may
     * hold that context at the same time.
     */
    private void set3dBeauty(int packagePosition, byte[] beautyBuffer) {
        if (beautyBuffer == null){
            mEGLContextHelper.eglMakeCurrent();
            mSTMobileEffectNative.setBeauty(packagePosition, null);
            mEGLContextHelper.eglMakeNoCurrent();
            return;
        }
        mSTMobileHumanActionNative.setParam(401, 0.35f);
        mSTMobileHumanActionNative.setParam(26, 1.0f);
        mSTMobileHumanActionNative.setParam(20, 95.0f);

        // The mesh list comes from the human action handle after the params above are set, then
        // goes to the effect handle.
        STFaceMeshList faceMeshList = mSTMobileHumanActionNative.getMeshList(1);
        mEGLContextHelper.eglMakeCurrent();
        mSTMobileEffectNative.setBeautyFromBuffer(packagePosition, beautyBuffer, beautyBuffer.length);
        mSTMobileEffectNative.setFaceMeshList(faceMeshList);
        mEGLContextHelper.eglMakeNoCurrent();
    }

    @Override
    public int setParams(int param, float strength) {
        int result = STResultCode.ST_OK.getResultCode();
        if(null == mSTMobileEffectNative){
            return STResultCode.ST_E_HANDLE.getResultCode();
        }
        result = mSTMobileEffectNative.setParam(param,strength);
        mHumanDetectConfig = mSTMobileEffectNative.getHumanActionDetectConfig();
        return result;
    }

    @Override
    public int setBeautyStrength(int type, float strength){
        int result = STResultCode.ST_OK.getResultCode();
        if(null == mSTMobileEffectNative){
            return STResultCode.ST_E_HANDLE.getResultCode();
        }
        Log.e(TAG, "setBeautyStrength: "+type +" " + strength);
        result = mSTMobileEffectNative.setBeautyStrength(type, strength);
        mHumanDetectConfig = mSTMobileEffectNative.getHumanActionDetectConfig();
        return result;
    }

    @Override
    public int setBeautyParam(int type, float strength) {
        int result = STResultCode.ST_OK.getResultCode();
        if(null == mSTMobileEffectNative){
            return STResultCode.ST_E_HANDLE.getResultCode();
        }
        result = mSTMobileEffectNative.setBeautyParam(type, strength);
        mHumanDetectConfig = mSTMobileEffectNative.getHumanActionDetectConfig();
        return result;
    }

    @Override
    public STEffect3DBeautyPartInfo[] get3DBeautyParts() {
        if(null == mSTMobileEffectNative){
            return null;
        }
        return mSTMobileEffectNative.get3DBeautyParts();
    }

    @Override
    public int set3dBeautyPartsStrength(STEffect3DBeautyPartInfo[] parts, int length) {
        int result = STResultCode.ST_OK.getResultCode();
        if(null == mSTMobileEffectNative){
            return STResultCode.ST_E_HANDLE.getResultCode();
        }
        result = mSTMobileEffectNative.set3dBeautyPartsStrength(parts,length);
        mHumanDetectConfig = mSTMobileEffectNative.getHumanActionDetectConfig();
        return result;
    }

    @Override
    public int setTryOnParam(STEffectTryonInfo tryOnInfo, int groupIndex) {
        int result = STResultCode.ST_OK.getResultCode();
        if(null == mSTMobileEffectNative){
            return STResultCode.ST_E_HANDLE.getResultCode();
        }
        result = mSTMobileEffectNative.setTryOnParam(tryOnInfo,groupIndex);
        mHumanDetectConfig = mSTMobileEffectNative.getHumanActionDetectConfig();
        return result;
    }

    @Override
    public STEffectTryonInfo getTryOnParam(int groupIndex) {
        if(null == mSTMobileEffectNative){
            return null;
        }
        return mSTMobileEffectNative.getTryOnParam(groupIndex);
    }

    /**
     * 适用于单输入texture的渲染
     */
    @Override
    public int processTexture(STEffectsInput input, STEffectsOutput output) {
        // Runs entirely on the calling thread and uses whatever GL context is current there; it
        // never touches mEGLContextHelper. Only render mode 0 does any work; in other modes output
        // is left unchanged and ST_OK is returned.
        int result = STResultCode.ST_OK.getResultCode();
        //check input
        if(null == input ){
            result = STResultCode.ST_E_INVALIDARG.getResultCode();
            Log.e(TAG, "input is null or is not texture ");
            return result;
        }
        int width = input.getWidth();
        int height = input.getHeight();
        int inputTextureID = input.getTextureId();
        int orientation = input.getOrientation();
        int outTextureId = inputTextureID;
        //deal with handle
        if(null == mSTMobileEffectNative){
            result = STResultCode.ST_E_HANDLE.getResultCode();
            Log.e(TAG, "effects handle is null");
            return result;
        }

        if (mRenderMode == 0) {
            if (null == mImageRGBABuffers) {
                mImageRGBABuffers = new ByteBuffer[1];
            }
            // A new buffer of width times height times 4 bytes is allocated for every frame; a 720
            // by 1280 input takes 3,686,400 bytes.
            mImageRGBABuffers[0] = ByteBuffer.allocate(width * height * 4);
            // The texture is read back to CPU memory because both detectors take byte arrays.
            OpenGLUtils.textureToByteBuffer(inputTextureID, width, height, mImageRGBABuffers[0]);

            long start = System.currentTimeMillis();
            // Detection is synchronous here, so the result below belongs to this same frame.
            mSTMobileHumanActionNative.nativeHumanActionDetectPtr(mImageRGBABuffers[0].array(),
                    FORMAT_RGBA, mHumanDetectConfig, orientation, width, height);
            LogUtils.i("human action cost time:" + (System.currentTimeMillis() - start));

            // The animal result is returned directly instead of stored in a slot, and the config
            // is cast to int.
            STMobileAnimalResult animalFaceInfoBuffer = mSTMobileAnimalNative.animalDetect(mImageRGBABuffers[0].array(), FORMAT_RGBA,orientation, (int) mAnimalDetectConfig, width, height);

            // The input is described with the RGBA format code; the output wraps the caller's
            // texture so the render can write into it.
            STEffectTexture textureIn = new STEffectTexture(inputTextureID, width, height, 6);
            STEffectTexture textureOut = new STEffectTexture(output.getTextureId(), width, height, 0);

            // The quaternion comes from the latest rotation-vector event, or the identity (0, 0,
            // 0, 1) before any event has arrived.
            STEffectCustomParam customParam = null;
            // custom event
            int customEvent = mCustomEvent;
            // custom param，重力感应相关的参数设置
            if (mSensorEvent!=null && mSensorEvent.values!= null && mSensorEvent.values.length > 0){
                customParam = new STEffectCustomParam(new STQuaternion(mSensorEvent.values),input.isNeedMirror(),customEvent);
            }else {
                // 默认值
                customParam = new STEffectCustomParam(new STQuaternion(0,0,0, 1.0f),input.isNeedMirror(),customEvent);
            }
            // The copy is taken after detection so getNativeHumanActionPtrCopy below holds this
            // frame's result.
            mSTMobileHumanActionNative.nativeHumanActionPtrCopy();

            // The input orientation is used for both orientation arguments, and the frame is
            // passed both as a texture and as the RGBA bytes.
            STEffectRenderInParam effectPicInputParam = new STEffectRenderInParam(
                    mSTMobileHumanActionNative.getNativeHumanActionPtrCopy(),
                    animalFaceInfoBuffer,
                    orientation,
                    orientation,
                    false,
                    customParam,
                    textureIn,
                    new STEffectInImage(new STImage(mImageRGBABuffers[0].array(), FORMAT_RGBA, width, height),
                            orientation, input.isNeedMirror())
            );
            STEffectRenderOutParam effectOutputParam = new STEffectRenderOutParam(textureOut, null, null);

            long effectStart = System.currentTimeMillis();
            result = mSTMobileEffectNative.render(effectPicInputParam, effectOutputParam, false);
            LogUtils.i("render cost time total:" + (System.currentTimeMillis() - effectStart));

            // When the render returns no texture, the output falls back to the input texture id.
            if (effectOutputParam.getTexture() != null) {
                outTextureId = effectOutputParam.getTexture().getId();
            }
            // Clears the event only if it was not replaced during the render; a value set by
            // changeCustomEvent meanwhile survives to the next frame.
            if (customEvent == mCustomEvent){
                mCustomEvent = 0;
            }
            output.setTextureId(outTextureId);
            // Reads the rendered texture back into a new RGBA buffer only when the input asks for
            // it.
            if(input.isNeedOutputBuffer()){
                ByteBuffer outputBuffer = ByteBuffer.allocate(width * height * 4);
                OpenGLUtils.textureToByteBuffer(outTextureId,width,height,outputBuffer);
                output.setImage(new STEffectsBufferImage(outputBuffer.array(),FORMAT_RGBA,width,height));
            }
        }
        frameInterval = System.currentTimeMillis() - frameInterval;
        LogUtils.i("frame interval time:" +frameInterval);

        return result; // result record the return code of last API call
    }

    /**
     * 适用于单输入buffer的渲染
     */
    @Override
    public int processBuffer(STEffectsInputBuffer input, STEffectsOutput output,boolean isBypassEffects) {
        // Pipelined: the NV21 buffer becomes a rotated texture in one slot, detection for it runs
        // on the worker, and the render uses the other slot's texture together with the snapshot
        // of the previous detection, so output trails input by one frame. After drawing and
        // swapping, the call waits for detection so the next snapshot holds this frame's result.
        int result = STResultCode.ST_OK.getResultCode();
        //check input
        if(null == input ){
            result = STResultCode.ST_E_INVALIDARG.getResultCode();
            Log.e(TAG, "input is null or is not texture ");
            return result;
        }
        // These are the NV21 buffer's dimensions; the rotated textures use them swapped, so a 1280
        // by 720 buffer gives 720 by 1280 textures.
        int width = input.getImage().getWidth();
        int height = input.getImage().getHeight();
        int orientation = input.getOrientation();
        boolean needFlip = input.isNeedMirror();

        // deal with egl context
        mEGLContextHelper.eglMakeCurrent();
        // The context is made current on the calling thread, so this method must not overlap with
        // anything else holding it.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Sized from the first frame and reused for later frames.
        if (null == mCameraInputTexture){
            mCameraInputTexture = new int[2];
            GlUtil.initEffectTexture(height,width,mCameraInputTexture,GLES20.GL_TEXTURE_2D);
        }

        if (null == mEffectTextureId){
            mEffectTextureId = new int[1];
            GlUtil.initEffectTexture(height,width,mEffectTextureId,GLES20.GL_TEXTURE_2D);
        }

        // A new latch per call, counted down by this frame's detection task.
        mCountDownLatch = new CountDownLatch(1);
        mStartTime = System.currentTimeMillis();
        long rgbaTextureStart = System.currentTimeMillis();
        // Converts the buffer orientation into quarter turns the other way: 90 gives 3, 180 gives
        // 2, 270 gives 1.
        int newOrientation = (360 - orientation)/90;
        // 将buffer直接转为正常方向RGBA texture
        mSTMobileColorConvertNative.nv21BufferToRgbaTexture(width,height,newOrientation,needFlip,input.getImage().getImageBuffer(),mCameraInputTexture[mCameraInputTextureIndex]);
        // The texture just filled is at the old index; flipping makes the index point at the slot
        // filled by the previous call.
        LogUtils.i("preprocess cost time:" + (System.currentTimeMillis() - rgbaTextureStart));
        mCameraInputTextureIndex = 1 - mCameraInputTextureIndex;
        // This is the previous call's converted texture, which pairs with the snapshot taken
        // below.
        int inTextureId = mCameraInputTexture[mCameraInputTextureIndex];
        int outTextureId = inTextureId;

        if (!isBypassEffects){
            //deal with handle
            if(null == mSTMobileEffectNative){
                result = STResultCode.ST_E_HANDLE.getResultCode();
                Log.e(TAG, "effects handle is null");
                return result;
            }

            // Only mode 0 detects and renders; other modes return without drawing.
            if (mRenderMode == 0) {
                // get device mDirection
                int deviceDirection = mAccelerometer == null ? 1 : Accelerometer.getDirection();
                int renderOrientation = STUtils.getRenderOrientation(deviceDirection);
                mRenderOrientations[mCameraInputTextureIndex] = renderOrientation;
                // The detector's orientation combines mirroring, device direction and buffer
                // orientation.
                int orientationMode = STUtils.getHumanActionOrientation(needFlip, deviceDirection,orientation);
                // The previous task finished before the last call returned, so this snapshot holds
                // the previous frame's result; the lock keeps it from interleaving with any
                // detection.
                synchronized (mHumanActionLock) {
                    mSTMobileHumanActionNative.nativeHumanActionPtrCopy();
                }

                // Runs detection on the raw NV21 buffer at full size, converts the result to
                // texture space, and fills the animal slot for the current index, all under the
                // lock.
                mDetectThreadPool.submit(() ->{
                     synchronized (mHumanActionLock){
                         long start = System.currentTimeMillis();
                         mSTMobileHumanActionNative.nativeHumanActionDetectPtr(
                                 input.getImage().getImageBuffer(),
                                 STImageBuffer.FORMAT_NV21,
                                 mHumanDetectConfig, orientationMode, width, height);
                         LogUtils.i("human action cost time: " + (System.currentTimeMillis() - start));
                         // Height and width are passed swapped to match the rotated texture.
                         STHumanAction.nativeHumanActionRotateAndMirror(this.mSTMobileHumanActionNative,
                                 this.mSTMobileHumanActionNative.getNativeHumanActionResultPtr(), height, width, needFlip? 1:0, orientation, deviceDirection);
                         // When animal detection is off, the slot keeps whatever result it held
                         // before.
                         if (mAnimalDetectConfig > 0){
                             mAnimalResults[mCameraInputTextureIndex] = mSTMobileAnimalNative.animalDetect(input.getImage().getImageBuffer(),STImageBuffer.FORMAT_NV21, orientationMode, (int) mAnimalDetectConfig, width, height);
                             mAnimalResults[mCameraInputTextureIndex] = STUtils.processAnimalFaceResult(mAnimalResults[mCameraInputTextureIndex],width, height, needFlip, orientation);
                         }
                     }
                     // Counted down outside the lock; the await at the end of this call depends on
                     // it.
                     mCountDownLatch.countDown();
                 });
                // Swapped sizes again, because the textures were created height by width.
                STEffectTexture textureIn = new STEffectTexture(inTextureId, height, width, 6);
                STEffectTexture textureOut = new STEffectTexture(mEffectTextureId[0], height, width, 0);

                STEffectCustomParam customParam = null;
                // custom event
                int customEvent = mCustomEvent;
                // custom param，重力感应相关的参数设置
                if (mSensorEvent!=null && mSensorEvent.values!= null && mSensorEvent.values.length > 0){
                    customParam = new STEffectCustomParam(new STQuaternion(mSensorEvent.values),input.isNeedMirror(),customEvent);
                }else {
                    // 默认值
                    customParam = new STEffectCustomParam(new STQuaternion(0,0,0, 1.0f),input.isNeedMirror(),customEvent);
                }

                // The animal result of the previous call's task pairs with the snapshot and the
                // texture shown; this call's task writes the other slot meanwhile.
                STEffectRenderInParam effectBufferInputParam = new STEffectRenderInParam(
                        mSTMobileHumanActionNative.getNativeHumanActionPtrCopy(),
                        mAnimalResults[1 - mCameraInputTextureIndex],
                        renderOrientation,
                        renderOrientation,
                        false,
                        customParam,
                        textureIn,
                        new STEffectInImage(new STImage(input.getImage().getImageBuffer(), STImageBuffer.FORMAT_NV21, width, height),
                                orientation, input.isNeedMirror())
                );
                STEffectRenderOutParam effectOutputParam = new STEffectRenderOutParam(textureOut, null, null);
                long renderStart = System.currentTimeMillis();
                result = mSTMobileEffectNative.render(effectBufferInputParam, effectOutputParam, false);
                LogUtils.i("render cost time: " + (System.currentTimeMillis() - renderStart));

                if (effectOutputParam.getTexture() != null) {
                    outTextureId = effectOutputParam.getTexture().getId();
                }
                if (customEvent == mCustomEvent){
                    mCustomEvent = 0;
                }
                // Selects the other slot, the texture written at the start of this call.
                if (isBypassEffects){
                    outTextureId = mCameraInputTexture[mCameraInputTextureIndex];
                }
                output.setTextureId(outTextureId);
                // Readback uses the swapped sizes, so the output image reports the buffer height
                // as its width.
                if(input.isNeedOutputBuffer()){
                    ByteBuffer outputBuffer = ByteBuffer.allocate(width * height * 4);
                    OpenGLUtils.textureToByteBuffer(outTextureId, height, width, outputBuffer);
                    output.setImage(new STEffectsBufferImage(outputBuffer.array(), FORMAT_RGBA, height, width));
                }

                LogUtils.i("frame cost time total: " + (System.currentTimeMillis() - mStartTime));
                // Draws to the EGL surface after the render, using the surface's viewport.
                GLES20.glViewport(0, 0, mViewPortWidth, mViewPortHeight);
                mSTGLRender.onDrawFrame(outTextureId);
                // A picture requested by takePicture is saved from this frame only, then the flag
                // is cleared.
                if (mNeedSave) {
                    STUtils.savePicture(mContext, outTextureId, height, width);
                    mNeedSave = false;
                }

                // Swapping and releasing the context before waiting keeps the GL work apart from
                // the wait on detection.
                mEGLContextHelper.eglSwapBuffers();
                mEGLContextHelper.eglMakeNoCurrent();
                try{
                    // Blocks until this frame's detection is done, so the next call's snapshot is
                    // complete.
                    mCountDownLatch.await();
                }catch (Exception e){
                    Log.e(TAG, "onDrawFrame: "+e.getMessage() );
                }
            }
        }else{
            // Bypass shows the previous call's converted texture with no detection, no effects and
            // no wait.
            GLES20.glViewport(0, 0, mViewPortWidth, mViewPortHeight);
            mSTGLRender.onDrawFrame(outTextureId);
            if (mNeedSave) {
                STUtils.savePicture(mContext, outTextureId, height, width);
                mNeedSave = false;
            }
            mEGLContextHelper.eglSwapBuffers();
            mEGLContextHelper.eglMakeNoCurrent();
        }

        // The first frame only starts the window; after that, every window of at least one second
        // produces a new FPS value and restarts the count.
        long timeCurrent = System.currentTimeMillis();
        mCount++;

        if (mIsFirstCount) {
            mCurrentTime = timeCurrent;
            mIsFirstCount = false;
        } else {
            int interval = (int) (timeCurrent - mCurrentTime);
            if (interval >= 1000) {
                mCurrentTime = timeCurrent;
                mFps = mCount * 1000.f / interval;
                mCount = 0;
            }
        }
        LogUtils.i("fps: " + mFps);
        // Logs the gap since the end of the previous frame, then stores the end of this one.
        LogUtils.i("frame interval time: " + (System.currentTimeMillis() - frameInterval));
        frameInterval = System.currentTimeMillis();

        return result; // result record the return code of last API call
    }

    /**
     * Set by takePicture and cleared by the render thread after one save.
     */
    private boolean mNeedSave;
    public void takePicture() {
        mNeedSave = true;
    }

    @Override
    public STFaceExtraInfo getCurrentFaceInfo() {
        return null;
    }

    @Override
    public void release() {
        synchronized (mReleaseLock) {
            if (mReleased) {
                return;
            }
            mReleased = true;
        }

        // Queued frame runnables check this flag and return without rendering.
        mIsCameraPaused = true;

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mRotationListener);
        }
        if (mAccelerometer != null) {
            mAccelerometer.stop();
        }

        if (mSurfaceTexture != null) {
            // Detaching the listener stops further frames from being posted.
            mSurfaceTexture.setOnFrameAvailableListener(null);
        }

        if (mNativeCameraProxy != null) {
            mNativeCameraProxy.releaseCamera();
            mNativeCameraProxy = null;
        }

        Handler glHandler = mEGLHandler;
        HandlerThread eglThread = mEglThread;

        if (mNeedNativeCamera && glHandler != null && eglThread != null && eglThread.isAlive()) {
            // Pending frames are dropped so the cleanup runnable runs next.
            glHandler.removeCallbacksAndMessages(null);
            CountDownLatch cleanupLatch = new CountDownLatch(1);
            glHandler.post(() -> {
                try {
                    releaseOnGLThread();
                } finally {
                    cleanupLatch.countDown();
                }
            });
            try {
                // After the timeout, release goes on and quits the thread anyway.
                if (!cleanupLatch.await(3, TimeUnit.SECONDS)) {
                    Log.w(TAG, "release timed out waiting for EglThread cleanup");
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status that await cleared.
                Thread.currentThread().interrupt();
            }
            // quitSafely lets already-queued messages such as the cleanup finish before the looper
            // exits.
            eglThread.quitSafely();
            try {
                eglThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mEglThread = null;
            mEGLHandler = null;
        } else {
            // No EGL thread is running, so cleanup makes the context current on the calling
            // thread.
            releaseOnGLThread();
        }
    }

    /**
     * The detection pool is shut down first so no task uses a native handle while it is destroyed.
     * The context is made current so texture deletes and native teardown act on it. It is released
     * only after everything else GL-related is gone, and the SurfaceTexture is released last.
     */
    private void releaseOnGLThread() {
        shutdownDetectThreadPool();

        if (mImageRGBABuffers != null) {
            for (int i = 0; i < mImageRGBABuffers.length; i++) {
                mImageRGBABuffers[i] = null;
            }
            mImageRGBABuffers = null;
        }

        if (mEGLContextHelper != null) {
            mEGLContextHelper.eglMakeCurrent();
        }

        if (mSTMobileEffectNative != null) {
            mSTMobileEffectNative.destroyInstance();
            mSTMobileEffectNative = null;
        }

        if (mSTTextureToBufferManager != null) {
            mSTTextureToBufferManager.release();
            mSTTextureToBufferManager = null;
        }

        if (mSTGLRender != null) {
            mSTGLRender.destroyFrameBuffers();
            mSTGLRender = null;
        }

        if (mSTMobileColorConvertNative != null) {
            mSTMobileColorConvertNative.destroyInstance();
            mSTMobileColorConvertNative = null;
        }

        if (mCameraInputTexture != null) {
            // The camera path allocated three input textures and the buffer path two.
            int textureCount = mNeedNativeCamera ? 3 : 2;
            GLES20.glDeleteTextures(textureCount, mCameraInputTexture, 0);
            mCameraInputTexture = null;
        }

        if (mEffectTextureId != null) {
            GLES20.glDeleteTextures(1, mEffectTextureId, 0);
            mEffectTextureId = null;
        }

        if (mSTMobileHumanActionNative != null) {
            mSTMobileHumanActionNative.destroyInstance();
            mSTMobileHumanActionNative = null;
        }

        if (mSTMobileAnimalNative != null) {
            mSTMobileAnimalNative.destroyInstance();
            mSTMobileAnimalNative = null;
        }

        // The context is released from this thread before the helper tears it down.
        if (mEGLContextHelper != null) {
            mEGLContextHelper.eglMakeNoCurrent();
            mEGLContextHelper.release();
            mEGLContextHelper = null;
        }

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    /**
     * Waits up to two seconds for the running detection task, then interrupts it; an interrupt on
     * this thread forces shutdown and restores the flag.
     */
    private void shutdownDetectThreadPool() {
        mDetectThreadPool.shutdown();
        try {
            if (!mDetectThreadPool.awaitTermination(2, TimeUnit.SECONDS)) {
                mDetectThreadPool.shutdownNow();
            }
        } catch (InterruptedException e) {
            mDetectThreadPool.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Registers a rotation-vector listener at game rate; the listener only stores the latest
     * event, which the render thread reads to build each frame's quaternion. release unregisters
     * it.
     */
    private void initSensorManager() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mRotation = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        mRotationListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                mSensorEvent = sensorEvent;
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };
        mSensorManager.registerListener(mRotationListener, mRotation,SensorManager.SENSOR_DELAY_GAME);
    }

    protected SensorEvent mSensorEvent;
    private SensorManager mSensorManager;
    private Sensor mRotation;
    private SensorEventListener mRotationListener;

    /*** 外部纹理 **/
    private SurfaceTexture mSurfaceTexture;

    /**
     * 相机预览帧回调，转到GL线程处理
     */
    protected SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener = surfaceTexture -> {
        // Runs on the thread the SurfaceTexture delivers callbacks on and only posts work to the
        // EGL thread.
        processCameraFrame();
    };

    /**
     * Created with the object but started only in init or initFromBuffer when the camera is
     * enabled.
     */
    private HandlerThread mEglThread = new HandlerThread("EglThread");
    private Handler mEGLHandler;
    /**
     * Checked at several points in processNativeFrame so pausing stops a frame part way through.
     */
    private boolean mIsCameraPaused;
    /**
     * Indexed by mCameraInputBufferIndex, so only entries 0 and 1 are used.
     */
    private final int[] mNativeRenderOrientations = new int[3];
    /**
     * Front camera by default; setUpCamera switches to id 0 when the device has one camera.
     */
    private int mCameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private CameraProxy mNativeCameraProxy;
    private boolean mNeedNativeCamera;
    /**
     * -1 means no OES texture exists yet; setUpCamera creates one.
     */
    private int mTextureId = -1;
    private int mCameraOrientation = 1;
    /**
     * Alternates between 0 and 1 and selects the detect buffer, the human action cache slot, the
     * animal slot and the orientation slot together.
     */
    private int mCameraInputBufferIndex = 0;
    private boolean mCameraNeedMirror = true;

    /**
     * Two NV21 detect buffers so the worker reads one while the next frame fills the other.
     */
    private STImageBuffer[] mDetectImageBuffers = new STImageBuffer[2];
    /**
     * Read on the EGL thread each frame; true skips detection and effects.
     */
    boolean mShowOriginal;
    /**
     * Used only by processTexture.
     */
    private ByteBuffer[] mImageRGBABuffers;


    /**
     *animal
     */
    protected STMobileAnimalResult[] mAnimalFaceInfo = new STMobileAnimalResult[2];

    /**
     * Requires mSTGLRender to exist and, on a call that has to create the OES texture, the EGL
     * context current on this thread. It opens the camera, ensures the texture and SurfaceTexture
     * exist, aligns the renderer with the camera's orientation and flip, then starts the preview.
     */
    protected void setUpCamera() {
        if (mNativeCameraProxy == null){
            mNativeCameraProxy = new CameraProxy(mContext);
        }
        int numberOfCameras = mNativeCameraProxy.getNumberOfCameras();
        // With only one camera, id 0 is used whatever was requested.
        if (numberOfCameras == 1) {
            mCameraID = 0;
        }
        mNativeCameraProxy.openCamera(mCameraID);
        // The existing texture is reused unless switchCamera reset the id to -1.
        if (mTextureId == -1) {
            mTextureId = OpenGLUtils.getExternalOESTextureID();
        }
        // A new SurfaceTexture is made only after stopPreview or switchCamera has released the old
        // one.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            mSurfaceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener);
        }
        boolean flipHorizontal = mNativeCameraProxy.isFlipHorizontal();
        boolean flipVertical = mNativeCameraProxy.isFlipVertical();
        // Applied on every setup so a switched camera's orientation and mirroring reach the
        // renderer.
        mSTGLRender.adjustTextureBuffer(mNativeCameraProxy.getOrientation(), flipVertical, flipHorizontal);
        mNativeCameraProxy.setPreviewSize(mCameraPreviewWidth, mCameraPreviewHeight);
        mNativeCameraProxy.startPreview(mSurfaceTexture, null);
    }

    /**
     * The local copy keeps a concurrent release that nulls the field from causing a null
     * dereference; returns false when there is no handler or the looper has quit.
     */
    private boolean postOnGLThread(Runnable runnable) {
        Handler glHandler = mEGLHandler;
        return glHandler != null && glHandler.post(runnable);
    }

    /**
     * 将相机帧的处理投递到GL线程
     */
    private void processCameraFrame() {
        // The flags are checked before posting and again inside the runnable, since pause or a
        // camera switch can happen while it waits in the queue.
        if (mIsCameraPaused || mIsCameraChanging){
            return;
        }
        Runnable renderFrame = new Runnable() {
            @Override
            public void run() {
                if (mIsCameraPaused || mIsCameraChanging){
                    return;
                }
                processNativeFrame();
            }
        };
        postOnGLThread(renderFrame);
    }

    /**
     * Runs on the EGL thread. It waits for the previous detection, latches the camera frame,
     * preprocesses it into one of three textures and a downscaled NV21 buffer, submits detection
     * for that buffer, then renders an earlier texture with the previous frame's cached result and
     * draws it. The worker reads mCameraInputBufferIndex at run time, which works because the next
     * frame waits on the latch before flipping it.
     */
    public void processNativeFrame() {
        if (mIsCameraPaused || mIsCameraChanging){
            return;
        }
        // deal with egl context
        mEGLContextHelper.eglMakeCurrent();
        mStartTime = System.currentTimeMillis();
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Three slots sized to the image, so preprocessing can write one slot while another is
        // rendered.
        if (null == mCameraInputTexture){
            mCameraInputTexture = new int[3];
            GlUtil.initEffectTexture(mImageWidth, mImageHeight, mCameraInputTexture, GLES20.GL_TEXTURE_2D);
        }

        if (null == mEffectTextureId){
            mEffectTextureId = new int[1];
            GlUtil.initEffectTexture(mImageWidth, mImageHeight, mEffectTextureId, GLES20.GL_TEXTURE_2D);
        }
        // Re-checked because the context and texture setup above may run during a pause or camera
        // switch.
        if (mIsCameraPaused || mIsCameraChanging){
            return;
        }
        if (mSurfaceTexture != null) {
            try {
                // Needs the context current on this thread; a released SurfaceTexture throws and
                // the frame is dropped.
                mSurfaceTexture.updateTexImage();
            } catch (IllegalStateException e) {
                Log.w(TAG, "drop frame because SurfaceTexture is unavailable", e);
                return;
            }
            if (mIsCameraPaused || mIsCameraChanging){
                return;
            }

            int processTextureId;
            // Original view: preprocess only, no detection, no effects.
            if (mShowOriginal){
                mCameraInputTexture[mCameraInputTextureIndex] = mSTGLRender.preProcess(mTextureId,null);
                mCameraInputTextureIndex = (mCameraInputTextureIndex + 1)%3;
                processTextureId = mCameraInputTexture[mCameraInputTextureIndex];
            }else {
                try{
                    // 线程同步，必须在当前CPU所有计算完毕后再进行下一波计算
                    if (mCountDownLatch != null && !mIsCameraPaused && !mIsCameraChanging){
                        mCountDownLatch.await();
                    }
                }catch (Exception e){
                    Log.e(TAG, "onDrawFrame: "+e.getMessage() );
                }
                mCountDownLatch = new CountDownLatch(1);

                long startPreProcess = System.currentTimeMillis();
                // Receives the resized texture that is read back into the NV21 detect buffer.
                int[] cameraTexture = new int[1];
                mCameraInputTexture[mCameraInputTextureIndex] = mSTGLRender.preProcessAndResizeTexture(mTextureId, true, cameraTexture,
                        null,mCameraInputTextureIndex);
                mCameraInputBufferIndex = 1 - mCameraInputBufferIndex;
                mDetectImageBuffers[mCameraInputBufferIndex] = mSTTextureToBufferManager.textureToNv21Buffer(cameraTexture[0],
                        mDetectWidth,mDetectHeight,mCameraInputBufferIndex);

                LogUtils.i("preprocess cost time: " + (System.currentTimeMillis() - startPreProcess));
                // Two steps of +1 mod 3 move the index back one, for example 0 to 2, so the slot
                // drawn is the one written two frames earlier.
                mCameraInputTextureIndex = (mCameraInputTextureIndex + 1)%3;
                mCameraInputTextureIndex = (mCameraInputTextureIndex + 1)%3;
                processTextureId = mCameraInputTexture[mCameraInputTextureIndex];
                // Moves the previous detection result into the cache slot the render reads below;
                // the lock keeps it apart from the worker.
                synchronized (mHumanActionLock) {
                    mSTMobileHumanActionNative.updateNativeHumanActionCache(1 - mCameraInputBufferIndex);
                }
                // Detects on the buffer just filled at detect size and stores the orientation and
                // animal result in that buffer's slot for the next frame's render.
                mDetectThreadPool.submit(() ->{
                    // get device mDirection
                    int deviceDirection = mAccelerometer == null ? 1 : Accelerometer.getDirection();
                    int renderOrientation = STUtils.getRenderOrientation(deviceDirection);
                    // Read by the next frame as the 1 - index entry.
                    mNativeRenderOrientations[mCameraInputBufferIndex] = renderOrientation;
                    synchronized (mHumanActionLock){
                        long start = System.currentTimeMillis();
                        mSTMobileHumanActionNative.nativeHumanActionDetectPtr(
                                mDetectImageBuffers[mCameraInputBufferIndex].getImageBuffer(),
                                mDetectImageBuffers[mCameraInputBufferIndex].getImageFormat(),
                                mHumanDetectConfig, renderOrientation, mDetectWidth, mDetectHeight);
                        LogUtils.i("human action cost time: " + (System.currentTimeMillis() - start));
                    }
                    if (mAnimalDetectConfig > 0){
                        // isMirror is false in this call, so the animal result is stored without
                        // transformation.
                        animalDetect(false,
                                mDetectImageBuffers[mCameraInputBufferIndex].getImageBuffer(),
                                mDetectImageBuffers[mCameraInputBufferIndex].getImageFormat(),
                                renderOrientation,mDetectWidth, mDetectHeight,
                                mCameraInputBufferIndex);
                    }
                    // Releases the wait at the start of the next frame.
                    mCountDownLatch.countDown();
                });
                // The task is already submitted; returning here only skips rendering and drawing.
                if (mIsCameraPaused || mIsCameraChanging){
                    return;
                }
                // Without an effect handle, the preprocessed texture is drawn as it is.
                if (mSTMobileEffectNative != null){
                    STEffectTexture textureIn = new STEffectTexture(processTextureId, mImageWidth, mImageHeight, 6);
                    STEffectTexture textureOut = new STEffectTexture(mEffectTextureId[0], mImageWidth, mImageHeight, 0);
                    STEffectCustomParam customParam = null;
                    // custom event
                    int customEvent = mCustomEvent;
                    // custom param，重力感应相关的参数设置
                    if (mSensorEvent!=null && mSensorEvent.values!= null && mSensorEvent.values.length > 0){
                        // The mirror flag is true exactly when the front camera is active.
                        customParam = new STEffectCustomParam(new STQuaternion(mSensorEvent.values),mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT, customEvent);
                    }else {
                        // 默认值
                        customParam = new STEffectCustomParam(new STQuaternion(0,0,0, 1.0f),mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT,customEvent);
                    }

                    // All inputs come from the other slot, filled by the previous frame's
                    // detection; only the texture is passed, with no CPU image.
                    STEffectRenderInParam effectBufferInputParam = new STEffectRenderInParam(
                            mSTMobileHumanActionNative.getNativeHumanActionResultCache(1 - mCameraInputBufferIndex),
                            mAnimalFaceInfo[1 - mCameraInputBufferIndex],
                            mNativeRenderOrientations[1 - mCameraInputBufferIndex],
                            mNativeRenderOrientations[1 - mCameraInputBufferIndex],
                            false,
                            customParam,
                            textureIn,
                            null
                    );
                    STEffectRenderOutParam effectOutputParam = new STEffectRenderOutParam(textureOut, null, null);
                    long effectStart = System.currentTimeMillis();
                    mSTMobileEffectNative.render(effectBufferInputParam, effectOutputParam, false);
                    LogUtils.i("render cost time: " + (System.currentTimeMillis() - effectStart));

                    // The effect output texture is the one drawn and saved below.
                    processTextureId = effectOutputParam.getTexture().getId();
                    if (customEvent == mCustomEvent){
                        mCustomEvent = 0;
                    }
                }
            }
            if (mIsCameraPaused || mIsCameraChanging){
                return;
            }
            // Frame time is measured from before the context was made current.
            LogUtils.i("frame cost time total: " + (System.currentTimeMillis() - mStartTime));

            GLES20.glViewport(0, 0, mViewPortWidth, mViewPortHeight);
            // Draws to the EGL surface, then saves once if a picture was requested.
            mSTGLRender.onDrawFrame(processTextureId);
            if (mNeedSave) {
                STUtils.savePicture(mContext, processTextureId, mImageWidth, mImageHeight);
                mNeedSave = false;
            }

            // Swap and release mirror the start of the frame, leaving the context free for other
            // threads.
            mEGLContextHelper.eglSwapBuffers();
            mEGLContextHelper.eglMakeNoCurrent();

            long timeCurrent = System.currentTimeMillis();
            mCount++;

            if (mIsFirstCount) {
                mCurrentTime = timeCurrent;
                mIsFirstCount = false;
            } else {
                int interval = (int) (timeCurrent - mCurrentTime);
                if (interval >= 1000) {
                    mCurrentTime = timeCurrent;
                    mFps = mCount * 1000.f / interval;
                    mCount = 0;
                }
            }
            LogUtils.i("fps: " + mFps);
            LogUtils.i("frame interval time: " + (System.currentTimeMillis() - frameInterval));
            frameInterval = System.currentTimeMillis();
        }
    }

    /**
     * Reads the animal config fresh from the effect handle rather than the cached field, detects,
     * optionally rotates and mirrors the result for the camera, and stores it in the given slot.
     * The only call in this class passes isMirror false.
     */
    protected void animalDetect(boolean isMirror,byte[] cameraGrayBytes, int format, int renderOrientation, int detectWidth, int detectHeight, int currentFrameIndex) {
        long start = System.currentTimeMillis();
        int animalConfig = (int) mSTMobileEffectNative.getAnimalDetectConfig();
        STMobileAnimalResult animalFaceInfo = mSTMobileAnimalNative.animalDetect(cameraGrayBytes,
                format,
                renderOrientation,
                animalConfig,
                detectWidth,
                detectHeight);
        LogUtils.i("animal detect cost time: " + (System.currentTimeMillis() - start));
        if (isMirror){
            animalFaceInfo = processAnimalFaceResult( animalFaceInfo,mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT, mNativeCameraProxy.getOrientation());
        }
        mAnimalFaceInfo[currentFrameIndex] = animalFaceInfo;
    }

    /**
     * 旋转、镜像animal
     * @param animalFace
     * @param mirror
     * @param cameraOrientation 旋转角度
     */
    protected STMobileAnimalResult processAnimalFaceResult(STMobileAnimalResult animalFace,  boolean mirror, int cameraOrientation) {
        // Only orientations 90 and 270 are transformed: 90 rotates with argument 1 and 270 with
        // argument 3, and with mirror set the rotated result is then mirrored across the image
        // width. Any other orientation, and a null input, are returned unchanged.
        if (animalFace == null){
            return  null;
        }
        if (mirror && cameraOrientation == 90) {
            STMobileAnimalResult resultRotated = STMobileAnimalNative.animalRotate(mImageHeight, mImageWidth, 1, animalFace);
            return STMobileAnimalNative.animalMirror(mImageWidth, resultRotated);
        } else if (mirror && cameraOrientation == 270) {
            STMobileAnimalResult resultRotated = STMobileAnimalNative.animalRotate(mImageHeight, mImageWidth, 3, animalFace);
            return STMobileAnimalNative.animalMirror(mImageWidth, resultRotated);
        } else if (!mirror && cameraOrientation == 270) {
            return STMobileAnimalNative.animalRotate(mImageHeight, mImageWidth, 3, animalFace);
        } else if (!mirror && cameraOrientation == 90) {
            return STMobileAnimalNative.animalRotate(mImageHeight, mImageWidth, 1, animalFace);
        }
        return animalFace;
    }


    /**
     * Clears the pause flag before setup so frames from the new preview are processed; the context
     * is taken on the calling thread, so the EGL thread must not hold it at that moment.
     */
    public void startPreview(boolean isFront) {
        mIsCameraPaused = false;
        mCameraID = isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // setUpCamera creates the OES texture on its first call, which needs the context current.
        mEGLContextHelper.eglMakeCurrent();
        setUpCamera();
        mEGLContextHelper.eglMakeNoCurrent();
    }

    /**
     * Pauses first so queued and incoming frames are ignored, then drops pending frames before
     * stopping the camera. The OES texture id is kept, so the next startPreview reuses it.
     */
    public void stopPreview() {
        mIsCameraPaused = true;
        Handler glHandler = mEGLHandler;
        if (glHandler != null) {
            glHandler.removeCallbacksAndMessages(null);
        }
        if (mNativeCameraProxy != null) {
            mNativeCameraProxy.stopPreview();
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mNativeCameraProxy != null) {
            mNativeCameraProxy.releaseCamera();
        }
    }
    /**
     * Set while the camera is reopened; frame code drops frames while it is true.
     */
    private boolean mIsCameraChanging;
    /**
     * Flips between the back and front ids, 0 and 1, drops pending frames, releases the old
     * SurfaceTexture and texture, and reopens through setUpCamera with the context current.
     * Devices with one camera are left as they are, and a call during a switch returns at once.
     */
    public void switchCamera() {

        int num = Camera.getNumberOfCameras();
        if (num == 1){
            return;
        }
        if (mIsCameraChanging){
            return;
        }

        Log.e(TAG, "switchCamera: " );
        mCameraID = 1 - mCameraID;
        mIsCameraChanging = true;
        Handler glHandler = mEGLHandler;
        if (glHandler != null) {
            glHandler.removeCallbacksAndMessages(null);
        }

        // Set to -1 so setUpCamera creates a new OES texture for the new SurfaceTexture. The old
        // one is deleted, and the new one made, below with the context current.
        int[] oldTextureId = {mTextureId};
        mTextureId = -1;
        if (mNativeCameraProxy != null) {
            mNativeCameraProxy.stopPreview();
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mEGLContextHelper.eglMakeCurrent();
        // The old OES texture is deleted only once the context is current, just before setUpCamera
        // makes a new one.
        GLES20.glDeleteTextures(1, oldTextureId, 0);
        setUpCamera();
        mEGLContextHelper.eglMakeNoCurrent();
        mIsCameraChanging = false;
    }

    /**
     * Takes effect from the next frame processed on the EGL thread.
     */
    public void showOriginal(boolean isShowOriginal){
        this.mShowOriginal = isShowOriginal;
    }
    /**
     * Read only by init and initFromBuffer, and by release, so it must be set before
     * initialization.
     */
    public void enableCamera(boolean isNeedCamera){
        this.mNeedNativeCamera = isNeedCamera;
    }

    /**
     * Pauses only effect sound playback; the camera and rendering continue.
     */
    public void pause(){
        STSoundPlay.getInstance(mContext).pauseSound();
    }

    /**
     * Resumes effect sound playback paused by pause.
     */
    public void resume(){
        STSoundPlay.getInstance(mContext).resumeSound();
    }
}

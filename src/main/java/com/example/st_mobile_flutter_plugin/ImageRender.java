/*
 * Applies face detection and a sticker effect to one still image decoded from the app's drawable
 * resources and draws the result with OpenGL ES. onCreate checks the license, creates the
 * detection and effect instances with a fixed sticker package, and uploads the decoded bitmap as a
 * texture whose size becomes the working image size. Each onDraw reads that texture back into
 * bytes, runs detection on them, renders the effect from the input texture into an output texture
 * made on first use, and draws the output using the coordinate buffers built in the constructor.
 * onDispose frees the native instances, both textures and the bitmap.
 */
package com.example.st_mobile_flutter_plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import com.example.opengl_plg.R;
import com.example.st_mobile_flutter_plugin.glutils.GlUtil;
import com.example.st_mobile_flutter_plugin.glutils.ImageInputRender;
import com.example.st_mobile_flutter_plugin.glutils.OpenGLUtils;
import com.example.st_mobile_flutter_plugin.glutils.TextureRotationUtil;
import com.softsugar.sensear.STMobileEffectNative;
import com.softsugar.sensear.STMobileHumanActionNative;
import com.softsugar.sensear.model.STEffectCustomParam;
import com.softsugar.sensear.model.STEffectRenderInParam;
import com.softsugar.sensear.model.STEffectRenderOutParam;
import com.softsugar.sensear.model.STEffectTexture;
import com.softsugar.sensear.model.STQuaternion;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class ImageRender implements OpenGLRenderer.Worker {
    private Context mContext;
    private int mViewPortWidth;
    private int mViewPortHeight;

    protected int[] mEffectTextureId;
    private Bitmap mInputImageBitmap;
    /**
     * GL name of the texture holding the decoded bitmap; the same texture is read for detection
     * and serves as the effect input on every frame.
     */
    private int mInputTexture;

    private STMobileHumanActionNative mSTMobileHumanActionNative = new STMobileHumanActionNative();
    private STMobileEffectNative mSTMobileEffectNative = new STMobileEffectNative();

    /**
     * Set in onCreate from the decoded bitmap, so onDraw and textureToBuffer depend on onCreate
     * having run first.
     */
    private int mImageWidth;
    private int mImageHeight;
    private long mDetectConfig = 1L;

    protected ImageInputRender mImageInputRender;
    /**
     * Direct buffers in native byte order, because GL reads them outside the Java heap; they are
     * built once and passed unchanged to every draw.
     */
    protected final FloatBuffer mVertexBuffer;
    protected final FloatBuffer mTextureBuffer;

    public ImageRender(Context context, int w, int h) {
        mContext = context;
        mViewPortWidth = w;
        mViewPortHeight = h;

        // 4 bytes per float, so an array of n floats needs 4n bytes.
        this.mVertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // After put the position sits at the end, so it is reset to 0 for readers to start at the
        // first coordinate.
        this.mVertexBuffer.put(TextureRotationUtil.CUBE).position(0);
        this.mTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        this.mTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
    }

    @Override
    public void onCreate() {
        // The license check runs before any native instance is created.
        STLicenseUtils.checkLicense(mContext);

        initHumanAction();
        initEffects();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled false the resource keeps its stored pixel size instead of being scaled for
        // screen density, so the texture size and mImageWidth and mImageHeight match the real
        // pixels.
        options.inScaled = false;
        mInputImageBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.feed_14, options);
        mInputTexture = OpenGLUtils.loadTexture(mInputImageBitmap, -1);

        mImageWidth = mInputImageBitmap.getWidth();
        mImageHeight = mInputImageBitmap.getHeight();
        Log.e("csw", "w x h: " + mImageWidth + "x" + mImageHeight);
        mImageInputRender = new ImageInputRender();
        mImageInputRender.init();
    }

    @Override
    public boolean onDraw() {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // The effect output texture is made once at image size on the first frame and reused;
        // onDispose deletes it and resets the array to null, so a later frame would make it again.
        if (mEffectTextureId == null) {
            mEffectTextureId = new int[1];
            GlUtil.initEffectTexture(mImageWidth, mImageHeight, mEffectTextureId, GLES20.GL_TEXTURE_2D);
        }

        // Detection needs the pixels in CPU memory, so the same texture is read back on every
        // frame; for example a 720 x 1280 image gives 720 * 1280 * 4 = 3,686,400 bytes.
        byte[] buffer = textureToBuffer(mInputTexture, mImageWidth, mImageHeight);
        mSTMobileHumanActionNative.nativeHumanActionDetectPtr(buffer, 6, mDetectConfig,
                0, mImageWidth, mImageHeight);
        // The copy is taken after the detect call, so the pointer passed to render below holds
        // this frame's result.
        mSTMobileHumanActionNative.nativeHumanActionPtrCopy();

        STEffectTexture stEffectTexture = new STEffectTexture(mInputTexture, mImageWidth, mImageHeight, 0);
        STEffectTexture stEffectOutTexture = new STEffectTexture(mEffectTextureId[0], mImageWidth, mImageHeight, 0);
        STQuaternion rotationQuaternion = mSTMobileEffectNative.getDefaultCameraQuaternion(true);
        // The default quaternion's four components are copied into a new STQuaternion for the
        // custom parameter.
        STQuaternion r = new STQuaternion(rotationQuaternion.getX(), rotationQuaternion.getY(), rotationQuaternion.getZ(), rotationQuaternion.getW());
        STEffectCustomParam customParam = new STEffectCustomParam(r, false, 0);
        STEffectRenderInParam stEffectRenderInParam = new STEffectRenderInParam(mSTMobileHumanActionNative.getNativeHumanActionPtrCopy(),
                null, 0, 0, false, customParam, stEffectTexture, null);
        STEffectRenderOutParam stEffectRenderOutParam = new STEffectRenderOutParam(stEffectOutTexture, null, null);
        // Renders the effect from the input texture into mEffectTextureId[0], guided by the copied
        // detection result.
        mSTMobileEffectNative.render(stEffectRenderInParam, stEffectRenderOutParam, false);

        // Stays -1 when the out parameter carries no texture, and is then passed to the draw as it
        // is.
        int textureOut = -1;
        if (stEffectRenderOutParam.getTexture() != null) {
            textureOut = stEffectRenderOutParam.getTexture().getId();
        }

        // Sets the viewport back to the full surface size given to the constructor before the
        // final draw.
        GLES20.glViewport(0, 0, mViewPortWidth, mViewPortHeight);
        mImageInputRender.onDrawFrame(textureOut, mVertexBuffer, mTextureBuffer);
        return true;
    }

    @Override
    public void onDispose() {
        Log.e("csw", "onCreate: ");
        mSTMobileHumanActionNative.destroyInstance();
        mSTMobileEffectNative.destroyInstance();
        // The input texture is deleted in all cases; the effect texture only if a frame created
        // it.
        GLES20.glDeleteTextures(1, new int[]{mInputTexture}, 0);
        if (mEffectTextureId != null) {
            GLES20.glDeleteTextures(1, mEffectTextureId, 0);
            mEffectTextureId = null;
        }
        if (mInputImageBitmap != null) {
            // Frees the bitmap's pixels; the field is nulled so a second dispose does not recycle
            // it again.
            mInputImageBitmap.recycle();
            mInputImageBitmap = null;
        }
    }

    private void initHumanAction() {
        int createInstanceRet = mSTMobileHumanActionNative.createInstanceFromAssetFile("models/M_SenseME_Face_Video_Template_p_3.9.0.3.model", 262144, mContext.getAssets());
        Log.e("csw", "human create ret: " + createInstanceRet);
    }

    private void initEffects() {
        int createInstanceRet = mSTMobileEffectNative.createInstance(mContext, 0);
        // A fixed sticker package from the assets is loaded at creation, so the effect applies
        // from the first frame.
        mSTMobileEffectNative.changePackageFromAssetsFile("rabbiteating.zip", mContext.getAssets());
        Log.e("csw", "effects create ret: " + createInstanceRet);
    }

    // 通过临时帧缓冲读取纹理的 RGBA 像素
    private byte[] textureToBuffer(int textureId, int width, int height) {
        // -1 means there is no texture, so null is returned and no GL state is touched.
        if (textureId == -1) {
            return null;
        }
        int[] frameBuffer = new int[1];
        // Heap buffer, so array() below returns its backing array; width * height * 4 bytes holds
        // one RGBA pixel per 4 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // With the texture as color attachment 0 of the temporary framebuffer, glReadPixels reads
        // the texture's own contents.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        // glReadPixels starts at the lower-left origin, so row 0 of the texture comes first in the
        // array.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Binding 0 sends drawing back to the default framebuffer before the temporary one is
        // deleted, so the later draw reaches the surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        return buffer.array();
    }

    @Override
    public int changeSticker(String path) {
        // The sticker is fixed by initEffects; this and removeSticker return 0 without touching
        // the effect instance.
        return 0;
    }

    @Override
    public int removeSticker() {
        return 0;
    }
}

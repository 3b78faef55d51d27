/*
 * Connects a Flutter method channel to an effects render that draws into a surface texture from
 * Flutter's texture registry. Attaching to the engine opens the channel and keeps the registry,
 * and the activity binding supplies the context the render is set up with. "initialiseWrapper" or
 * "authenticate" comes first: each releases any earlier render, makes a new texture and render,
 * checks a license from the given bytes and replies with the texture id. Later calls act on that
 * one current render in mSTEffectsRender, and "releaseSources" or detaching from the engine frees
 * it.
 */
package com.example.st_mobile_flutter_plugin;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.example.st_mobile_flutter_plugin.glutils.STImageBuffer;
import com.softsugar.sensear.model.STEffect3DBeautyPartInfo;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the state of a single render between calls, so each method call reads or replaces the
 * fields below.
 */
public class STMobileFlutterPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    private final static String TAG = "STMobileFlutterPlugin";

    private MethodChannel channel;
    private TextureRegistry textures;
    /**
     * Maps texture ids to renders. Every put follows a releaseRender that removes the previous id,
     * so it holds at most one entry.
     */
    private LongSparseArray<STEffectsRender> renders = new LongSparseArray<>();
    /**
     * -1 means no texture is tracked. Otherwise it is the id of mTextureEntry, used to remove the
     * matching entry from renders.
     */
    private long mRenderTextureId = -1;
    private TextureRegistry.SurfaceTextureEntry mTextureEntry;
    /**
     * Bound to the main looper so loader threads can hand their replies back to it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SurfaceTexture mSurfaceTexture;
    private STEffectsRender mSTEffectsRender;
    /**
     * The default size given to each new surface texture before its render is initialised.
     */
    private int mDefaultSurfaceWidth = AppConfig.DEFAULT_WIDTH;
    private int mDefaultSurfaceHeight = AppConfig.DEFAULT_HEIGHT;
    /**
     * Only read when "initialiseWrapper" sets up LogUtils, so a value set by "enableLog" applies
     * from the next initialisation.
     */
    private boolean mLogSwitch = true;
    /**
     * Set while an activity is attached and null otherwise. Its application context is passed to
     * the render.
     */
    private Activity activity;
    /**
     * Part list shared by "get3DBeautyParts" and "set3DBeautyStrength", so strength edits build on
     * earlier edits.
     */
    STEffect3DBeautyPartInfo[] beautyPartInfos;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The Dart side must use this same channel name for its calls to arrive here.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "s_t_mobile_flutter_plugin");
        channel.setMethodCallHandler(this);
        textures = flutterPluginBinding.getTextureRegistry();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Numbers are read as Number because the standard codec sends small ints as Integer and
        // larger ones as Long.
        Map<String, Object> arguments = (Map<String, Object>) call.arguments;
        if(call.method.equals("initialiseWrapper")){
            // A render made before is released with its texture, as "releaseSources" does.
            releaseRender();
            // The texture is made before the render so that its surface texture can be handed to
            // initFromBuffer.
            TextureRegistry.SurfaceTextureEntry textureEntry = textures.createSurfaceTexture();
            mSurfaceTexture = textureEntry.surfaceTexture();
            byte[] buffer = call.argument("buffer");
            boolean enableNativeCamera = call.argument("enableNativeCamera");
            mSurfaceTexture.setDefaultBufferSize(mDefaultSurfaceWidth, mDefaultSurfaceHeight);
            LogUtils.getConfig()
                    .setLogSwitch(mLogSwitch)
                    .setBorderSwitch(false)
                    .setLogHeadSwitch(true)
                    .setGlobalTag("SoftSugarLog");
            mSTEffectsRender = new STEffectsRender();
            // The license bytes are checked first, then camera use is set, then the render is
            // initialised on the surface texture.
            mSTEffectsRender.checkLicenseFromBuffer(activity.getApplicationContext(), buffer);
            mSTEffectsRender.enableCamera(enableNativeCamera);
            mSTEffectsRender.initFromBuffer(activity.getApplicationContext(), 0, null, mSurfaceTexture);
            mTextureEntry = textureEntry;
            mRenderTextureId = textureEntry.id();
            renders.put(textureEntry.id(), mSTEffectsRender);
            // The reply is the texture id, which Flutter uses to show this surface.
            result.success(textureEntry.id());
        }else if(call.method.equals("authenticate")){
            // Same setup as "initialiseWrapper" up to the license check, but without enabling the
            // camera or initialising the render.
            releaseRender();
            TextureRegistry.SurfaceTextureEntry textureEntry = textures.createSurfaceTexture();
            mSurfaceTexture = textureEntry.surfaceTexture();
            byte[] buffer = call.argument("buffer");
            mSurfaceTexture.setDefaultBufferSize(mDefaultSurfaceWidth, mDefaultSurfaceHeight);
            mSTEffectsRender = new STEffectsRender();
            mSTEffectsRender.checkLicenseFromBuffer(activity.getApplicationContext(), buffer);
            // Records the entry and its id so "releaseSources" can release it and drop this render
            // from renders.
            mTextureEntry = textureEntry;
            mRenderTextureId = textureEntry.id();
            renders.put(textureEntry.id(), mSTEffectsRender);
            result.success(textureEntry.id());
        }else if (call.method.equals("releaseSources")) {
            releaseRender();
            result.success(null);
        }else if (call.method.equals("addSubModel")) {
            byte[] buffer = call.argument("buffer");
            if (mSTEffectsRender != null) {
                // The model loads on a new thread, off the thread that delivered the call, into
                // the render of the call. The reply is posted back to the main thread once loading
                // returns, since a channel answers on that thread only.
                STEffectsRender render = mSTEffectsRender;
                new Thread(() -> {
                    Integer effectId = render.loadSubModelFromBuffer(buffer);
                    mMainHandler.post(() -> result.success(effectId));
                }).start();
            } else {
                // -1 replies when no render exists, as "addAnimalSubModel", "changePackage" and
                // "removePackage" also do.
                result.success(-1);
            }
        } else if (call.method.equals("addAnimalSubModel") ){
            byte[] buffer = call.argument("buffer");
            if (mSTEffectsRender != null) {
                STEffectsRender render = mSTEffectsRender;
                // Same threading as "addSubModel": load on a new thread, reply posted to the main
                // thread.
                new Thread(() -> {
                    Integer effectId = render.loadAnimalSubModelFromBuffer(buffer);
                    mMainHandler.post(() -> result.success(effectId));
                }).start();

            } else {
                result.success(-1);
            }
        }else if (call.method.equals("changePackage")) {
            byte[] buffer = call.argument("buffer");
            if (mSTEffectsRender != null) {
                // Runs on the calling thread, unlike the sub-model loads. The returned effect id
                // is what "removePackage" takes as packageID.
                int effectId = mSTEffectsRender.addPackageFromBuffer(buffer);
                result.success(effectId);
            } else {
                result.success(-1);
            }
        } else if (call.method.equals("removePackage")) {
            int packageID = call.argument("packageID");
            if (mSTEffectsRender != null) {
                int ret = mSTEffectsRender.removeEffectById(packageID);
                result.success(ret);
            } else {
                result.success(-1);
            }
        } else if (call.method.equals("removeAllPackage")) {
            // This handler and "removeAllPackages" both clear the render and reply 0 whether or
            // not a render exists.
            if (mSTEffectsRender != null) {
                mSTEffectsRender.clearAll();
                result.success(0);
            } else {
                result.success(0);
            }
        } else if(call.method.equals("processBuffer")) {
            byte[] buffer = call.argument("buffer");
            int width = ((Number) arguments.get("width")).intValue();
            int height = ((Number) arguments.get("height")).intValue();
            int cameraRotation = call.argument("rotate");
            boolean isFrontCamera = call.argument("isFrontCamera");
            boolean showOriginal = call.argument("showOriginal");
            // The bytes are read as one NV21 frame of width by height. For example, 1280 by 720
            // takes 1280*720*3/2 = 1,382,400 bytes.
            STEffectsBufferImage bufferItem = new STEffectsBufferImage(buffer, STImageBuffer.FORMAT_NV21, width, height);
            // Only rotation and camera facing come from the call; the other inputs are fixed.
            STEffectsInputBuffer inputBuffer = new STEffectsInputBuffer(bufferItem, cameraRotation, 0, isFrontCamera, false, 0);
            // The output holds no preset data. The reply is whatever processBuffer returns.
            STEffectsOutput output = new STEffectsOutput(0, null);
            result.success(mSTEffectsRender.processBuffer(inputBuffer, output, showOriginal));
        }else if (call.method.equals("setBeautyGroupStrength")) {
            int packageID = ((Number) arguments.get("packageID")).intValue();
            int type = ((Number) arguments.get("type")).intValue();
            // Read as a double and narrowed to float for the render.
            double strength = ((Number) arguments.get("strength")).doubleValue();
            int ret = mSTEffectsRender.setPackageBeautyGroupStrength(packageID, type, (float) strength);
            result.success(ret);
        }else if (call.method.equals("setBeautyBuffer")) {
            byte[] buffer = call.argument("buffer");
            int type = ((Number) arguments.get("type")).intValue();
            int ret = mSTEffectsRender.setBeautyFromBuffer(type, buffer);
            result.success(ret);
        }else if (call.method.equals("setBeautyMode")) {
            int type = ((Number) arguments.get("type")).intValue();
            int mode = ((Number) arguments.get("mode")).intValue();
            int ret = mSTEffectsRender.setBeautyMode(type, mode);
            result.success(ret);
        }else if (call.method.equals("setBeautyStrength")) {
            int type = ((Number) arguments.get("type")).intValue();
            double strength = ((Number) arguments.get("strength")).doubleValue();
            int ret = mSTEffectsRender.setBeautyStrength(type, (float) strength);
            result.success(ret);
        }else if(call.method.equals("get3DBeautyParts")){
            // The part array is kept in beautyPartInfos because "set3DBeautyStrength" edits this
            // same array; that handler fetches it itself when "get3DBeautyParts" has not run.
            beautyPartInfos = mSTEffectsRender.get3DBeautyParts();
            List<Map<String, Object>> all = new ArrayList<>();
            for (STEffect3DBeautyPartInfo partInfo: beautyPartInfos) {
                Map<String, Object> partMap = new HashMap<>();
                // The name is built from what the part reports. "set3DBeautyStrength" builds it
                // the same way, so names compare equal.
                partMap.put("name", new String(partInfo.getName()));
                partMap.put("part_id", partInfo.getPart_id());
                partMap.put("strength", partInfo.getStrength());
                partMap.put("strength_min", partInfo.getStrength_min());
                partMap.put("strength_max", partInfo.getStrength_max());
                all.add(partMap);
            }
            // The reply is a map with one key, "info", holding a map for each part.
            Map<String, Object> parts = new HashMap<>();
            parts.put("info", all);
            result.success(parts);
        }else if(call.method.equals("set3DBeautyStrength")){
            String name = call.argument("name");
            // Cast straight to Double, so strength must arrive as a floating value rather than an
            // int.
            double strength =(Double) call.argument("strength");
            if (beautyPartInfos == null) {
                beautyPartInfos = mSTEffectsRender.get3DBeautyParts();
            }
            // Every part whose name matches gets the new strength. If none matches, nothing
            // changes, but the whole array is still sent below.
            for (STEffect3DBeautyPartInfo partInfo: beautyPartInfos) {
                String partName = new String(partInfo.getName());
                if(partName.equals(name)){
                    partInfo.setStrength((float)strength);
                }
            }
            // The full array and its length are sent each time, not just the changed part.
            result.success(mSTEffectsRender.set3dBeautyPartsStrength(beautyPartInfos,beautyPartInfos.length));
        }
        else if (call.method.equals("removeAllPackages")) {
            if (mSTEffectsRender != null) {
                mSTEffectsRender.clearAll();
            }
            result.success(0);
        }else if (call.method.equals("takePicture")) {
            mSTEffectsRender.takePicture();
            result.success(0);
        }else if (call.method.equals("getTriggerAction")) {
            // Gathers detection config, trigger actions and the custom event into one map. The
            // config is also logged in hex.
            long actions = mSTEffectsRender.getHumanDetectConfig();
            long handAction = mSTEffectsRender.getHumanTriggerActions();
            int customEvent = mSTEffectsRender.getCustomEvent();
            Log.e(TAG, "detect config: " + Long.toHexString(actions));
            Map<String, Number> ret = new HashMap<>();
            ret.put("action", actions);
            ret.put("handAction", handAction);
            ret.put("customAction", customEvent);
            result.success(ret);
        }else if (call.method.equals("setBeautyParam")) {
            int param = ((Number) arguments.get("param")).intValue();
            int value = ((Number) arguments.get("value")).intValue();
            result.success(mSTEffectsRender.setBeautyParam(param, value));
        }else if (call.method.equals("changeCustomEvent")) {
            boolean doubleClick = call.argument("doubleClick");
            Log.i(TAG, "changeCustomEvent:" + doubleClick);
            result.success(mSTEffectsRender.changeCustomEvent(doubleClick));
        }else if (call.method.equals("startPreview")) {
            boolean frontCamera = call.argument("frontCamera");
            mSTEffectsRender.startPreview(frontCamera);
            result.success(0);
        }else if (call.method.equals("stopPreview")) {
            mSTEffectsRender.stopPreview();
            result.success(0);
        }else if (call.method.equals("showOriginal")) {
            boolean showOriginal = call.argument("original");
            mSTEffectsRender.showOriginal(showOriginal);
            result.success(0);
        } else if (call.method.equals("switchCamera")) {
            mSTEffectsRender.switchCamera();
            result.success(0);
        } else if (call.method.equals("enableLog")) {
            // Only stored here. It takes effect when "initialiseWrapper" next configures LogUtils.
            mLogSwitch = call.argument("enable");
            result.success(0);

        }else if (call.method.equals("pause")) {
            mSTEffectsRender.pause();
            result.success(0);
        }else if (call.method.equals("resume")) {
            mSTEffectsRender.resume();
            result.success(0);
        }
        else {
            // Any other method name is answered as not implemented.
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clearing the handler stops further calls from reaching this plugin. The live render and
        // its texture are released.
        channel.setMethodCallHandler(null);
        releaseRender();
    }

    /**
     * Releases the render and its texture entry, and drops it from renders. Resetting
     * mRenderTextureId to -1 marks that no texture is tracked, so a repeated call removes nothing.
     */
    private void releaseRender() {
        // The render is released before the texture entry it draws into. Each step is skipped when
        // its field is already null.
        if (mSTEffectsRender != null) {
            mSTEffectsRender.release();
            mSTEffectsRender = null;
        }
        if (mTextureEntry != null) {
            mTextureEntry.release();
            mTextureEntry = null;
        }
        renders.remove(mRenderTextureId);
        mRenderTextureId = -1;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Stored for the application context that "initialiseWrapper" and "authenticate" pass to
        // the render.
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Clears the activity until "onReattachedToActivityForConfigChanges" sets it again from
        // the new binding.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }
}

package com.example.st_mobile_flutter_plugin;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.softsugar.sensear.model.STEffect3DBeautyPartInfo;
import com.softsugar.sensear.model.STEffectBeautyInfo;
import com.softsugar.sensear.model.STEffectTryonInfo;
import com.softsugar.sensear.model.STFaceExtraInfo;

/**
 * The effects engine: licence, handles, models, packages, beauty settings and frame processing.
 * Calls that answer an int answer the SDK's result code.
 */
public interface STEffectsEngineI {

    boolean checkLicense(Context context, String licensePath);

    boolean checkLicenseFromBuffer(Context context, byte[] buffer);

    int init(Context context, int renderMode, String modelPath);

    int initFromBuffer(Context context, int renderMode, byte[] modelBuffer, SurfaceTexture surfaceTexture);

    void replayPackageById(int effectId);

    void resetDetect();

    STEffectBeautyInfo[] getOverlappedBeauty();

    long getHumanDetectConfig();

    long getHumanTriggerActions();

    int getCustomEvent();

    int loadSubModel(String modelPath);

    int loadSubModelFromBuffer(byte[] modelBuffer);

    int loadAnimalSubModel(String modelPath);

    int loadAnimalSubModelFromBuffer(byte[] modelBuffer);

    int addPackage(String packagePath);

    int addPackageFromBuffer(byte[] packageBuffer);

    int removeEffectById(int packageId);

    void clearAll();

    int setPackageBeautyGroupStrength(int packageId, int group, float strength);

    int setBeautyMode(int groupType, int modeIndex);

    int setBeauty(int packagePosition, String beautyPath);

    int setBeautyFromBuffer(int packagePosition, byte[] beautyBuffer);

    int setParams(int param, float strength);

    int setBeautyStrength(int type, float strength);

    int setBeautyParam(int type, float strength);

    STEffect3DBeautyPartInfo[] get3DBeautyParts();

    int set3dBeautyPartsStrength(STEffect3DBeautyPartInfo[] parts, int length);

    int setTryOnParam(STEffectTryonInfo tryOnInfo, int groupIndex);

    STEffectTryonInfo getTryOnParam(int groupIndex);

    /** Renders one texture frame. */
    int processTexture(STEffectsInput input, STEffectsOutput output);

    /** Renders one buffer frame; isBypassEffects shows it without effects. */
    int processBuffer(STEffectsInputBuffer input, STEffectsOutput output, boolean isBypassEffects);

    STFaceExtraInfo getCurrentFaceInfo();

    void release();
}

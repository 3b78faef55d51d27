/*
 * Answers every engine call with a constant and reads none of its arguments, so calls in any order
 * give the same result: loaders, setters, clear and render give STMobileLicenseNative.REFUSED, the
 * config, trigger and count getters give 0, the array getters give an empty array whatever count
 * is asked for, getTryOnParam gives null, and destroyInstance does nothing.
 */
package com.softsugar.sensear;

import android.content.Context;
import android.content.res.AssetManager;

import com.softsugar.sensear.model.STEffect3DBeautyPartInfo;
import com.softsugar.sensear.model.STEffectBeautyInfo;
import com.softsugar.sensear.model.STEffectRenderInParam;
import com.softsugar.sensear.model.STEffectRenderOutParam;
import com.softsugar.sensear.model.STEffectTryonInfo;
import com.softsugar.sensear.model.STFaceMeshList;

/**
 * Stand-in of the effects SDK's effect engine. The SDK's licence check refuses every licence, so
 * no handle is made: each call answers the licence error, no package loads, no detection is asked
 * for (configs 0) and render leaves the output texture as it was.
 */
public class STMobileEffectNative {

    public int createInstance(Context context, int mode) {
        return STMobileLicenseNative.REFUSED;
    }

    public void destroyInstance() {
    }

    public int addPackageFromAssetsFile(String path, AssetManager assetManager) {
        return STMobileLicenseNative.REFUSED;
    }

    public int changePackageFromBuffer(byte[] buffer, int length) {
        return STMobileLicenseNative.REFUSED;
    }

    public int removeEffect(int packageId) {
        return STMobileLicenseNative.REFUSED;
    }

    public int replayPackage(int packageId) {
        return STMobileLicenseNative.REFUSED;
    }

    public int clear() {
        return STMobileLicenseNative.REFUSED;
    }

    public long getHumanActionDetectConfig() {
        return 0;
    }

    public long getAnimalDetectConfig() {
        return 0;
    }

    public long getHumanTriggerActions(long config) {
        return 0;
    }

    public int getCustomEventNeeded() {
        return 0;
    }

    public int getOverlappedBeautyCount() {
        return 0;
    }

    public STEffectBeautyInfo[] getOverlappedBeauty(int count) {
        return new STEffectBeautyInfo[0];
    }

    public int setPackageBeautyGroupStrength(int packageId, int group, float strength) {
        return STMobileLicenseNative.REFUSED;
    }

    public int setBeautyMode(int groupType, int mode) {
        return STMobileLicenseNative.REFUSED;
    }

    public int setBeautyParam(int type, int value) {
        return STMobileLicenseNative.REFUSED;
    }

    public int setBeautyParam(int type, float value) {
        return STMobileLicenseNative.REFUSED;
    }

    public int setBeauty(int group, String path) {
        return STMobileLicenseNative.REFUSED;
    }

    public int setBeautyFromBuffer(int group, byte[] buffer, int length) {
        return STMobileLicenseNative.REFUSED;
    }

    public int setFaceMeshList(STFaceMeshList faceMeshList) {
        return STMobileLicenseNative.REFUSED;
    }

    public int setParam(int param, float value) {
        return STMobileLicenseNative.REFUSED;
    }

    public int setBeautyStrength(int type, float strength) {
        return STMobileLicenseNative.REFUSED;
    }

    /** The parts of the 3D beauty package; none without a handle. */
    public STEffect3DBeautyPartInfo[] get3DBeautyParts() {
        return new STEffect3DBeautyPartInfo[0];
    }

    public int set3dBeautyPartsStrength(STEffect3DBeautyPartInfo[] parts, int length) {
        return STMobileLicenseNative.REFUSED;
    }

    public int setTryOnParam(STEffectTryonInfo tryOnInfo, int group) {
        return STMobileLicenseNative.REFUSED;
    }

    public STEffectTryonInfo getTryOnParam(int group) {
        return null;
    }

    public int render(STEffectRenderInParam input, STEffectRenderOutParam output, boolean needOutputHumanAction) {
        return STMobileLicenseNative.REFUSED;
    }
}

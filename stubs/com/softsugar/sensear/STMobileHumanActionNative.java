/*
 * Answers every detector call with a constant and reads no argument: the int calls give
 * STMobileLicenseNative.REFUSED, the pointer getters 0, getMeshList null, and destroyInstance does
 * nothing.
 */
package com.softsugar.sensear;

import android.content.res.AssetManager;

import com.softsugar.sensear.model.STFaceMeshList;

/**
 * Stand-in of the effects SDK's human-action detector. The SDK's licence check refuses every
 * licence, so no handle is made: each call answers the licence error and detects nothing (result
 * pointers stay 0).
 */
public class STMobileHumanActionNative {

    public int createInstance(String modelPath, int config) {
        return STMobileLicenseNative.REFUSED;
    }

    public int createInstanceFromAssetFile(String modelPath, int config, AssetManager assetManager) {
        return STMobileLicenseNative.REFUSED;
    }

    public int addSubModelFromAssetFile(String modelPath, AssetManager assetManager) {
        return STMobileLicenseNative.REFUSED;
    }

    public int addSubModelFromBuffer(byte[] buffer, int length) {
        return STMobileLicenseNative.REFUSED;
    }

    public int setParam(int type, float value) {
        return STMobileLicenseNative.REFUSED;
    }

    public int nativeHumanActionDetectPtr(byte[] image, int format, long detectConfig, int orientation, int width, int height) {
        return STMobileLicenseNative.REFUSED;
    }

    public long getNativeHumanActionResultPtr() {
        return 0;
    }

    public int nativeHumanActionPtrCopy() {
        return STMobileLicenseNative.REFUSED;
    }

    public long getNativeHumanActionPtrCopy() {
        return 0;
    }

    public int updateNativeHumanActionCache(int index) {
        return STMobileLicenseNative.REFUSED;
    }

    public long getNativeHumanActionResultCache(int index) {
        return 0;
    }

    public STFaceMeshList getMeshList(int meshType) {
        return null;
    }

    public int reset() {
        return STMobileLicenseNative.REFUSED;
    }

    public void destroyInstance() {
    }
}

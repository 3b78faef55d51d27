package com.softsugar.sensear;

import android.content.res.AssetManager;

import com.softsugar.sensear.model.STMobileAnimalResult;

/**
 * Stand-in of the effects SDK's animal-face detector. The SDK's licence check refuses every
 * licence, so no handle is made: each call answers the licence error and detection finds nothing.
 * Rotating and mirroring a result move its key points.
 */
public class STMobileAnimalNative {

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

    public STMobileAnimalResult animalDetect(byte[] image, int format, int orientation, int config, int width, int height) {
        return null;
    }

    public int reset() {
        return STMobileLicenseNative.REFUSED;
    }

    public void destroyInstance() {
    }

    /** Turns the points of an image width x height clockwise by quarterTurns quarter turns. */
    public static STMobileAnimalResult animalRotate(int width, int height, int quarterTurns, STMobileAnimalResult result) {
        if (result == null) {
            return null;
        }
        float[] points = result.getPoints().clone();
        int w = width;
        int h = height;
        for (int turn = 0; turn < quarterTurns % 4; turn++) {
            for (int i = 0; i + 1 < points.length; i += 2) {
                float x = points[i];
                points[i] = h - 1 - points[i + 1];
                points[i + 1] = x;
            }
            int swap = w;
            w = h;
            h = swap;
        }
        return new STMobileAnimalResult(points);
    }

    /** Mirrors the points across the vertical middle of an image of that width. */
    public static STMobileAnimalResult animalMirror(int width, STMobileAnimalResult result) {
        if (result == null) {
            return null;
        }
        float[] points = result.getPoints().clone();
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = width - 1 - points[i];
        }
        return new STMobileAnimalResult(points);
    }
}

package com.softsugar.sensear;

/**
 * Stand-in of the effects SDK's colour converter. The SDK's licence check refuses every licence,
 * so no handle is made and each call answers the licence error.
 */
public class STMobileColorConvertNative {

    public int createInstance() {
        return STMobileLicenseNative.REFUSED;
    }

    public int nv21BufferToRgbaTexture(int width, int height, int orientation, boolean needMirror, byte[] nv21, int textureId) {
        return STMobileLicenseNative.REFUSED;
    }

    public void destroyInstance() {
    }
}

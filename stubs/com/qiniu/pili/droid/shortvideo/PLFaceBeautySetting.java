/*
 * Stand-in for the short-video SDK's face beauty setting (recording engine with renderer: not available here).
 */
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {

    float beautyLevel;
    float whiten;
    float redden;

    public PLFaceBeautySetting(float beautyLevel, float whiten, float redden) {
        this.beautyLevel = beautyLevel;
        this.whiten = whiten;
        this.redden = redden;
    }

    public PLFaceBeautySetting setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
        return this;
    }

    public PLFaceBeautySetting setWhiten(float whiten) {
        this.whiten = whiten;
        return this;
    }

    public PLFaceBeautySetting setRedden(float redden) {
        this.redden = redden;
        return this;
    }
}

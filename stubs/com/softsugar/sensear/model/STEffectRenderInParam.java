package com.softsugar.sensear.model;

import com.softsugar.sensear.STEffectInImage;

/** Stand-in of the effects SDK's render input: detection results, orientations, texture and image. */
public class STEffectRenderInParam {
    private final long humanAction;
    private final STMobileAnimalResult animalResult;
    private final int rotate;
    private final int frontRotate;
    private final boolean needMirror;
    private final STEffectCustomParam customParam;
    private final STEffectTexture texture;
    private final STEffectInImage image;

    public STEffectRenderInParam(long humanAction, STMobileAnimalResult animalResult, int rotate, int frontRotate,
                                 boolean needMirror, STEffectCustomParam customParam, STEffectTexture texture,
                                 STEffectInImage image) {
        this.humanAction = humanAction;
        this.animalResult = animalResult;
        this.rotate = rotate;
        this.frontRotate = frontRotate;
        this.needMirror = needMirror;
        this.customParam = customParam;
        this.texture = texture;
        this.image = image;
    }
}

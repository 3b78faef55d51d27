package com.softsugar.sensear.model;

/** Stand-in of the effects SDK's render output: the texture drawn into, an image and a human action. */
public class STEffectRenderOutParam {
    private final STEffectTexture texture;
    private final STImage image;
    private final STHumanAction humanAction;

    public STEffectRenderOutParam(STEffectTexture texture, STImage image, STHumanAction humanAction) {
        this.texture = texture;
        this.image = image;
        this.humanAction = humanAction;
    }

    public STEffectTexture getTexture() {
        return texture;
    }
}

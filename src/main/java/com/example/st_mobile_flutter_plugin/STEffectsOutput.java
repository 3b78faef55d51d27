package com.example.st_mobile_flutter_plugin;

/**
 * The result of processing a frame: the texture drawn into and, when asked for, its image.
 */
public class STEffectsOutput {
    private int textureId;
    private STEffectsBufferImage image;

    public STEffectsOutput(int textureId, STEffectsBufferImage image) {
        this.textureId = textureId;
        this.image = image;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setImage(STEffectsBufferImage image) {
        this.image = image;
    }
}

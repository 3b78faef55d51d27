package com.softsugar.sensear;

import com.softsugar.sensear.model.STImage;

/** Stand-in of the effects SDK's input image of a render: the image, its orientation and mirroring. */
public class STEffectInImage {
    private final STImage image;
    private final int rotate;
    private final boolean mirror;

    public STEffectInImage(STImage image, int rotate, boolean mirror) {
        this.image = image;
        this.rotate = rotate;
        this.mirror = mirror;
    }
}

package com.softsugar.sensear.model;

/** Stand-in of the effects SDK's texture: a GL texture id with its size and format. */
public class STEffectTexture {
    private final int id;
    private final int width;
    private final int height;
    private final int format;

    public STEffectTexture(int id, int width, int height, int format) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public int getId() {
        return id;
    }
}

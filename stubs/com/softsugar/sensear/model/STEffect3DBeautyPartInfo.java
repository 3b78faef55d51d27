package com.softsugar.sensear.model;

/** Stand-in of the effects SDK's 3D beauty part: a name, an id and a strength within its range. */
public class STEffect3DBeautyPartInfo {
    private byte[] name;
    private int part_id;
    private float strength;
    private float strength_min;
    private float strength_max;

    public byte[] getName() {
        return name;
    }

    public int getPart_id() {
        return part_id;
    }

    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public float getStrength_min() {
        return strength_min;
    }

    public float getStrength_max() {
        return strength_max;
    }
}

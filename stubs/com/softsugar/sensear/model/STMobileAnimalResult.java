package com.softsugar.sensear.model;

/** Stand-in of the effects SDK's animal-face result: key points as x, y pairs. */
public class STMobileAnimalResult {
    private final float[] points;

    public STMobileAnimalResult(float[] points) {
        this.points = points;
    }

    public float[] getPoints() {
        return points;
    }
}

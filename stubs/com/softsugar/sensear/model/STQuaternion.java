package com.softsugar.sensear.model;

/** Stand-in of the effects SDK's quaternion (x, y, z, w), e.g. from the rotation-vector sensor. */
public class STQuaternion {
    private final float x;
    private final float y;
    private final float z;
    private final float w;

    public STQuaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /** From a rotation-vector event's values: x, y, z and, when given, w. */
    public STQuaternion(float[] values) {
        this(values[0], values.length > 1 ? values[1] : 0, values.length > 2 ? values[2] : 0,
                values.length > 3 ? values[3] : 1.0f);
    }
}

package com.softsugar.sensear.model;

/** Stand-in of the effects SDK's per-frame parameters: camera attitude, front camera, custom event. */
public class STEffectCustomParam {
    private final STQuaternion cameraQuaternion;
    private final boolean frontCamera;
    private final int event;

    public STEffectCustomParam(STQuaternion cameraQuaternion, boolean frontCamera, int event) {
        this.cameraQuaternion = cameraQuaternion;
        this.frontCamera = frontCamera;
        this.event = event;
    }
}

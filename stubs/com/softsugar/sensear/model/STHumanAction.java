package com.softsugar.sensear.model;

import com.softsugar.sensear.STMobileHumanActionNative;
import com.softsugar.sensear.params.STResultCode;

/**
 * Stand-in of the effects SDK's human-action result. The licence is refused, so a detector holds
 * no result to turn or mirror and the call answers the licence error.
 */
public class STHumanAction {

    public static int nativeHumanActionRotateAndMirror(STMobileHumanActionNative detector, long humanAction,
                                                       int width, int height, int mirror, int orientation,
                                                       int deviceDirection) {
        return STResultCode.ST_E_LICENSE.getResultCode();
    }
}

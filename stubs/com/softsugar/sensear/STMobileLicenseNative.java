package com.softsugar.sensear;

import android.content.Context;

import com.softsugar.sensear.params.STResultCode;

/**
 * Stand-in of the effects SDK's licence check (the SDK and its native engine can't be had here):
 * it refuses every licence. No key, setting or class passes it, so the SDK never makes a handle
 * and every call answers {@link #REFUSED}.
 */
public final class STMobileLicenseNative {

    static final int REFUSED = STResultCode.ST_E_LICENSE.getResultCode();

    private STMobileLicenseNative() {
    }

    /** Checks a licence held in a buffer; always refused. */
    public static int checkLicenseFromBuffer(Context context, byte[] license, boolean onlineCheck) {
        return REFUSED;
    }
}

package com.softsugar.sensear.params;

/** Stand-in of the effects SDK's result codes (the SDK can't be had here). */
public enum STResultCode {
    ST_OK(0),
    ST_E_INVALIDARG(-1),
    ST_E_HANDLE(-2),
    /** The licence was refused, so the SDK makes no handle and does no work. */
    ST_E_LICENSE(-3);

    private final int resultCode;

    STResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}

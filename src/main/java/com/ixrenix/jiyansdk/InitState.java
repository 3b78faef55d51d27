package com.ixrenix.jiyansdk;

import com.ixrenix.jiyansdk.utils.JiYanException;

/** State of the SDK's initialisation; FAILED carries the exception of the last failure. */
public enum InitState {
    SUCCESSED,
    FAILED,
    INITING;

    public JiYanException exp;
}

package com.ixrenix.jiyansdk.ui;

/** Told the new state of the privacy check box. */
public interface ClauseCheckCallback {
    void handler(boolean checked);
}

/*
 * Single-method callback through which a RumConfig is handed over.
 */
package com.tordenix.rum.android.sdk.common;

public interface ConfigCallback {

    void onConfig(RumConfig config);

}

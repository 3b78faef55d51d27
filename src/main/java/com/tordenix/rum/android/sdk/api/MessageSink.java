/*
 * Callback pair reporting an outcome as a success or failure message.
 */
package com.tordenix.rum.android.sdk.api;

public interface MessageSink {

    void onSuccess(String message);

    void onFailure(String message);

}

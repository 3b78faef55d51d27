/*
 * Listener contract that receives each captured RumEvent and a stop notification.
 */
package com.tordenix.rum.android.sdk.common;

import com.tordenix.rum.android.sdk.event.RumEvent;

public interface CaptureListener {

    void onStop();

    void onEvent(RumEvent event);

}

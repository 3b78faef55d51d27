/*
 * Runs a LongtaskWatchDog thread. onInstall starts a watchdog unless a referenced one has not
 * terminated, and onUninstall interrupts the current one and clears the field. The watchDog field
 * links the two calls, so a terminated watchdog is replaced on the next install.
 */
package com.tordenix.rum.android.sdk.longtask;

import com.tordenix.rum.android.sdk.common.RumConfig;
import com.tordenix.rum.android.sdk.install.InstallOptions;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.options.CaptureOptions;
import com.tordenix.rum.android.sdk.service.BaseCaptureService;
import com.tordenix.rum.capture.longtask.LongtaskWatchDog;

public class LongTaskService extends BaseCaptureService {

    public static final String TAG = "CaptureLongTaskService";

    public static LongTaskService instance = null;

    public volatile LongtaskWatchDog watchDog;

    public LongTaskService(RumConfig context, CaptureOptions options) {
        super(context, options);
    }

    @Override
    public String captureType() {
        return "lagstuck";
    }

    @Override
    public String captureName() {
        return "lagstuck";
    }

    @Override
    public void onInstall(InstallOptions options) {
        Logger.debug(TAG, "start install");
        // Any state but TERMINATED, NEW included, counts as alive, so calling install twice keeps
        // the first watchdog.
        if (watchDog != null && watchDog.getState() != Thread.State.TERMINATED) {
            return;
        }
        // A reference at this point means the old thread has terminated; onUninstall interrupts it
        // and clears the field before a new one is built.
        if (watchDog != null) {
            onUninstall(options);
        }
        // A new Thread object is built each time because a Java thread can be started only once.
        watchDog = new LongtaskWatchDog(5000);
        try {
            watchDog.start();
        } catch (Exception e) {
            Logger.error(TAG, "start longtaskWatchDog error " + e.getMessage());
        }
        Logger.debug(TAG, "end install");
    }

    @Override
    public void onUninstall(InstallOptions options) {
        Logger.debug(TAG, "start uninstall");
        if (watchDog != null) {
            // Interrupt only requests a stop. The reference is dropped, so the next onInstall
            // starts a new watchdog even while this thread is still ending.
            watchDog.interrupt();
            watchDog = null;
        }
        Logger.debug(TAG, "end uninstall");
    }


    public static LongTaskService create(RumConfig context, CaptureOptions options) {
        return new LongTaskService(context, options);
    }


}

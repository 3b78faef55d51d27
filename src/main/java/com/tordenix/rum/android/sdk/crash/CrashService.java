/*
 * Crash capture service that owns a CaptureJavaCrashPipeline. Install and uninstall calls go
 * straight to the pipeline, each wrapped in start and end debug logs. The service identifies
 * itself with the crash exception type and the name java_crash.
 */
package com.tordenix.rum.android.sdk.crash;

import com.tordenix.rum.android.sdk.common.Constants;
import com.tordenix.rum.android.sdk.common.RumConfig;
import com.tordenix.rum.android.sdk.install.InstallOptions;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.options.CaptureOptions;
import com.tordenix.rum.android.sdk.service.BaseCaptureService;
import com.tordenix.rum.capture.javacrash.CaptureJavaCrashPipeline;

public class CrashService extends BaseCaptureService {

    public static final String TAG = "CaptureCrashService";
    public final CaptureJavaCrashPipeline pipeline;

    public CrashService(RumConfig context, CaptureOptions options) {
        // The pipeline is passed to the base constructor first, and the cast then reads it back
        // from the inherited capturePipeline field. That field must still hold this same object
        // for the typed reference to be valid.
        super(context, options, new CaptureJavaCrashPipeline(context, options));
        this.pipeline = (CaptureJavaCrashPipeline) this.capturePipeline;

    }

    @Override
    public void onInstall(InstallOptions options) {
        Logger.debug(TAG, "start install");
        pipeline.install();
        Logger.debug(TAG, "end install");
    }

    @Override
    public void onUninstall(InstallOptions options) {
        Logger.debug(TAG, "start uninstall");
        pipeline.uninstall();
        Logger.debug(TAG, "end uninstall");
    }

    @Override
    public String captureType() {
        return Constants.EXCEPTION_TYPE_CRASH;
    }


    @Override
    public String captureName() {
        return "java_crash";
    }


    public static CrashService create(RumConfig context, CaptureOptions options) {
        return new CrashService(context, options);
    }

}

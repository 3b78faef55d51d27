/*
 * Build metadata kept as compile-time constants. Java inlines static final strings and primitives
 * into the classes that use them, so changing a value here means recompiling those callers.
 */
package com.tordenix.rum.android.sdk.common;

public final class BuildInfo {

    public static final String VERSION_NAME = "0.0.0.99-SNAPSHOT";

    public static final String VERSION_CODE = "0.1.0-2025011401";

    /**
     * Build time.
     */
    public static final String BUILD_TIME = "2026-01-27 11:59:56";

    /**
     * Whether this version is a debug version.
     */
    public static final boolean DEBUG_ENABLED = false;

    public static final boolean RELEASE_FLAG = false;

    public static final String ANDROID_PACKAGE = "com.tordenix.rum.android";

    public static final String DISTRIBUTE_CHANNEL = "distribute";

    public static final String CORE_PACKAGE = "com.tordenix.rum.core";
}

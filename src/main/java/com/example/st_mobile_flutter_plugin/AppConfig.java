/*
 * Holds fixed size and scale constants that the rest of the plugin can read.
 */
package com.example.st_mobile_flutter_plugin;

/**
 * 配置信息
 * Configuration information
 */

public class AppConfig {
    public static final int DEFAULT_HEIGHT = 1280;
    public static final int DEFAULT_WIDTH = 720;
    public static final float GPU_RESIZE_RATIO = 1.0f;
}

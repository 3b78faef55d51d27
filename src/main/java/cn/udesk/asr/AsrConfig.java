/*
 * Process-wide static holder for the recognizer's key, endpoint, model and an open flag. set()
 * merges new values in, and isReady() reports whether all three strings are present.
 */
package cn.udesk.asr;

/**
 * ASR configuration, set at runtime.
 */
public class AsrConfig {

    public static String apiKey;
    public static String url;
    public static String model;
    public static boolean open = false;

    /**
     * Set ASR configuration.
     */
    public static void set(String apiKey, String url, String model, boolean open) {
        // Null or empty arguments keep the previous value, so a partial update cannot clear a
        // field.
        if (apiKey != null && !apiKey.isEmpty()) {
            AsrConfig.apiKey = apiKey;
        }
        if (url != null && !url.isEmpty()) {
            AsrConfig.url = url;
        }
        if (model != null && !model.isEmpty()) {
            AsrConfig.model = model;
        }
        // Unlike the strings, open is always overwritten.
        AsrConfig.open = open;
    }

    /**
     * Check if ASR config is ready for use.
     */
    public static boolean isReady() {
        // The open flag plays no part in readiness.
        return AsrConfig.apiKey != null && !AsrConfig.apiKey.isEmpty()
                && AsrConfig.url != null && !AsrConfig.url.isEmpty()
                && AsrConfig.model != null && !AsrConfig.model.isEmpty();
    }
}

/*
 * Stand-in for the player SDK's player options (the player is not available here; Android's MediaPlayer plays instead).
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Object> mOptions = new HashMap<>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }

    public void setString(String key, String value) {
        mOptions.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Object value = mOptions.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}

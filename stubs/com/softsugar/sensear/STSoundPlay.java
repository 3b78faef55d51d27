package com.softsugar.sensear;

import android.content.Context;

/**
 * Stand-in of the effects SDK's player of package sounds. With the licence refused no package
 * loads, so there is no sound to pause or resume.
 */
public class STSoundPlay {

    private static STSoundPlay instance;

    public static synchronized STSoundPlay getInstance(Context context) {
        if (instance == null) {
            instance = new STSoundPlay();
        }
        return instance;
    }

    public void pauseSound() {
    }

    public void resumeSound() {
    }
}

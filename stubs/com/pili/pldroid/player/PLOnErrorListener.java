/*
 * Stand-in for the player SDK's error listener (the player is not available here; Android's MediaPlayer plays instead).
 */
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}

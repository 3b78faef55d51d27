/*
 * Stand-in for the player SDK's buffering listener (the player is not available here; Android's MediaPlayer plays instead).
 */
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}

/*
 * Stand-in for the player SDK's video size listener (the player is not available here; Android's MediaPlayer plays instead).
 */
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}

/*
 * Stand-in for the player SDK's completion listener (the player is not available here; Android's MediaPlayer plays instead).
 */
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}

/*
 * Stand-in for the player SDK's audio frame listener (the player is not available here; Android's MediaPlayer plays instead).
 */
package com.pili.pldroid.player;

public interface PLOnAudioFrameListener {
    void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channel, int format, long ts);
}

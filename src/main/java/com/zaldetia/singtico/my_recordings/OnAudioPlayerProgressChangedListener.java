/*
 * Receives the current playback position from the polling thread.
 */
package com.zaldetia.singtico.my_recordings;

public interface OnAudioPlayerProgressChangedListener
{
    void onAudioPlayerProgressChanged(int currentPosition);
}

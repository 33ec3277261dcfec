/*
 * Callbacks that AudioEngine.jniCallback fires as playback and recording states change.
 */
package zaldetia.singtico.audioengine.wrapper;

public interface AudioEngineStateListener {
    void onPlaybackPaused();

    void onPlaybackStarted();

    void onPlaybackStopped();

    void onRecordingStarted();

    void onRecordingStopped();
}

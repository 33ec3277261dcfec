/*
 * Callback contract for playback progress as a played duration, and for completion.
 */
package zaldetia.singtico.audioengine.wrapper;

public interface OnAudioPlayerProgressListener {
    void onProgressChanged(long playedDuration);
    void onAudioPlayComplete();
}

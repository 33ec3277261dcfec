/*
 * Callback contract receiving the file path of a finished recording.
 */
package zaldetia.singtico.audioengine.wrapper;

public interface OnRecordingCompletedListener {
    void onRecordingFinished(String recordedFilePath);
}

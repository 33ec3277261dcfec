/*
 * Receives the outcome of AudioEngine.saveLastRecordedDataToStorage: the saved path or an error
 * message.
 */
package zaldetia.singtico.audioengine.wrapper;

public interface OnRecordingSaveCompleteListener {
    void onRecordingSaveSuccess(String filePath);
    void onRecordingSaveFailed(String issue);
}

/*
 * Checked exception AudioEngine throws when a native call reports failure.
 */
package zaldetia.singtico.audioengine.wrapper;

public class AudioException extends Exception {
    public AudioException(String message) {
        super(message);
    }
}

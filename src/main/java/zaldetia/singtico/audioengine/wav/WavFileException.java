package zaldetia.singtico.audioengine.wav;

/**
 * Thrown when a WavFile is given settings it cannot write or more frames than it was created for.
 */
public class WavFileException extends Exception {
    public WavFileException(String message) {
        super(message);
    }
}

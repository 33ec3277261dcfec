package zaldetia.singtico.audioengine.wav;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a RIFF WAVE file of integer PCM samples. The frame count is fixed when the file is
 * created, so the header is written at once and frames are streamed after it.
 */
public class WavFile {
    private final OutputStream out;
    private final int numChannels;
    private final int bytesPerSample;
    private final long maxValue;
    private final long numFrames;
    private long framesWritten;

    private WavFile(OutputStream out, int numChannels, int validBits, long numFrames) {
        this.out = out;
        this.numChannels = numChannels;
        this.bytesPerSample = (validBits + 7) / 8;
        this.maxValue = (1L << (validBits - 1)) - 1;
        this.numFrames = numFrames;
    }

    /**
     * Creates the file and writes its 44-byte header. For example, 1 channel, 1000 frames and 32
     * valid bits give 4000 data bytes and a RIFF size of 4036.
     */
    public static WavFile newWavFile(File file, int numChannels, long numFrames, int validBits, long sampleRate)
            throws IOException, WavFileException {
        if (numChannels < 1 || numFrames < 0 || validBits < 2 || validBits > 64 || sampleRate < 1)
            throw new WavFileException("Unsupported WAV settings");
        WavFile wavFile = new WavFile(new BufferedOutputStream(new FileOutputStream(file)), numChannels, validBits, numFrames);
        int blockAlign = wavFile.bytesPerSample * numChannels;
        long dataSize = numFrames * blockAlign;
        wavFile.writeText("RIFF");
        wavFile.writeLittleEndian(36 + dataSize + (dataSize % 2), 4);
        wavFile.writeText("WAVE");
        wavFile.writeText("fmt ");
        wavFile.writeLittleEndian(16, 4);
        wavFile.writeLittleEndian(1, 2); // integer PCM
        wavFile.writeLittleEndian(numChannels, 2);
        wavFile.writeLittleEndian(sampleRate, 4);
        wavFile.writeLittleEndian(sampleRate * blockAlign, 4);
        wavFile.writeLittleEndian(blockAlign, 2);
        wavFile.writeLittleEndian(wavFile.bytesPerSample * 8, 2);
        wavFile.writeText("data");
        wavFile.writeLittleEndian(dataSize, 4);
        return wavFile;
    }

    /**
     * Writes the first numFramesToWrite frames of sampleBuffer, channels interleaved, each sample
     * in -1.0..1.0 (values outside are clipped).
     */
    public void writeFrames(double[] sampleBuffer, int numFramesToWrite) throws IOException, WavFileException {
        if (framesWritten + numFramesToWrite > numFrames)
            throw new WavFileException("More frames than the file was created for");
        for (int i = 0; i < numFramesToWrite * numChannels; i++) {
            double sample = Math.max(-1.0, Math.min(1.0, sampleBuffer[i]));
            writeLittleEndian(Math.round(sample * maxValue), bytesPerSample);
        }
        framesWritten += numFramesToWrite;
    }

    /** Pads the data chunk to an even length, as RIFF requires, and closes the file. */
    public void close() throws IOException {
        if (numFrames * bytesPerSample * numChannels % 2 == 1) out.write(0);
        out.close();
    }

    private void writeLittleEndian(long value, int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) out.write((int) (value >> (8 * i)));
    }

    private void writeText(String text) throws IOException {
        for (int i = 0; i < text.length(); i++) out.write(text.charAt(i));
    }
}

/*
 * Moves audio between files and sample arrays. It reads 16-bit PCM WAV data into shorts or
 * normalised floats, assuming a fixed 44-byte header. It writes mono 44100 Hz 32-bit float WAV
 * files either in one pass or as a header followed by appended raw floats. It also converts a WAV
 * file to MP3 with FFmpeg on a background thread and reports the result on a Handler. Every header
 * is built by hand in little-endian order through writeInt, writeShort and writeString.
 */
package zaldetia.singtico.audioengine.wrapper;

import android.os.Handler;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import zaldetia.singtico.audioengine.wav.WavFile;
import zaldetia.singtico.audioengine.wav.WavFileException;

public class AudioIO {
    public static void toNewWavFile() {
    }

    /**
     * Reads the whole file into memory, drops the first 44 bytes as header and reads the rest as
     * little-endian 16-bit samples scaled by 1/32768, so 16384 becomes 0.5 and -32768 becomes
     * -1.0; a file shorter than 44 bytes gives a negative array size and throws.
     */
    public static float[] toFloatArray(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(url));

        int read;
        byte[] buff = new byte[1024];
        File file = new File(url);
        Log.d("Singtico...Tech", "--------");
        Log.d("Singtico...Tech", "File path: " + url);

        Log.d("Singtico...Tech", "Size by file: " + file.length());
        while ((read = in.read(buff)) > 0) {
            out.write(buff, 0, read);
        }
        in.close();
        out.flush();
        byte[] audioBytes = out.toByteArray();
        Log.d("Singtico...Tech", "Byte array size: " + audioBytes.length);
        // Skip the 44-byte WAV header.
        byte[] rawAudioBytes = new byte[audioBytes.length - 44];
        System.arraycopy(audioBytes, 44, rawAudioBytes, 0, audioBytes.length - 44);

        // to turn bytes to shorts as either big endian or little endian.
        ShortBuffer shortBuffer = ByteBuffer.wrap(rawAudioBytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        // The capacity is half the raw byte count rounded down, so with an odd count the last byte
        // is dropped.
        int length = shortBuffer.capacity();
        short[] shorts = new short[length];
        shortBuffer.get(shorts);
        float[] buffer = new float[length];
        for (int i = 0; i < length; i++) buffer[i] = shorts[i] / 32768.0f;
        Log.d("Singtico...Tech", "toShortArray: Length:" + length);
        Log.d("", "toByteArray: " + shorts.length);
        return buffer;
    }

    /**
     * Same header skip and little-endian decoding as toFloatArray, returning the raw 16-bit
     * samples without scaling.
     */
    public static short[] toShortArray(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(url));
        int read;
        byte[] buff = new byte[1024];
        while ((read = in.read(buff)) > 0) {
            out.write(buff, 0, read);
        }
        in.close();
        out.flush();
        byte[] audioBytes = out.toByteArray();
        // Skip the 44-byte WAV header.
        byte[] rawAudioBytes = new byte[audioBytes.length - 44];
        System.arraycopy(audioBytes, 44, rawAudioBytes, 0, audioBytes.length - 44);
        // to turn bytes to shorts as either big endian or little endian.
        ShortBuffer shortBuffer = ByteBuffer.wrap(rawAudioBytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] shorts = new short[shortBuffer.capacity()];
        shortBuffer.get(shorts);

        return shorts;
    }

    /**
     * The Handler is created on the calling thread, so that thread needs a Looper, and all three
     * callback methods run there while FFmpeg runs on a new thread.
     */
    public static void convertWavToMp3(String waveFilePath, WaveToMp3ConversionCallback callback) {
        final Handler handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                // Replaces everything after the last dot with ".mp3", so "a/song.wav" becomes
                // "a/song.mp3"; a path with no dot makes substring throw on the worker thread.
                final String mp3Path = waveFilePath.substring(0, waveFilePath.lastIndexOf(".")).concat(".mp3");
                // "-vn" drops any video stream and "-b:a 192k" sets the audio bitrate.
                String[] command = {"-i", waveFilePath, "-vn", "-b:a", "192k", mp3Path};
                final int returnCode = FFmpeg.execute(command);
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    // The source WAV is deleted only after a successful conversion; the result of
                    // the delete is only logged.
                    boolean deleted = new File(waveFilePath).delete();
                    Log.d("Cont.tsa", "Delete File Result: " + deleted);
                    handler.post(() -> {
                        callback.onSuccess(mp3Path);
                    });
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {

                    handler.post(callback::onCancelled);
                } else {
                    handler.post(() -> {
                        callback.onFailure(returnCode);
                    });
                    // On failure FFmpeg's last command output is logged at INFO level to help
                    // diagnose the code passed to onFailure.
                    Config.printLastCommandOutput(Log.INFO);
                }
            }
        }.start();
    }

    /**
     * Writes only a 44-byte float WAV header to src, replacing its contents; size is the number of
     * data bytes, so size 4000 gives a RIFF length of 4036; any exception is caught and nothing
     * more is done.
     */
    public static void initializeWavWithHeaders(File src, long size) {
        String wavFile = src.toString();
        int mSampleRate = 44100;
        int mChannel = 1;
        int mBitsPerSample = 32;

        long mTotalDataLen;

        mTotalDataLen = size + 36;
        // 44100 samples per second × 1 channel × 4 bytes = 176400 bytes per second.
        long mByteRate = mSampleRate * mChannel * (mBitsPerSample / 8);

        try {
            DataOutputStream mWavStream = new DataOutputStream(new FileOutputStream(wavFile));
            byte[] mHeaderBuffer = new byte[44];

            mHeaderBuffer[0] = 'R';  // RIFF/WAVE header
            mHeaderBuffer[1] = 'I';
            mHeaderBuffer[2] = 'F';
            mHeaderBuffer[3] = 'F';
            mHeaderBuffer[4] = (byte) (mTotalDataLen & 0xff);
            mHeaderBuffer[5] = (byte) ((mTotalDataLen >> 8) & 0xff);
            mHeaderBuffer[6] = (byte) ((mTotalDataLen >> 16) & 0xff);
            mHeaderBuffer[7] = (byte) ((mTotalDataLen >> 24) & 0xff);
            mHeaderBuffer[8] = 'W';
            mHeaderBuffer[9] = 'A';
            mHeaderBuffer[10] = 'V';
            mHeaderBuffer[11] = 'E';
            mHeaderBuffer[12] = 'f';  // 'fmt ' chunk
            mHeaderBuffer[13] = 'm';
            mHeaderBuffer[14] = 't';
            mHeaderBuffer[15] = ' ';
            mHeaderBuffer[16] = 16;  // 4 bytes: size of 'fmt ' chunk
            mHeaderBuffer[17] = 0;
            mHeaderBuffer[18] = 0;
            mHeaderBuffer[19] = 0;
            mHeaderBuffer[20] = 3;   // format = PCM float
            mHeaderBuffer[21] = 0;
            mHeaderBuffer[22] = (byte) (mChannel & 0xff);
            mHeaderBuffer[23] = 0;
            // 44100 is 0xAC44, which fits in two bytes, so the upper two bytes of the sample-rate
            // field stay zero.
            mHeaderBuffer[24] = (byte) (mSampleRate & 0xff);
            mHeaderBuffer[25] = (byte) ((mSampleRate >> 8) & 0xff);
            mHeaderBuffer[26] = 0;
            mHeaderBuffer[27] = 0;
            mHeaderBuffer[28] = (byte) (mByteRate & 0xff);
            mHeaderBuffer[29] = (byte) ((mByteRate >> 8) & 0xff);
            mHeaderBuffer[30] = (byte) ((mByteRate >> 16) & 0xff);
            mHeaderBuffer[31] = (byte) ((mByteRate >> 24) & 0xff);
            mHeaderBuffer[32] = (byte) ((mBitsPerSample / 8) * mChannel);  // block align
            mHeaderBuffer[33] = 0;
            mHeaderBuffer[34] = (byte) (mBitsPerSample & 0xff);  // bits per sample
            mHeaderBuffer[35] = 0;
            mHeaderBuffer[36] = 'd';
            mHeaderBuffer[37] = 'a';
            mHeaderBuffer[38] = 't';
            mHeaderBuffer[39] = 'a';
            mHeaderBuffer[40] = (byte) (size & 0xff);
            mHeaderBuffer[41] = (byte) ((size >> 8) & 0xff);
            mHeaderBuffer[42] = (byte) ((size >> 16) & 0xff);
            mHeaderBuffer[43] = (byte) ((size >> 24) & 0xff);

            mWavStream.write(mHeaderBuffer, 0, 44);
            mWavStream.close();
        } catch (Exception e) {

        }
    }

    /**
     * Writes floatAudio through WavFile with 1 channel, 32 bits and 44100 Hz, in chunks of at most
     * 1000 frames; 2500 samples go out as 1000, 1000 and 500; count and frameCounter advance
     * together, and the file is closed even if a write throws.
     */
    public static void toWavFile(float[] floatAudio, String path) throws IOException, WavFileException {
        int totalFrames = floatAudio.length;

        WavFile wavFile = WavFile.newWavFile(new File(path), 1, totalFrames, 32, 44100);
        double[] sampleBuffer = new double[1000];
        int count = 0, amtFrames;
        try {
            for (int frameCounter = 0; frameCounter < totalFrames; ) {
                amtFrames = totalFrames - frameCounter;
                // Only the first amtFrames entries of sampleBuffer are written, so leftover values
                // from an earlier chunk past that point are never used.
                if (amtFrames > 1000)
                    amtFrames = 1000;
                for (int s = 0; s < amtFrames; s++, ++frameCounter) {
                    sampleBuffer[s] = floatAudio[count];
                    Log.d("TAG.WAVAUDIO", "toWavFile: Write: " + sampleBuffer[s] + " Index: " + count);
                    count++;
                }
                Log.d("TAG.WAVAUDIO", "toWavFile:");
                wavFile.writeFrames(sampleBuffer, amtFrames);
            }
        } finally {
            wavFile.close();
        }
    }

    /**
     * Encodes each float as 4 little-endian bytes and writes a 44-byte header declaring format 3,
     * mono, 44100 Hz, byte rate 176400, block align 4 and 32 bits, then the data; 1000 floats give
     * 4000 data bytes and a 4044-byte file.
     */
    public static void toWaveFloatFile(float[] floats, String filepath) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(floats.length * 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (float v : floats) {
            buffer.putFloat(v);
        }
        byte[] dataOfFloat = buffer.array();
        File file = new File(filepath);
        DataOutputStream outBytes = null;
        try {
            outBytes = new DataOutputStream(new FileOutputStream(file));
            writeString(outBytes, "RIFF");
            writeInt(outBytes, 36 + dataOfFloat.length);
            writeString(outBytes, "WAVE");
            writeString(outBytes, "fmt ");
            writeInt(outBytes, 16);
            writeShort(outBytes, (short) 3);
            writeShort(outBytes, (short) 1);
            writeInt(outBytes, 44100);
            writeInt(outBytes, 4 * 44100);
            writeShort(outBytes, (short) 4);
            writeShort(outBytes, (short) 32);
            writeString(outBytes, "data");
            writeInt(outBytes, dataOfFloat.length);
            outBytes.write(dataOfFloat);
        } finally {
            if (outBytes != null)
                outBytes.close();
        }
    }

    /**
     * Produces the same bytes as toWaveFloatFile; AudioEngine.saveLastRecordedDataToStorage uses
     * this one, and the stream is closed in finally on both success and error.
     */
    public static void toWaveFile(float[] floats, String filepath) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(floats.length * 4);

        buffer.order(ByteOrder.LITTLE_ENDIAN);

        for (float v : floats) {
            buffer.putFloat(v);
        }

        byte[] dataOfFloat = buffer.array();

        File file = new File(filepath);


        DataOutputStream outBytes = null;
        try {
            outBytes = new DataOutputStream(new FileOutputStream(file));
            writeString(outBytes, "RIFF");
            writeInt(outBytes, 36 + dataOfFloat.length);
            writeString(outBytes, "WAVE");
            writeString(outBytes, "fmt ");
            writeInt(outBytes, 16);
            writeShort(outBytes, (short) 3);
            writeShort(outBytes, (short) 1);
            writeInt(outBytes, 44100);
            writeInt(outBytes, 4 * 44100);
            writeShort(outBytes, (short) 4);
            writeShort(outBytes, (short) 32);
            writeString(outBytes, "data");
            writeInt(outBytes, dataOfFloat.length);
            outBytes.write(dataOfFloat);
        } finally {
            if (outBytes != null)
                outBytes.close();
        }
    }

    /**
     * DataOutputStream.write(int) keeps only the low 8 bits, so these shifts emit the value low
     * byte first; 44100 is written as 0x44, 0xAC, 0x00, 0x00.
     */
    private static void writeInt(final DataOutputStream output, final int value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
        output.write(value >> 16);
        output.write(value >> 24);
    }

    /**
     * Emits the low byte and then the high byte, matching WAV's little-endian fields.
     */
    private static void writeShort(final DataOutputStream output, final short value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
    }

    /**
     * Writes only the low byte of each char, which is enough for the ASCII chunk tags used here.
     */
    private static void writeString(final DataOutputStream output, final String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            output.write(value.charAt(i));
        }
    }

    /**
     * Reads as much as one read call returns, then keeps reading the remainder into tmpBuff and
     * copies it into place until size bytes are filled; the cast to int limits this to files under
     * 2 GiB.
     */
    private static byte[] fullyReadFileToBytes(File f) throws IOException {
        int size = (int) f.length();
        byte bytes[] = new byte[size];
        byte tmpBuff[] = new byte[size];
        try (FileInputStream fis = new FileInputStream(f)) {

            int read = fis.read(bytes, 0, size);
            if (read < size) {
                int remain = size - read;
                while (remain > 0) {
                    read = fis.read(tmpBuff, 0, remain);
                    System.arraycopy(tmpBuff, 0, bytes, size - remain, read);
                    remain -= read;
                }
            }

        }
        return bytes;
    }

    /**
     * Opens the file in append mode and adds raw little-endian floats with no header, the layout
     * that the header from initializeWavWithHeaders declares; IOExceptions are printed and not
     * rethrown.
     */
    public static void writeFloatArrayToFile(float[] floats, File file) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file, true);
            ByteBuffer buffer = ByteBuffer.allocate(floats.length * 4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            for (float v : floats) {
                buffer.putFloat(v);
            }
            outputStream.write(buffer.array());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Log.d("singtico...beta", "Finally ke andar: ");
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Result callbacks for convertWavToMp3, delivered on the thread that created its Handler.
     */
    public interface WaveToMp3ConversionCallback {
        public abstract void onSuccess(String mp3FilePath);

        public abstract void onFailure(int errorCode);

        public abstract void onCancelled();
    }

}

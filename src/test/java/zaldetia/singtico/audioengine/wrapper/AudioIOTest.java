/*
 * Checks AudioIO's WAV writers and its WAV to MP3 conversion. A 440 Hz float sine written by
 * toWavFile must be 44 header bytes plus 4 per sample. convert turns it into an MP3 that must
 * start with "ID3" and must remove the WAV. A file from toWaveFloatFile is read back with
 * javax.sound.sampled and must decode as little-endian PCM_FLOAT with the same samples.
 */
package zaldetia.singtico.audioengine.wrapper;

import static com.zaldetia.singtico.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** WAV to MP3 through the ffmpeg replacement (Debian's ffmpeg). */
@RunWith(RobolectricTestRunner.class)
public class AudioIOTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Converts the WAV and returns the first bytes of the MP3 it gives. */
    private String convert(String wavPath) throws Exception {
        // A one-slot array lets the callback write its result; null means no callback has come
        // yet.
        String[] mp3 = new String[1];
        AudioIO.convertWavToMp3(wavPath, new AudioIO.WaveToMp3ConversionCallback() {
            public void onSuccess(String mp3FilePath) { mp3[0] = mp3FilePath; }
            public void onFailure(int errorCode) { mp3[0] = "failed " + errorCode; }
            public void onCancelled() { mp3[0] = "cancelled"; }
        });
        // Any of the three callbacks ends the wait; failure and cancel write text, so the next
        // assert shows which one came.
        waitFor(() -> mp3[0] != null);
        // String.replace changes every ".wav" in the path, not only the extension, so the folder
        // names must not contain it.
        assertEquals(wavPath.replace(".wav", ".mp3"), mp3[0]);
        assertFalse(new File(wavPath).exists());
        // ISO-8859-1 maps each byte to one char, so the first three bytes become a three-letter
        // string.
        return new String(Files.readAllBytes(new File(mp3[0]).toPath()), 0, 3, "ISO-8859-1");
    }

    @Test
    public void pcmWavFileConvertsToMp3() throws Exception {
        float[] tone = new float[4410];
        // 4410 samples at 44100 Hz is 0.1 s of tone, about 44 samples per cycle of 440 Hz.
        for (int i = 0; i < tone.length; i++) tone[i] = (float) Math.sin(i * 2 * Math.PI * 440 / 44100);
        String wav = new File(folder.getRoot(), "tone.wav").getPath();
        AudioIO.toWavFile(tone, wav);
        // 44 + 4 × 4410 = 17684 bytes, one 4-byte value per sample after the header.
        assertEquals(44 + 4 * tone.length, new File(wav).length());
        assertEquals("ID3", convert(wav));
    }

    @Test
    public void floatWavFileDecodesToItsSamples() throws Exception {
        File wav = new File(folder.getRoot(), "float.wav");
        AudioIO.toWaveFloatFile(new float[]{0.5f, -0.25f}, wav.getPath());
        AudioInputStream in = AudioSystem.getAudioInputStream(wav);
        assertEquals(AudioFormat.Encoding.PCM_FLOAT, in.getFormat().getEncoding());
        ByteBuffer samples = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
        // A delta of 0 works because 0.5 and -0.25 are exact in float.
        assertEquals(0.5f, samples.getFloat(), 0);
        assertEquals(-0.25f, samples.getFloat(), 0);
    }
}

/*
 * Tests AudioEngine, taken from AudioEngine.getInstance(), under Robolectric. setUp calls init()
 * and sets a listener that appends each state callback to events as a short string. tearDown stops
 * playback, releases resources and clears the listener before the next test. The tests check three
 * things: added audio plays and reports started then stopped; starting with nothing added throws
 * AudioException; a saved recording is a WAV whose size fits the time spent recording.
 */
package zaldetia.singtico.audioengine.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** AudioEngine on the native stand-in (target/native/libnative-lib.so). */
@RunWith(RobolectricTestRunner.class)
public class AudioEngineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final AudioEngine engine = AudioEngine.getInstance();
    /**
     * Callbacks land here in the order the engine made them; tests compare the whole list, so an
     * extra, missing or reordered callback fails them.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        engine.init();
        engine.setAudioEngineStateListener(new AudioEngineStateListener() {
            public void onPlaybackPaused() { events.add("paused"); }
            public void onPlaybackStarted() { events.add("started"); }
            public void onPlaybackStopped() { events.add("stopped"); }
            public void onRecordingStarted() { events.add("recording"); }
            public void onRecordingStopped() { events.add("recording stopped"); }
        });
    }

    @After
    public void tearDown() {
        engine.stopAudioPlayback();
        engine.releaseResources();
        engine.setAudioEngineStateListener(null);
    }

    @Test
    public void addedAudioPlaysAndTellsTheListener() throws Exception {
        // The id 11 passed here is the one isAudioAdded is asked about next.
        engine.addAudio(new String[]{"tanpura.wav"}, "/assets/", 11, true, new int[0], -1, 0.5f, 0);
        assertTrue(engine.isAudioAdded(11));
        engine.startAudioPlayback();
        engine.stopAudioPlayback();
        // Exactly two events are expected: a "paused" callback or a repeated one would fail this.
        assertEquals(List.of("started", "stopped"), events);
        assertEquals(AudioEngine.PlayerStates.STATE_AUDIO_STOPPED, engine.getPlaybackState());
    }

    @Test
    public void startingWithNothingAddedThrows() {
        // Only setUp's init runs before this, so no addAudio call precedes the start.
        assertThrows(AudioException.class, engine::startAudioPlayback);
    }

    @Test
    public void savedRecordingIsAWavOfTheRecordedLength() throws Exception {
        // The clock brackets startRecording and stopRecording, so elapsed is an upper bound on how
        // long the engine could have recorded.
        long start = System.nanoTime();
        engine.startRecording();
        Thread.sleep(300);
        engine.stopRecording();
        double elapsed = (System.nanoTime() - start) / 1e9;
        assertEquals(List.of("recording", "recording stopped"), events);

        String path = new File(folder.getRoot(), "take.wav").getPath();
        String[] saved = new String[1];
        // saved[0] is read right after this call, so the test needs the listener called before
        // saveLastRecordedDataToStorage returns; a failure writes "failed", which fails the path
        // check.
        engine.saveLastRecordedDataToStorage(path, new OnRecordingSaveCompleteListener() {
            public void onRecordingSaveSuccess(String filePath) { saved[0] = filePath; }
            public void onRecordingSaveFailed(String issue) { saved[0] = "failed"; }
        });
        assertEquals(path, saved[0]);
        // 44-byte header, then one 4-byte float per sample at 44100 Hz
        double seconds = (new File(path).length() - 44) / 4 / 44100.0;
        assertTrue(seconds + " s", seconds >= 0.3 && seconds <= elapsed);
    }
}

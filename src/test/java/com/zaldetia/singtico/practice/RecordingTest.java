/*
 * Exercises recording over the accompaniment from start to save: the headphone, permission and
 * playback checks that a take must pass, the preview, the name dialog, and the saved MP3 with its
 * Recording row. Headphones are simulated by sticky headset-plug broadcasts or by a connected
 * Bluetooth headset profile. The EngineLog installed in setUp is queried for the recorder and
 * player states. Robolectric's media classes cannot decode, so durationOf measures the saved file
 * with the ffprobe program, and the test registers that duration with the shadow retriever and
 * player before the final save; ffprobe must therefore be on the path.
 */
package com.zaldetia.singtico.practice;

import static com.zaldetia.singtico.TestSupport.valueOf;
import static com.zaldetia.singtico.practice.AccompanimentTest.click;
import static com.zaldetia.singtico.practice.AccompanimentTest.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaldetia.singtico.AppHost;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.TestSupport;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;
import com.zaldetia.singtico.my_recordings.MyRecordingsFragment;
import com.zaldetia.singtico.my_recordings.room.Recording;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import zaldetia.singtico.audioengine.wrapper.AudioEngine.PlayerStates;
import zaldetia.singtico.audioengine.wrapper.AudioEngine.RecorderStates;

/** Recording over the accompaniment: WAV, MP3 through ffmpeg, the name dialog, a Recording row. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private static final int PLAY = R.id.fragment_practice_imagebtn_player_start_stop;
    private static final int RECORD = R.id.fragment_practice_imagebtn_recording_start_stop;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp to the log that is this test's engine instance, so its state getters reflect
     * the app's engine calls.
     */
    private EngineLog engine;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        engine = EngineLog.install();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetAppState();
        EngineLog.install();
    }

    @Test
    public void recordsPreviewsAndSavesTheTakeAsARecording() throws Exception {
        SharedPreferencesHelper.setSharedPreferenceBoolean(app, SharedPreferencesHelper.KEY_PREMIUM_PURCHASED, true);
        TestSupport.signIn("singer");
        MainActivity main = AccompanimentTest.open();
        plugHeadphones(1);
        click(main, PLAY);
        AppHost.runUntil(() -> shows(main, R.drawable.img_btn_state_player_playing));
        click(main, RECORD);
        // Without RECORD_AUDIO, the first Record tap only asks for that permission and starts
        // nothing; the second tap, after the grant, starts the take.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(main, RECORD);
        AppHost.runUntil(() -> engine.getRecordingState() == RecorderStates.STATE_RECORDER_RECORDING && main.findViewById(R.id.fragment_practice_overlay_panel).isShown());
        // Keeps the take at least 500 ms long, which the duration check further down relies on.
        Thread.sleep(500);
        click(main, RECORD);
        // Stopping the take shows the preview button and also stops the accompaniment.
        AppHost.runUntil(() -> main.findViewById(R.id.fragment_practice_imagebtn_rec_preview_start_stop).isShown()
                && engine.getPlaybackState() == PlayerStates.STATE_AUDIO_STOPPED);
        click(main, R.id.fragment_practice_imagebtn_rec_preview_start_stop);
        // Asserted straight after the click with no wait, so the click itself changes the recorder
        // state.
        assertEquals(RecorderStates.STATE_RECORDING_PREVIEW, engine.getRecordingState());
        click(main, PLAY);
        waitForMessage(main, R.string.cannot_playback_while_recording_preview);
        ((SeekBar) main.findViewById(R.id.fragment_practice_vocal_match_seekbar)).setProgress(250);
        assertEquals("250 ms", ((TextView) main.findViewById(R.id.fragment_practice_vocal_match_value_textview)).getText().toString());
        assertEquals(250, AccompanimentTest.practice(main).getPracticeConfiguration().getSelectedVocalMatchAdjustmentValue());

        click(main, R.id.fragment_practice_save_recording_btn);
        EditText name = waitForNameDialog(main);
        File documents = main.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File mp3 = new File(documents, name.getText().toString());
        // The offered name must match AUD, eight digits, an underscore, six digits and .mp3. The
        // documents folder already holds exactly that file before anything is saved.
        assertTrue(mp3.getName(), mp3.getName().matches("AUD\\d{8}_\\d{6}\\.mp3"));
        assertArrayEquals(new String[]{mp3.getName()}, documents.list());
        name.setText("");
        click(main, R.id.dialog_save_recording_btn_save);
        // An empty name is refused with its own message.
        waitForMessage(main, R.string.file_name_should_not_be_empty);
        name.setText("riyaz");
        click(main, R.id.dialog_save_recording_btn_save);
        // A name without the .mp3 ending is refused, and the file keeps the offered name, as the
        // listing after the save shows.
        waitForMessage(main, R.string.saving_audio_failed_not_mp3);
        long millis = durationOf(mp3);
        // The retriever is keyed by a Uri data source and the player by a path data source. Both
        // get ffprobe's duration, and the player's MediaInfo gets a preparation delay of 0.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(main, Uri.parse(mp3.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo((int) millis, 0));
        // saved under the name the dialog offers
        name.setText(mp3.getName());
        click(main, R.id.dialog_save_recording_btn_save);
        // A successful save switches to the recordings screen.
        AppHost.runUntil(() -> main.getSupportFragmentManager().getPrimaryNavigationFragment() instanceof MyRecordingsFragment);

        assertArrayEquals(new String[]{mp3.getName()}, documents.list());
        try (FileInputStream in = new FileInputStream(mp3)) {
            // An MP3 with an ID3 tag begins with the bytes ID3; a WAV file would begin with RIFF
            // instead.
            assertEquals("ID3", new String(in.readNBytes(3)));
        }
        assertTrue(String.valueOf(millis), millis >= 500);
        List<Recording> rows = valueOf(MainDatabase.getDatabase(main).recordingsDao().getAllRecordings());
        assertEquals(1, rows.size());
        assertEquals(mp3.getName(), rows.get(0).getName());
        // The row's duration must equal ffprobe's figure, and its size must equal the file's
        // length in bytes.
        assertEquals(millis, rows.get(0).getDuration());
        assertEquals(mp3.length(), rows.get(0).getSizeInBytes());

        // the preview has played to its end, so Play starts again
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view)).setSelectedItemId(R.id.bottomNavigationPracticeMenuId);
        // Back on the practice tab, the recorder must report stopped before Play starts playback
        // again.
        AppHost.runUntil(() -> engine.getRecordingState() == RecorderStates.STATE_RECORDER_STOPPED);
        click(main, PLAY);
        AppHost.runUntil(() -> shows(main, R.drawable.img_btn_state_player_playing));
    }

    @Test
    public void refusesAtTheWrongMomentsStopsOnUnplugAndCancelDiscardsTheTake() throws Exception {
        // The permission is granted up front, so the refusals below come only from the headphone
        // and playback checks.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = AccompanimentTest.open();
        click(main, RECORD);
        // No headset broadcast has been sent yet in this test, so Record is refused for lack of
        // headphones.
        waitForMessage(main, R.string.no_headphones_found);
        plugHeadphones(1);
        click(main, RECORD);
        // With headphones but no playback, Record is refused and the recorder does not start.
        waitForMessage(main, R.string.play_the_audio_before_recording);
        assertTrue(engine.getRecordingState() != RecorderStates.STATE_RECORDER_RECORDING);

        click(main, PLAY);
        AppHost.runUntil(() -> shows(main, R.drawable.img_btn_state_player_playing));
        click(main, RECORD);
        AppHost.runUntil(() -> engine.getRecordingState() == RecorderStates.STATE_RECORDER_RECORDING);
        click(main, PLAY);
        // Play is refused during a take, and the engine keeps playing.
        waitForMessage(main, R.string.cannot_pause_playback_while_recording);
        assertEquals(PlayerStates.STATE_AUDIO_PLAYING, engine.getPlaybackState());

        // unplugging stops the take; without premium the name dialog opens at once
        plugHeadphones(0);
        EditText name = waitForNameDialog(main);
        assertTrue(engine.getRecordingState() != RecorderStates.STATE_RECORDER_RECORDING);
        File documents = main.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // The stopped take is already written, under the name the dialog offers.
        assertArrayEquals(new String[]{name.getText().toString()}, documents.list());
        click(main, R.id.dialog_save_recording_btn_cancel);
        AppHost.runUntil(() -> main.findViewById(R.id.dialog_save_recording_edittext_recording_name) == null);
        // Cancel deletes that file and adds no Recording row.
        assertEquals(0, documents.list().length);
        assertTrue(valueOf(MainDatabase.getDatabase(main).recordingsDao().getAllRecordings()).isEmpty());
    }

    @Test
    public void aBluetoothHeadsetIsHeadphonesEnough() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Only the Bluetooth headset profile is connected; the last wired broadcast says
        // unplugged, yet the take still starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        plugHeadphones(0); // a wired headset unplugged before: the screen gets this again on resuming
        MainActivity main = AccompanimentTest.open();
        click(main, PLAY);
        AppHost.runUntil(() -> shows(main, R.drawable.img_btn_state_player_playing));
        click(main, RECORD);
        AppHost.runUntil(() -> engine.getRecordingState() == RecorderStates.STATE_RECORDER_RECORDING);
    }

    /** What the system broadcasts when a wired headset is plugged in (1) or out (0). */
    private void plugHeadphones(int state) {
        // A sticky broadcast stays with the system, so it also reaches receivers registered after
        // it was sent; the extra named state carries 1 or 0.
        app.sendStickyBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", state));
        AppHost.runUntil(() -> true);
    }

    private static EditText waitForNameDialog(MainActivity main) {
        // Returns the name field once the save dialog's views are in the activity.
        AppHost.runUntil(() -> main.findViewById(R.id.dialog_save_recording_edittext_recording_name) != null);
        return main.findViewById(R.id.dialog_save_recording_edittext_recording_name);
    }

    private static void waitForMessage(MainActivity main, int message) {
        // Passes once the texts shown under the window's decor view include the message, so texts
        // outside the fragment count too.
        AppHost.runUntil(() -> AppHost.shownTexts(main.getWindow().getDecorView()).contains(main.getString(message)));
    }

    /**
     * The duration a device's media framework reads from the file (Robolectric's retriever and
     * player have no decoder; the test hands them this), here ffprobe's.
     */
    private static long durationOf(File file) throws Exception {
        // With csv=p=0, ffprobe prints the bare duration in seconds, for example 0.523000 for a
        // take just over half a second; times 1000 and rounded, that gives 523 ms.
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getPath()).start();
        return Math.round(Double.parseDouble(new String(ffprobe.getInputStream().readAllBytes()).trim()) * 1000);
    }
}

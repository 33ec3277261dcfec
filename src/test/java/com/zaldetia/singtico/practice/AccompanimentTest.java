/*
 * Checks what the practice screen hands the audio engine for tabla, tanpura and swarmandal: which
 * files are loaded, the layer gains and pitches, and the tabla BPM. These change through the
 * spinners, buttons, seek bars, volume dialog and mute switches. The first test also checks that
 * the choices survive going to the background and a full restart. EngineLog is installed before
 * each test to record the engine calls per layer id, and open waits until the view model has every
 * instrument's files and the player shows stopped. The tests drive the controls through click and
 * choose, then read results from the engine log, the view model and the text views.
 */
package com.zaldetia.singtico.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaldetia.singtico.AppHost;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.TestSupport;
import com.zaldetia.singtico.audio_marketplace.AudioMarketplaceFragment;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.helpers.PracticeConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ActivityReflector;

import java.io.File;
import java.util.List;

import zaldetia.singtico.audioengine.wrapper.AudioEngine;

/** The accompaniment: what the practice controls hand the audio engine, saved and restored. */
@RunWith(RobolectricTestRunner.class)
public class AccompanimentTest {
    /**
     * Layer ids as keys in the engine log; the tanpura plays on two layers, TANPURA and
     * TANPURA_EXT, which assertLayers holds to the same gain and pitch.
     */
    private static final int TABLA = 10, TANPURA = 11, TANPURA_EXT = 12, SWARMANDAL = 13;
    /**
     * Replaced whenever EngineLog.install is called, including before the restarted screen at the
     * end of the first test.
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
        // Installed again after the reset, so no later test sees this test's recorded calls.
        EngineLog.install();
    }

    @Test
    public void playsTheChosenAccompanimentAndARestartRestoresIt() throws Exception {
        MainActivity main = open();
        PracticeViewModel model = practice(main).getPracticeViewModel();
        assertFalse(main.findViewById(R.id.fragment_tabla_spinner_pitch).isShown()); // nothing fills it
        // Taal position 1 selects file 38, type position 1 selects 39, and scale position 2
        // selects tanpura file 5 at semitone 2.
        choose(main, R.id.fragment_tabla_spinner_taal, 1);
        AppHost.runUntil(() -> isFile(model.getSelectedAudioFiles(), 38));
        choose(main, R.id.fragment_tabla_spinner_type, 1);
        AppHost.runUntil(() -> isFile(model.getSelectedAudioFiles(), 39));
        choose(main, R.id.fragment_practice_spinner_scale, 2);
        AppHost.runUntil(() -> model.getCurrentTanpuraAudioFile().getId() == 5 && model.getTanpuraSemitone() == 2);
        assertEquals("110", text(main, R.id.fragment_tabla_textview_bpm));

        click(main, R.id.fragment_practice_imagebtn_player_start_stop);
        AppHost.runUntil(() -> shows(main, R.drawable.img_btn_state_player_playing));
        assertEquals(AudioEngine.PlayerStates.STATE_AUDIO_PLAYING, engine.getPlaybackState());
        // Both tanpura layers play tanpura.wav; the index into names is the layer id minus TABLA.
        String[] names = {"tabla.wav", "tanpura.wav", "tanpura.wav", "swarmandal.wav"};
        for (int layer = TABLA; layer <= SWARMANDAL; layer++) {
            assertTrue(engine.isAudioAdded(layer));
            assertTrue(engine.files.get(layer).endsWith("audio_files_v4/" + names[layer - TABLA]));
            assertTrue(new File(engine.files.get(layer)).isFile());
        }
        // Starting values: tabla and tanpura at gain 0.5, swarmandal at 1, tabla and swarmandal at
        // pitch 2.0, tanpura at 0.0.
        assertLayers(0.5f, 0.5f, 1f, 2.0, 0.0);
        assertEquals(110, engine.getBPM(TABLA));

        // BPM buttons and seek bar, within keherwa style 2's range 110..150
        int[] buttons = {R.id.fragment_tabla_btn_dec_bpm_by_1, R.id.fragment_tabla_btn_inc_bpm_by_5,
                R.id.fragment_tabla_btn_inc_bpm_by_1, R.id.fragment_tabla_btn_dec_bpm_by_5,
                R.id.fragment_tabla_btn_dec_bpm_by_half, R.id.fragment_tabla_btn_inc_bpm_by_twice,
                R.id.fragment_tabla_btn_inc_bpm_by_1, R.id.fragment_tabla_btn_dec_bpm_by_5};
        // Traced from 110 and clamped to 110..150: -1 stays 110, +5 gives 115, +1 gives 116, -5
        // gives 111, half stays 110, twice caps at 150, +1 stays 150, -5 gives 145.
        int[] bpms = {110, 115, 116, 111, 110, 150, 150, 145};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(bpms[i], engine.getBPM(TABLA));
            assertEquals(String.valueOf(bpms[i]), text(main, R.id.fragment_tabla_textview_bpm));
        }
        ((SeekBar) main.findViewById(R.id.fragment_tabla_seekbar_bpm)).setProgress(20);
        // Seek bar progress is counted from the range's low end: 110 + 20 = 130.
        assertEquals(130, engine.getBPM(TABLA));

        // pitch: the tanpura's +1, the practice seek bar, the tanpura's -1
        click(main, R.id.fragment_tanpura_btn_pitch_increment_by_1);
        // One press of the tanpura's +1 adds 0.01 to the tanpura pitch.
        assertEquals(0.01, engine.pitches.get(TANPURA), 1e-9);
        ((SeekBar) main.findViewById(R.id.fragment_practice_seekbar_pitch)).setProgress(150);
        click(main, R.id.fragment_tanpura_btn_pitch_decrement_by_1);
        // The tanpura text after the seek bar and the -1 press is "49", matching the 0.49 that
        // assertLayers adds to every pitch below.
        assertEquals("49", text(main, R.id.fragment_tanpura_textview_pitch));

        // volume dialog, then the mute switches
        click(main, R.id.fragment_practice_textview_settings);
        // The dialog's seek bars exist only while the dialog is open.
        AppHost.runUntil(() -> main.findViewById(R.id.dialog_volume_settings_seekbar_tabla_volume) != null);
        ((SeekBar) main.findViewById(R.id.dialog_volume_settings_seekbar_tabla_volume)).setProgress(70);
        ((SeekBar) main.findViewById(R.id.dialog_volume_settings_seekbar_tanpura_volume)).setProgress(30);
        ((SeekBar) main.findViewById(R.id.dialog_volume_settings_seekbar_swarmandal_volume)).setProgress(90);
        // Gains follow progress: 70 gives 0.7, 30 gives 0.3, and 90 gives 1.8 for the swarmandal,
        // twice progress / 100.
        assertLayers(0.7f, 0.3f, 1.8f, 2.49, 0.49);
        click(main, R.id.dialog_volume_settings_imgbtn_close);
        AppHost.runUntil(() -> main.findViewById(R.id.dialog_volume_settings_seekbar_tabla_volume) == null);
        click(main, R.id.fragment_tabla_switch_mute);
        click(main, R.id.fragment_tanpura_switch_mute);
        // Muting sets the tabla and both tanpura layers to gain 0.
        assertLayers(0f, 0f, 1.8f, 2.49, 0.49);
        click(main, R.id.fragment_tanpura_switch_mute);
        // Unmuting gives the tanpura 0.5, not the 0.3 that was set on the dialog.
        assertLayers(0f, 0.5f, 1.8f, 2.49, 0.49);
        // raising the muted tabla on the volume dialog gives it that volume
        click(main, R.id.fragment_practice_textview_settings);
        AppHost.runUntil(() -> main.findViewById(R.id.dialog_volume_settings_seekbar_tabla_volume) != null);
        ((SeekBar) main.findViewById(R.id.dialog_volume_settings_seekbar_tabla_volume)).setProgress(35);
        // Moving the muted tabla's volume to 35 sets its gain to 0.35 at once.
        assertLayers(0.35f, 0.5f, 1.8f, 2.49, 0.49);

        click(main, R.id.fragment_practice_imagebtn_player_start_stop);
        AppHost.runUntil(() -> shows(main, R.drawable.img_btn_state_player_stopped));
        assertEquals(AudioEngine.PlayerStates.STATE_AUDIO_STOPPED, engine.getPlaybackState());

        // going to the background and back (the system's pause, stop, restart, resume) keeps the pitch
        ActivityReflector system = reflector(ActivityReflector.class, main);
        system.performPause();
        system.performStop(true, "stop()");
        system.performRestart(true);
        system.performResume(true, "resume()");
        AppHost.runUntil(() -> true);
        assertEquals("49", text(main, R.id.fragment_tanpura_textview_pitch));

        // restart: the configuration saved on leaving is what the new screen hands the engine
        AppHost.close(main);
        engine = EngineLog.install(); // a fresh log for what the new screen hands the engine
        MainActivity next = open();
        PracticeViewModel restored = practice(next).getPracticeViewModel();
        // Waits until the restored view model has the saved tabla file and tanpura semitone.
        AppHost.runUntil(() -> isFile(restored.getSelectedAudioFiles(), 39) && restored.getTanpuraSemitone() == 2);
        PracticeConfiguration saved = practice(next).getPracticeConfiguration();
        assertEquals(130, saved.getSelectedTableBPM());
        assertEquals("130", text(next, R.id.fragment_tabla_textview_bpm));
        assertEquals("49", text(next, R.id.fragment_tanpura_textview_pitch));
        // The selected labels of the five spinners, joined by spaces.
        assertEquals("Keherwa Style 2 D D Male Bilawal", selected(next, R.id.fragment_tabla_spinner_taal,
                R.id.fragment_tabla_spinner_type, R.id.fragment_practice_spinner_scale,
                R.id.fragment_tanpura_spinner_type, R.id.fragment_swarmandal_spinner_swarmandal));
        click(next, R.id.fragment_practice_imagebtn_player_start_stop);
        AppHost.runUntil(() -> shows(next, R.drawable.img_btn_state_player_playing));
        // Gains and pitches after the restart equal those set before closing.
        assertLayers(0.35f, 0.5f, 1.8f, 2.49, 0.49);
        assertEquals(130, engine.getBPM(TABLA));
    }

    @Test
    public void aStyleWhoseRangeLeavesOutTheBpmStartsAtItsLowest() throws Exception {
        MainActivity main = open();
        PracticeViewModel model = practice(main).getPracticeViewModel();
        // Type position 2 selects file 37, whose range reaches 200 when doubled.
        choose(main, R.id.fragment_tabla_spinner_type, 2);
        AppHost.runUntil(() -> isFile(model.getSelectedAudioFiles(), 37));
        click(main, R.id.fragment_tabla_btn_inc_bpm_by_twice);
        assertEquals("200", text(main, R.id.fragment_tabla_textview_bpm));
        choose(main, R.id.fragment_tabla_spinner_type, 0);
        AppHost.runUntil(() -> isFile(model.getSelectedAudioFiles(), 35));
        // Type position 0 (file 35) leaves 200 out of its range, so the BPM drops to that style's
        // lowest, 80, in the view, the configuration and the engine.
        assertEquals("80", text(main, R.id.fragment_tabla_textview_bpm));
        assertEquals(80, practice(main).getPracticeConfiguration().getSelectedTableBPM());
        click(main, R.id.fragment_practice_imagebtn_player_start_stop);
        AppHost.runUntil(() -> shows(main, R.drawable.img_btn_state_player_playing));
        assertEquals(80, engine.getBPM(TABLA));
    }

    @Test
    public void aStyleWithoutFilesKeepsTheBpm() {
        MainActivity main = open();
        // a fourth teentaal style whose files the catalogue lacks
        MainDatabase.getDatabase(main).audioInstrumentDao().insertAudioInstrument(new AudioInstrument(204, "style_4", 200, null, true, false));
        AppHost.runUntil(() -> ((Spinner) main.findViewById(R.id.fragment_tabla_spinner_type)).getCount() == 4);
        // Waits for the spinner's database work before and after the selection, so the file lookup
        // has finished before the asserts.
        TestSupport.waitForDatabaseWork();
        choose(main, R.id.fragment_tabla_spinner_type, 3);
        TestSupport.waitForDatabaseWork();
        assertEquals("80", text(main, R.id.fragment_tabla_textview_bpm));
        assertEquals(80, practice(main).getPracticeConfiguration().getSelectedTableBPM());
        // The BPM and the stopped player stay as they were when the style has no files.
        assertTrue(shows(main, R.drawable.img_btn_state_player_stopped));
    }

    @Test
    public void downloadAllOfEachSpinnerOpensTheMarketTab() {
        MainActivity main = open();
        BottomNavigationView nav = main.findViewById(R.id.activity_main_bottom_navigation_view);
        for (int id : new int[]{R.id.fragment_tabla_spinner_taal, R.id.fragment_tanpura_spinner_type,
                R.id.fragment_swarmandal_spinner_swarmandal}) {
            Spinner spinner = main.findViewById(id);
            // Each of these spinners ends with a "Download all" entry.
            assertEquals("Download all", spinner.getItemAtPosition(spinner.getCount() - 1));
            choose(main, id, spinner.getCount() - 1);
            AppHost.runUntil(() -> main.getSupportFragmentManager().getPrimaryNavigationFragment() instanceof AudioMarketplaceFragment);
            // Choosing it opens the market tab and puts the spinner back to position 0.
            assertEquals(0, spinner.getSelectedItemPosition());
            // Returns to practice before the next spinner, so each one is tried from the practice
            // screen.
            nav.setSelectedItemId(R.id.bottomNavigationPracticeMenuId);
            AppHost.runUntil(() -> main.getSupportFragmentManager().getPrimaryNavigationFragment() instanceof PracticeFragment);
        }
    }

    private void assertLayers(float tablaGain, float tanpuraGain, float swarmandalGain, double tablaPitch, double tanpuraPitch) {
        // Gains are floats, compared within 1e-6; pitches are doubles, compared within 1e-9. Tabla
        // and swarmandal share one pitch, and both tanpura layers share gain and pitch.
        assertEquals(tablaGain, engine.gains.get(TABLA), 1e-6);
        assertEquals(tanpuraGain, engine.gains.get(TANPURA), 1e-6);
        assertEquals(tanpuraGain, engine.gains.get(TANPURA_EXT), 1e-6);
        assertEquals(swarmandalGain, engine.gains.get(SWARMANDAL), 1e-6);
        assertEquals(tablaPitch, engine.pitches.get(TABLA), 1e-9);
        assertEquals(tablaPitch, engine.pitches.get(SWARMANDAL), 1e-9);
        assertEquals(tanpuraPitch, engine.pitches.get(TANPURA), 1e-9);
        assertEquals(tanpuraPitch, engine.pitches.get(TANPURA_EXT), 1e-9);
    }

    /**
     * Opens the app and waits until the practice screen has its tabla, tanpura and swarmandal files,
     * and its spinners' database reads are done (the tabla style's files, which stop the player,
     * may arrive after the play button shows).
     */
    static MainActivity open() {
        MainActivity main = AppHost.startApp();
        PracticeViewModel model = practice(main).getPracticeViewModel();
        AppHost.runUntil(() -> model.getSelectedAudioFiles() != null && model.getCurrentTanpuraAudioFile() != null
                && model.getCurrentSwarmandalAudioFile() != null && shows(main, R.drawable.img_btn_state_player_stopped));
        // The spinners' late reads could otherwise overwrite selections the test is about to make.
        TestSupport.waitForDatabaseWork();
        return main;
    }

    static PracticeFragment practice(MainActivity main) {
        // Looks the fragment up by the tag it is added under.
        return (PracticeFragment) main.getSupportFragmentManager().findFragmentByTag("tag_fragment_practice");
    }

    static boolean shows(MainActivity main, int drawable) {
        ImageButton button = main.findViewById(R.id.fragment_practice_imagebtn_player_start_stop);
        // Also requires the button to be shown, so a hidden button with the right image doesn't
        // count.
        return button.isShown() && shadowOf(button.getDrawable()).getCreatedFromResId() == drawable;
    }

    private static boolean isFile(List<AudioFile> files, int id) {
        // True only for exactly one selected file with that id; null or a longer list gives false.
        return files != null && files.size() == 1 && files.get(0).getId() == id;
    }

    private static void choose(MainActivity main, int spinner, int position) {
        ((Spinner) main.findViewById(spinner)).setSelection(position);
        // The condition is true at once; runUntil is called here for the app work it runs, not to
        // wait for a state.
        AppHost.runUntil(() -> true);
    }

    static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        AppHost.runUntil(() -> true);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String selected(MainActivity main, int... spinners) {
        StringBuilder names = new StringBuilder();
        // Joins the selected items with single spaces, with no space before the first.
        for (int id : spinners) names.append(names.length() > 0 ? " " : "").append(((Spinner) main.findViewById(id)).getSelectedItem());
        return names.toString();
    }
}

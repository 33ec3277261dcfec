/*
 * Drives the Recordings tab of MainActivity under Robolectric. Saved recordings are listed newest
 * first and load into the player, which plays, pauses and steps between them. Each row's menu
 * shares, renames and deletes, and rows whose file is missing are dropped. save seeds a Recording
 * row, optionally with a file, and registers the file's length with ShadowMediaPlayer so the
 * player can load it; openTab switches the bottom navigation and waits for the expected row count.
 * Each test resets app state before and after, so rows and files from one test never reach the
 * next.
 */
package com.zaldetia.singtico.my_recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaldetia.singtico.AppHost;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.TestSupport;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.my_recordings.room.Recording;
import com.zaldetia.singtico.my_recordings.room.RecordingsDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The Recordings tab: list, player, row menu and the rows whose file is gone. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTabTest {

    @Before
    public void setUp() throws Exception {
        // Clears the database and files left by any earlier test.
        TestSupport.resetAppState();
    }

    @After
    public void tearDown() throws Exception {
        // Resets again so this test's rows and files don't reach tests in other classes.
        TestSupport.resetAppState();
    }

    /** Saves a recording as the app does: a Recording row and its file, whose length the player learns. */
    private static File save(Context context, String name, int durationMs, boolean withFile) throws Exception {
        // The app's external documents folder; the share URI and the rename below work on files in
        // this same folder.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), name);
        if (withFile) {
            // Sixteen zero bytes: the content doesn't matter, because the shadow player plays from
            // registered media info.
            Files.write(file.toPath(), new byte[16]);
            // Registered under the absolute path, so the shadow player knows this source and
            // reports durationMs as its length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
        MainDatabase.getDatabase(context).recordingsDao()
                .insertRecording(new Recording(0, name, durationMs, "0" + durationMs / 1000 + "-01-2024", "10:00 AM", 1_572_864));
        return file;
    }

    private static void selectTab(MainActivity main, int tab) {
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view)).setSelectedItemId(tab);
    }

    private static RecyclerView openTab(MainActivity main, int rows) {
        selectTab(main, R.id.bottomNavigationRecordingsMenuId);
        // The list view exists only after the tab's fragment has been inflated, so wait for it
        // before waiting on rows.
        AppHost.runUntil(() -> main.findViewById(R.id.fragment_recordings_list_recyclerview) != null);
        RecyclerView list = main.findViewById(R.id.fragment_recordings_list_recyclerview);
        // Child count counts only laid-out rows, so this waits until the adapter has delivered the
        // expected number.
        AppHost.runUntil(() -> list.getChildCount() == rows);
        return list;
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_recording_list_textview_filename)).getText().toString();
    }

    private static void waitForLoaded(MainActivity main, String name) {
        TextView loaded = main.findViewById(R.id.fragment_recording_player_textview_audio_file_name);
        // The player's file-name label shows which recording is loaded.
        AppHost.runUntil(() -> name.equals(loaded.getText().toString()));
    }

    /** A tap on a ButterKnife button, after the main looper has run the reset of its tap debounce. */
    private static void tap(MainActivity main, int id) {
        // Runs the posted task that re-enables clicks, so two taps in a row aren't swallowed by
        // the debounce.
        shadowOf(Looper.getMainLooper()).runOneTask();
        main.findViewById(id).performClick();
    }

    @Test
    public void recordingsAreListedNewestFirstAndPlayed() throws Exception {
        MainActivity main = AppHost.startApp();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every player created; the last one created is the player the tab
        // uses.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        save(main, "first.mp3", 1000, true);
        save(main, "second.mp3", 3000, true);
        RecyclerView list = openTab(main, 2);

        // Row 0 is the later-saved second.mp3: its index, name, length, size, date and time.
        assertEquals(Arrays.asList("1", "second.mp3", "00:03 min", "1.5 MB", "03-01-2024", "10:00 AM"),
                AppHost.shownTexts(list.getChildAt(0)));
        assertEquals("first.mp3", name(list, 1));
        // With no tap, the newest recording is loaded into the player.
        waitForLoaded(main, "second.mp3");
        assertEquals("00:03", ((TextView) main.findViewById(R.id.fragment_recording_player_textview_audio_max_duration)).getText().toString());
        ShadowMediaPlayer player = players.get(players.size() - 1);

        SeekBar seekBar = main.findViewById(R.id.fragment_recording_player_seekbar_player_progress);
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // 150 ms is 3000 / 20, which matches a SeekBar's default key step if its maximum is the
        // 3000 ms length.
        AppHost.runUntil(() -> player.getCurrentPositionRaw() == 150);

        tap(main, R.id.fragment_recording_player_imagebtn_audio_play_pause);
        assertEquals(State.STARTED, player.getState());
        // Starting playback runs exactly one progress thread; pausing ends it, which happens
        // asynchronously, hence the wait.
        assertEquals(1, progressThreads().size());
        tap(main, R.id.fragment_recording_player_imagebtn_audio_play_pause);
        assertEquals(State.PAUSED, player.getState());
        AppHost.runUntil(() -> progressThreads().isEmpty());

        // a tapped row is loaded, and previous/next step from it
        list.getChildAt(1).performClick();
        waitForLoaded(main, "first.mp3");
        // From first.mp3 (row 1), previous goes to second.mp3 (row 0), and next goes back again.
        tap(main, R.id.fragment_recording_player_imagebtn_previous_audio);
        waitForLoaded(main, "second.mp3");
        tap(main, R.id.fragment_recording_player_imagebtn_next_audio);
        waitForLoaded(main, "first.mp3");

        // leaving the tab pauses the player, and Play goes on when the tab is back
        tap(main, R.id.fragment_recording_player_imagebtn_audio_play_pause);
        selectTab(main, R.id.bottomNavigationPracticeMenuId);
        // Leaving the tab pauses the player and puts the button back to its start-playing image.
        assertEquals(State.PAUSED, player.getState());
        ImageButton play = main.findViewById(R.id.fragment_recording_player_imagebtn_audio_play_pause);
        assertEquals(R.drawable.img_btn_start_playing_recording, shadowOf(play.getDrawable()).getCreatedFromResId());
        AppHost.runUntil(() -> progressThreads().isEmpty());
        selectTab(main, R.id.bottomNavigationRecordingsMenuId);
        tap(main, R.id.fragment_recording_player_imagebtn_audio_play_pause);
        assertEquals(State.STARTED, player.getState());

        // closing the app while it plays ends the progress thread before the views go
        Thread polling = progressThreads().get(0);
        Throwable[] thrown = new Throwable[1];
        // Records any exception the thread throws as the views go away; null below means it ended
        // cleanly.
        polling.setUncaughtExceptionHandler((thread, error) -> thrown[0] = error);
        AppHost.close(main);
        // Waits up to 2 s for the thread to finish.
        polling.join(2000);
        assertFalse(polling.isAlive());
        assertNull(thrown[0]);
        // the closed screen's player is let go, so the take's end reaches no unbound view
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(State.END, player.getState());
    }

    @Test
    public void theListStaysNewestFirstWhenTheScreenIsMadeAgain() throws Exception {
        MainActivity main = AppHost.startApp();
        save(main, "first.mp3", 1000, true);
        save(main, "second.mp3", 2000, true);
        openTab(main, 2);
        // as a configuration change (e.g. dark theme) does; the tab's list is delivered again
        main.recreate();
        // Runs the looper until the recreated activity is resumed.
        shadowOf(Looper.getMainLooper()).idle();
        // The new instance is the resumed MainActivity that is not the old one.
        MainActivity again = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().filter(activity -> activity instanceof MainActivity && activity != main).findFirst().get();
        RecyclerView list = openTab(again, 2);
        assertEquals("second.mp3", name(list, 0));
    }

    /** The player's running progress threads. */
    private static List<Thread> progressThreads() {
        // Checks every live thread in the process by its type, not only threads this test started.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof RecordingPlayerFragment.UpdateAudioPlayingProgressThread).collect(Collectors.toList());
    }

    /** Chooses an item of a row's menu: 0 share, 1 rename, 2 delete. */
    private static void chooseFromMenu(RecyclerView list, int row, int item) {
        // The row's more-options button opens a popup; its content is a ListView of the menu
        // items.
        list.getChildAt(row).findViewById(R.id.item_recording_list_imgbutton_more_options).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks the item at that position, passing the position as its id too.
        items.performItemClick(null, item, item);
    }

    private static void waitForMessage(MainActivity main, int message) {
        // Looks for the message text anywhere in the window's view tree.
        AppHost.runUntil(() -> AppHost.shownTexts(main.getWindow().getDecorView()).contains(main.getString(message)));
    }

    @Test
    public void theRowMenuSharesRenamesAndDeletes() throws Exception {
        MainActivity main = AppHost.startApp();
        File first = save(main, "first.mp3", 1000, true);
        File second = save(main, "second.mp3", 2000, true);
        RecyclerView list = openTab(main, 2);

        // Sharing row 0 (second.mp3) starts a chooser around an ACTION_SEND with a fileprovider
        // content URI and read permission granted.
        chooseFromMenu(list, 0, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.zaldetia.singtico.fileprovider/recordings/second.mp3"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The rename dialog is prefilled with the current name. An empty name and an existing name
        // are each rejected with their own message.
        chooseFromMenu(list, 0, 1);
        EditText newName = main.findViewById(R.id.dialog_save_recording_edittext_recording_name);
        View save = main.findViewById(R.id.dialog_save_recording_btn_save);
        assertEquals("second.mp3", newName.getText().toString());
        newName.setText("");
        save.performClick();
        waitForMessage(main, R.string.file_name_should_not_be_empty);
        newName.setText("first.mp3");
        save.performClick();
        waitForMessage(main, R.string.error_file_with_same_name_exists);
        File renamed = new File(second.getParentFile(), "renamed.mp3");
        // Registered before the rename, so the player can load the renamed file when the list
        // refreshes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(renamed.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        newName.setText("renamed.mp3");
        save.performClick();
        // The renamed recording stays in row 0, since its row keeps its place in the order.
        AppHost.runUntil(() -> "renamed.mp3".equals(name(list, 0)));
        assertFalse(second.exists());
        assertTrue(renamed.exists());

        // Row 1 is now first.mp3; deleting it removes both the file and its row.
        chooseFromMenu(list, 1, 2);
        waitForMessage(main, R.string.recordings_deleted_successfully);
        AppHost.runUntil(() -> list.getChildCount() == 1);
        assertFalse(first.exists());
        RecordingsDao dao = MainDatabase.getDatabase(main).recordingsDao();
        assertEquals(1, dao.getTotalRecordings());
        // second.mp3 was the second row inserted, so the one left is fetched by id 2.
        assertEquals("renamed.mp3", dao.getRecordingById(2).getName());
    }

    @Test
    public void aRowWhoseFileIsGoneIsDroppedWhenTheTabResumes() throws Exception {
        MainActivity main = AppHost.startApp();
        // A row whose file was never written.
        save(main, "gone.mp3", 1000, false);
        save(main, "kept.mp3", 2000, true);
        // Only the row with a file is shown, and the missing file's row is also gone from the
        // database.
        RecyclerView list = openTab(main, 1);
        assertEquals("kept.mp3", name(list, 0));
        assertEquals(1, MainDatabase.getDatabase(main).recordingsDao().getTotalRecordings());
    }
}

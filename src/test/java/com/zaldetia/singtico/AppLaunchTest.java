/*
 * Robolectric tests: one drives a first launch through AppHost from the launcher to the main
 * screen and checks what landed in the database; the other runs the catalogue sync service on its
 * own and waits for it to stop itself. TestSupport.resetAppState runs before and after each test.
 */
package com.zaldetia.singtico;

import static com.zaldetia.singtico.TestSupport.valueOf;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.zaldetia.singtico.audio_packages_syncing.service.AudioFilesDBSyncService;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.practice.PracticeFragment;
import com.zaldetia.singtico.utils.SyncMobUtils;
import com.zaldetia.singtico.walkthrough.WalkthroughActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher routes to the walkthrough, then to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetAppState();
    }

    @Test
    public void firstLaunchGoesThroughTheWalkthroughAndFillsTheDatabase() {
        // follow fails unless the launcher started an activity.
        Activity walkthrough = AppHost.follow(AppHost.launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertTrue(walkthrough instanceof WalkthroughActivity);
        walkthrough.findViewById(R.id.activity_walkthrough_textview_continue).performClick();
        MainActivity main = (MainActivity) AppHost.follow(walkthrough);
        // The progress bar leaving the screen marks the end of first-run setup, which the database
        // checks below depend on.
        AppHost.runUntil(() -> main.findViewById(R.id.dialog_progress_progress_bar) == null);

        MainDatabase db = MainDatabase.getDatabase(main);
        // A lower bound on the instrument rows rather than an exact count.
        assertTrue(db.audioInstrumentDao().getAudioInstrumentCount() >= 100);
        assertTrue(valueOf(db.bandishDao().getAllRaags()).contains("Yaman"));
        assertTrue(main.getSupportFragmentManager().getPrimaryNavigationFragment() instanceof PracticeFragment);
    }

    @Test
    public void theCatalogueServiceStopsOnceItHasFilledTheDatabase() {
        // The extra isUpdating is false; startCommand passes no flags and start id 1.
        Service service = Robolectric.buildService(AudioFilesDBSyncService.class, new Intent().putExtra("isUpdating", false))
                .create().startCommand(0, 1).get();
        // The flag is only read after the service has stopped itself.
        TestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(SyncMobUtils.hasLocalDBBeenPopulated(service));
    }
}

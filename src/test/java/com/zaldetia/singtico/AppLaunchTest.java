package com.zaldetia.singtico;

import static com.zaldetia.singtico.TestSupport.valueOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaldetia.singtico.audio_marketplace.AudioMarketplaceFragment;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.feedback.FeedbackFragment;
import com.zaldetia.singtico.my_recordings.MyRecordingsFragment;
import com.zaldetia.singtico.practice.PracticeFragment;
import com.zaldetia.singtico.read_section.ReadFragment;
import com.zaldetia.singtico.walkthrough.WalkthroughActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Activity walkthrough = AppHost.follow(AppHost.launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertTrue(walkthrough instanceof WalkthroughActivity);
        walkthrough.findViewById(R.id.activity_walkthrough_textview_continue).performClick();
        MainActivity main = (MainActivity) AppHost.follow(walkthrough);
        AppHost.runUntil(() -> main.findViewById(R.id.dialog_progress_progress_bar) == null);

        MainDatabase db = MainDatabase.getDatabase(main);
        assertTrue(db.audioInstrumentDao().getAudioInstrumentCount() >= 100);
        assertTrue(valueOf(db.bandishDao().getAllRaags()).contains("Yaman"));
        assertTrue(main.getSupportFragmentManager().getPrimaryNavigationFragment() instanceof PracticeFragment);
    }

    @Test
    public void eachTabShowsItsScreenAndALaterLaunchOpensPractice() {
        MainActivity main = AppHost.startApp();
        BottomNavigationView nav = main.findViewById(R.id.activity_main_bottom_navigation_view);
        int[] tabs = {R.id.bottomNavigationReadMenuId, R.id.bottomNavigationProfileMenuId,
                R.id.bottomNavigationProfileMarketId, R.id.bottomNavigationRecordingsMenuId, R.id.bottomNavigationPracticeMenuId};
        Class<?>[] screens = {ReadFragment.class, FeedbackFragment.class, AudioMarketplaceFragment.class,
                MyRecordingsFragment.class, PracticeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            AppHost.runUntil(() -> true);
            Fragment shown = main.getSupportFragmentManager().getPrimaryNavigationFragment();
            assertEquals(screens[i], shown.getClass());
            assertTrue(shown.isVisible());
        }

        Activity next = AppHost.follow(AppHost.launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertTrue(next instanceof MainActivity);
        assertEquals(R.id.bottomNavigationPracticeMenuId,
                ((BottomNavigationView) next.findViewById(R.id.activity_main_bottom_navigation_view)).getSelectedItemId());
    }
}

/*
 * Drives MainActivity under Robolectric to check its shell. The tests cover tab switching with its
 * interstitial count, back navigation, the refusal to leave Practice while recording, and the auth
 * listener across a pause and resume. They also cover the no-internet dialog, which follows the
 * connectivity broadcast and the Retry button, and the catalogue rebuild for a database filled by
 * an earlier install. Each test launches through AppHost.startApp and advances the main looper
 * with AppHost.runUntil until its condition holds. TestSupport.resetAppState runs before and after
 * every test, so static state never crosses between tests.
 */
package com.zaldetia.singtico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioInstrumentDao;
import com.zaldetia.singtico.common.CommonAppFlowRepository;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;
import com.zaldetia.singtico.practice.PracticeViewModel;
import com.zaldetia.singtico.utils.SyncMobUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** MainActivity's shell: bottom navigation, back, the network watch and the update flow. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityShellTest {
    /**
     * The application context. It is used for the package manager, the shared preferences and the
     * connectivity service, none of which need a running activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clears what an earlier test class may have left in static fields: the database instance,
        // Firebase listeners and documents, and the network receiver.
        TestSupport.resetAppState();
    }

    @After
    public void tearDown() throws Exception {
        // Clears again after the test, so the activity's leftovers do not reach the next test.
        TestSupport.resetAppState();
    }

    private static BottomNavigationView nav(MainActivity main) {
        return main.findViewById(R.id.activity_main_bottom_navigation_view);
    }

    private static void select(MainActivity main, int tab) {
        // Selects the tab as a tap on the bottom navigation would. The selection listeners are
        // therefore the same ones a user reaches.
        nav(main).setSelectedItemId(tab);
        // Runs the main looper's queued work so the fragment change and any ad request happen
        // before the caller asserts.
        AppHost.runUntil(() -> true);
    }

    private static int interstitialRequests() {
        // Counts each log entry under the AdMob tag as one interstitial request. Two entries
        // therefore mean two requests.
        return ShadowLog.getLogsForTag("AdMob").size();
    }

    @Test
    public void tabsKeepTheirScreensBesideTheBannerAndBackLeadsToPracticeThenTheExitDialog() throws Exception {
        // no screen keeps its state over a turn, so each is held upright
        for (ActivityInfo activity : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // The activity name is the assertion message, so a failure names the activity that is
            // not locked to portrait.
            assertEquals(activity.name, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.screenOrientation);
        }
        // past the first two days, when the app shows no ads
        SharedPreferencesHelper.setSharedPreferenceLong(app, "APP_START_TIME", System.currentTimeMillis() - 3 * 86_400_000L);
        // The start time is set three days back (3 × 86,400,000 ms = 259,200,000 ms), so the
        // launch falls outside the period without ads.
        MainActivity main = AppHost.startApp();
        // At launch the primary navigation fragment is the Practice screen. It is kept so that
        // Back can later be shown to return this same instance, not a new one.
        Fragment practice = main.getSupportFragmentManager().getPrimaryNavigationFragment();
        // the banner keeps its 50 dp and leaves the rest to the tab's screen and the navigation
        assertEquals(Math.round(50 * main.getResources().getDisplayMetrics().density),
                main.findViewById(R.id.activity_main_container_adview).getHeight());
        // The banner's fixed 50 dp must still leave a laid-out height for both the tab's screen
        // and the navigation bar.
        assertTrue(practice.getView().getHeight() > 0);
        assertTrue(nav(main).getHeight() > 0);

        // Counting the start as the first change, Read is the second, so no interstitial is
        // requested yet.
        select(main, R.id.bottomNavigationReadMenuId);
        assertEquals(0, interstitialRequests());
        select(main, R.id.bottomNavigationProfileMenuId); // the third change, counting the start
        // Profile is the third change, so exactly one request is logged: start 1, Read 2, Profile
        // 3.
        assertEquals(1, interstitialRequests());

        main.onBackPressed();
        AppHost.runUntil(() -> true);
        // Back from a tab other than Practice returns to Practice instead of leaving.
        assertEquals(R.id.bottomNavigationPracticeMenuId, nav(main).getSelectedItemId());
        // The same fragment object comes back, so the Practice screen is reused and keeps its
        // state.
        assertSame(practice, main.getSupportFragmentManager().getPrimaryNavigationFragment());

        // Back while on Practice opens the confirm dialog, which is waited for by its cancel
        // button appearing.
        main.onBackPressed();
        AppHost.runUntil(() -> main.findViewById(R.id.dialog_confirm_logout_btn_cancel) != null);
        main.findViewById(R.id.dialog_confirm_logout_btn_cancel).performClick();
        AppHost.runUntil(() -> main.findViewById(R.id.dialog_confirm_logout_btn_cancel) == null);
        // Cancel only dismisses the dialog, and the activity keeps running.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        AppHost.runUntil(() -> main.findViewById(R.id.dialog_confirm_logout_btn_logout) != null);
        // The dialog's logout button is the one that finishes the activity.
        main.findViewById(R.id.dialog_confirm_logout_btn_logout).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingPracticeWhileRecordingIsRefused() {
        MainActivity main = AppHost.startApp();
        // Recording is started on the activity-scoped view model, the same instance the Practice
        // screen reads.
        ViewModelProviders.of(main).get(PracticeViewModel.class).startRecording();
        select(main, R.id.bottomNavigationReadMenuId);
        // The tab selection is refused, so Practice stays selected.
        assertEquals(R.id.bottomNavigationPracticeMenuId, nav(main).getSelectedItemId());
        // The recording_switch_tab_err text must be among the texts shown anywhere in the window.
        assertTrue(AppHost.shownTexts(main.getWindow().getDecorView()).contains(main.getString(R.string.recording_switch_tab_err)));
        // Stops the recording so it does not outlast the test.
        ViewModelProviders.of(main).get(PracticeViewModel.class).stopRecording();
    }

    @Test
    public void aResumedMainScreenKeepsOneAuthListenerThatStillShowsThePremiumBanner() {
        MainActivity main = AppHost.startApp();
        // Reads FirebaseAuth's listener list by reflection. Its size after launch is the baseline.
        List<?> listeners = ReflectionHelpers.getField(FirebaseAuth.getInstance(), "listeners");
        int started = listeners.size();
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        // A pause and resume must leave the count unchanged. Resuming must not register a second
        // listener beside the one from the start.
        assertEquals(started, listeners.size());
        TestSupport.signIn("returning-user");
        // The remaining listener still reacts to a sign-in by showing the premium panel.
        AppHost.runUntil(() -> main.findViewById(R.id.fragment_audio_marketplace_panel_buy_premium).getVisibility() == View.VISIBLE);
    }

    /** The device's network, without the broadcast that tells the app of a change. */
    private void setNetwork(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi NetworkInfo. Offline means no active network at all
        // (null).
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private void setOnline(boolean online) {
        setNetwork(online);
        // The connectivity broadcast makes the app's registered receiver read the network state
        // set just above.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static boolean noInternetShown(MainActivity main) {
        View retry = main.findViewById(R.id.dialog_no_internet_connection_textview_retry);
        // The retry view is absent until the dialog is inflated. isShown also requires every
        // ancestor to be visible.
        return retry != null && retry.isShown();
    }

    @Test
    public void theNoInternetDialogFollowsTheNetwork() {
        MainActivity main = AppHost.startApp();
        setOnline(false);
        // Going offline with the broadcast brings up the dialog.
        AppHost.runUntil(() -> noInternetShown(main));

        main.findViewById(R.id.dialog_no_internet_btn_open_network_settings).performClick();
        // The settings button starts the system Settings screen with the plain ACTION_SETTINGS
        // action.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        setNetwork(true); // back online, which only Retry finds out
        main.findViewById(R.id.dialog_no_internet_connection_textview_retry).performClick();
        // No broadcast is sent, so only the Retry tap re-reads the network and closes the dialog.
        AppHost.runUntil(() -> !noInternetShown(main));
    }

    @Test
    public void aSignedInPremiumUserKeepsWorkingOffline() {
        MainActivity main = AppHost.startApp();
        TestSupport.signIn("premium-user");
        // Premium is marked in the preferences after sign-in and before the connection drops.
        SharedPreferencesHelper.setSharedPreferenceBoolean(app, "KEY_PREMIUM_PURCHASED", true);
        setOnline(false);
        AppHost.runUntil(() -> true);
        // With a signed-in premium user, losing the network does not bring up the no-internet
        // dialog.
        assertFalse(noInternetShown(main));
    }

    @Test
    public void aV1DatabaseIsRebuiltFromThePreviousUsersCatalogue() {
        // an install that ran before: walkthrough seen, database filled by version 1
        CommonAppFlowRepository.setAppLoadingFirstTime(app, false);
        // The database is marked as already populated, as an earlier install would have left it.
        SyncMobUtils.setLocalDBBeenPopulated(app, true);
        AudioInstrumentDao instruments = MainDatabase.getDatabase(app).audioInstrumentDao();
        // A single instrument row with id 1 is all the earlier database holds.
        instruments.insertAudioInstrument(new AudioInstrument(1, "tabla", 0, null, true, false));

        MainActivity main = AppHost.startApp();
        // The what's-new dialog appearing marks the end of the launch work checked below.
        AppHost.runUntil(() -> main.findViewById(R.id.dialog_whats_new_btn_get_started) != null);
        assertTrue(instruments.getAudioInstrumentCount() >= 100);
        assertNotNull(instruments.getAudioInstrumentById(1000));
        // After launch the table holds at least 100 instruments, includes id 1000 and has no id
        // 100. So the catalogue was rebuilt and not merely kept.
        assertNull(instruments.getAudioInstrumentById(100));
    }
}

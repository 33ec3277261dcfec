/*
 * Exercises the Profile tab inside a started MainActivity. The tests cover the signed-out view,
 * sign-in through the market tab's Google button, logout and what it clears, the tab's outward
 * links, and the entries that appear after a premium purchase. Activities the app starts are
 * captured by Robolectric's shadow of MainActivity and read back rather than run, and the sign-in
 * answer is fed in with receiveResult. Account, purchase and signed-in start helpers come from the
 * marketplace tests. openProfile selects the bottom-navigation item and waits for the tab's root
 * view, and click taps by id and then settles.
 */
package com.zaldetia.singtico.feedback;

import static com.zaldetia.singtico.audio_marketplace.AudioMarketplaceTest.userAccount;
import static com.zaldetia.singtico.audio_marketplace.PremiumPurchaseTest.purchase;
import static com.zaldetia.singtico.audio_marketplace.PremiumPurchaseTest.startSignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.zaldetia.singtico.AppHost;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.TestSupport;
import com.zaldetia.singtico.audio_marketplace.AudioMarketplaceRepository;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.PracticeStatisticsDao;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.PracticeStatistics;
import com.zaldetia.singtico.database.MainDatabase;
import com.zaldetia.singtico.helpers.PracticeStatisticsHelper;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;
import com.zaldetia.singtico.read_section.webview.WebViewActivity;
import com.zaldetia.singtico.riyaz_alarm.RiyazAlarmActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The Profile tab: sign-in state, logout, its links, and the premium statistics. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetAppState();
    }

    @Test
    public void logsInThroughTheMarketShowsTheUserAndLogsOut() {
        // left through back and Exit, then opened again in the same process
        MainActivity left = AppHost.startApp();
        // Back opens a confirm dialog; its button with the logout id is the exit, and isFinishing
        // shows the activity has begun to finish before it is closed.
        left.onBackPressed();
        AppHost.runUntil(() -> left.findViewById(R.id.dialog_confirm_logout_btn_logout) != null);
        click(left, R.id.dialog_confirm_logout_btn_logout);
        assertTrue(left.isFinishing());
        AppHost.close(left);
        MainActivity main = AppHost.startApp();
        View profile = openProfile(main);
        // In the second run the Profile tab must not offer Log out, so no user is left signed in
        // from the first run.
        assertFalse(AppHost.shownTexts(profile).contains("Log out"));
        click(main, R.id.fragment_feedback_btn_textview_login);
        // The Profile's login entry switches the bottom navigation to the market tab, where the
        // sign-in button is.
        assertEquals(R.id.bottomNavigationProfileMarketId, nav(main).getSelectedItemId());

        click(main, R.id.fragment_audio_marketplace_btn_signin_with_google);
        // The sign-in request is taken without running it, then answered with RESULT_OK carrying
        // the id, email, display name and token extras.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "u6").putExtra(GoogleSignIn.EXTRA_EMAIL, "asha@example.com")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Asha").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-u6"));
        // The account record for u6 becomes readable once sign-in completes, so the test waits for
        // it before checking the profile.
        AppHost.runUntil(() -> userAccount("u6") != null);
        openProfile(main);
        // The check reads the profile view found before sign-in, so that same view is expected to
        // show the name, email and Log out now.
        assertTrue(AppHost.shownTexts(profile).containsAll(List.of("Asha", "asha@example.com", "Log out")));
        // A signed-in user without premium still has no statistics entry.
        assertFalse(main.findViewById(R.id.fragment_feedback_textview_stats).isShown());

        // The kalyan flag is set first so the test can see logout turn it back off below.
        MainDatabase.getDatabase(main).audioInstrumentDao().batchUpdateDownloadStatusByInstrumentNames(List.of("kalyan"), true);
        click(main, R.id.fragment_feedback_btn_textview_logout);
        // Logout goes through the same confirm dialog as the exit above.
        click(main, R.id.dialog_confirm_logout_btn_logout);
        // Logout is expected to clear download flags, sign out of Firebase, stop the token from
        // signing in, and clear the account's current_device.
        AppHost.runUntil(() -> !MainDatabase.getDatabase(main).audioInstrumentDao().getSyncAudioInstrumentByName("kalyan").isDownloaded());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(GoogleSignIn.signedInWith("token-u6"));
        assertEquals("", userAccount("u6").get("current_device"));
        assertTrue(main.findViewById(R.id.fragment_feedback_btn_textview_login).isShown());

        // once the screen is gone, its Profile tab hears no sign-in change
        Fragment tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FeedbackFragment).findFirst().get();
        AppHost.close(main);
        assertFalse(((List<?>) ReflectionHelpers.getField(FirebaseAuth.getInstance(), "listeners")).contains(tab));
    }

    @Test
    public void itsEntriesOpenTheSiteTheStoreAndSendTheirIntents() {
        MainActivity main = AppHost.startApp();
        openProfile(main);
        click(main, R.id.fragment_feedback_textview_about_us);
        assertEquals("Version 3.0.1", text(main, R.id.dialog_about_us_textview_version_name));
        click(main, R.id.dialog_about_us_link_website);
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), site.getComponent().getClassName());
        // The site opens in the app's own WebViewActivity, with the address passed in the
        // extra_url extra.
        assertEquals("https://www.music-app.example", site.getStringExtra("extra_url"));
        click(main, R.id.dialog_about_btn_close);

        // the review flow is unavailable here, so Rate opens the store page
        click(main, R.id.fragment_feedback_textview_rate_us);
        // A one-element array lets the lambda keep the intent it polled, since a lambda may
        // capture only effectively final locals.
        Intent[] store = new Intent[1];
        AppHost.runUntil(() -> (store[0] = shadowOf(main).getNextStartedActivity()) != null);
        // The store page's data string holds the app's package id as the id parameter.
        assertEquals("https://play.google.com/store/apps/details?id=com.zaldetia.singtico", store[0].getDataString());
        click(main, R.id.fragment_feedback_textview_follow_on_facebook);
        assertEquals("https://www.facebook.com/Singtico", shadowOf(main).getNextStartedActivity().getDataString());
        // shared on the tap's own (main) thread
        main.findViewById(R.id.fragment_feedback_textview_share).performClick();
        // Share and feedback are sent through a chooser, so the intent to check is the
        // EXTRA_INTENT inside the started one.
        Intent sent = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text carries the app's store id tagged with utm_medium=app_share.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.zaldetia.singtico&utm_medium=app_share"));
        // The sharing message is polled for, as it may not be on screen right after the tap.
        AppHost.runUntil(() -> AppHost.shownTexts(main.getWindow().getDecorView()).contains(main.getString(R.string.sharing)));
        click(main, R.id.fragment_feedback_textview_write_feedback);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback uses ACTION_SENDTO with a mailto address followed by query parameters.
        assertTrue(mail.getDataString().startsWith("mailto:support@music-app.example?"));
    }

    @Test
    public void aUserWhoBuysPremiumSeesPracticeStatisticsAndSetsConsistency() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PracticeStatisticsDao stats = MainDatabase.getDatabase(app).practiceStatisticsDao();
        Calendar yesterday = PracticeStatisticsHelper.getTimeByDay(-1);
        Calendar today = PracticeStatisticsHelper.getTodaysTime();
        // Two rows: yesterday 90,000 ms (1.5 min) and today 150,000 ms (2.5 min), each with its
        // own month from Calendar.MONTH.
        stats.insertPracticeStatistics(new PracticeStatistics(yesterday.getTime(), 90000L, yesterday.get(Calendar.MONTH)));
        stats.insertPracticeStatistics(new PracticeStatistics(today.getTime(), 150000L, today.get(Calendar.MONTH)));
        MainActivity main = startSignedIn("u7", 0);
        openProfile(main);
        // Before the purchase, the signed-in user sees no statistics entry.
        assertFalse(main.findViewById(R.id.fragment_feedback_textview_stats).isShown());
        // bought in this session: the Profile tab shows the premium entries when chosen again
        nav(main).setSelectedItemId(R.id.bottomNavigationPracticeMenuId);
        // A purchase of the singtico_premium product is passed in, and premium status is polled
        // until the repository reports it.
        purchase(main, "{\"productId\":\"singtico_premium\",\"purchaseToken\":\"token-7\"}");
        AppHost.runUntil(() -> AudioMarketplaceRepository.isPremiumPurchased(main));
        openProfile(main);
        // The statistics, riyaz alarm and premium indicator entries are all expected to show after
        // the purchase.
        for (int id : new int[]{R.id.fragment_feedback_textview_stats, R.id.fragment_feedback_textview_riyaz_alarm,
                R.id.fragment_feedback_textview_premium_indicator}) {
            assertTrue(main.findViewById(id).isShown());
        }
        click(main, R.id.fragment_feedback_textview_riyaz_alarm);
        assertEquals(RiyazAlarmActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main, R.id.fragment_feedback_textview_stats);
        // The note formats the stored reset time as yyyy-MM-dd.
        assertEquals("Statistics reset on " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(SharedPreferencesHelper.getStatsResetTime(app))),
                text(main, R.id.ps_stats_note_textview));
        // The daily view counts only today: 150,000 / 60,000 = 2.5 min.
        assertEquals("2.5 min", text(main, R.id.ps_total_practise_time));
        click(main, R.id.ps_textview_weekly);
        // Weekly and monthly both expect 90,000 + 150,000 = 240,000 ms = 4.0 min.
        assertEquals("4.0 min", text(main, R.id.ps_total_practise_time));
        click(main, R.id.ps_textview_monthly);
        assertEquals("4.0 min", text(main, R.id.ps_total_practise_time));

        // The button is tapped twice with both fields empty, after which the empty-values message
        // is on screen.
        click(main, R.id.ps_btn_set_consistency);
        click(main, R.id.ps_btn_set_consistency);
        assertTrue(AppHost.shownTexts(main.getWindow().getDecorView()).contains("Time and consistency values should not be empty!"));
        ((TextView) main.findViewById(R.id.ps_edittext_consistency_time)).setText("5");
        ((TextView) main.findViewById(R.id.ps_edittext_consistency_duration)).setText("7");
        click(main, R.id.ps_btn_set_consistency);
        // Minutes are stored as ms: 5 × 60,000 = 300,000. Days are stored as ms too: 7 ×
        // 86,400,000 = 604,800,000.
        assertEquals(5 * 60000L, SharedPreferencesHelper.getStatsConsistencyTime(main));
        assertEquals(7 * 86400000L, SharedPreferencesHelper.getStatsConsistencyDuration(main));
        // 4 of the 5 minutes aimed at in the week
        assertEquals("80.0 %", text(main, R.id.ps_consistency_textview));
    }

    private static BottomNavigationView nav(MainActivity main) {
        return main.findViewById(R.id.activity_main_bottom_navigation_view);
    }

    /**
     * Returns the tab's root view once it exists; callers that only need to switch tabs ignore it.
     */
    private static View openProfile(MainActivity main) {
        nav(main).setSelectedItemId(R.id.bottomNavigationProfileMenuId);
        AppHost.runUntil(() -> main.findViewById(R.id.feedback_fragment_root) != null);
        return main.findViewById(R.id.feedback_fragment_root);
    }

    /** Taps the view, then lets the app (and ButterKnife's one-click-at-a-time guard) settle. */
    private static void click(MainActivity main, int id) {
        // performClick runs the listener directly, with no touch event; an id not on screen throws
        // NullPointerException here.
        main.findViewById(id).performClick();
        AppHost.runUntil(() -> true);
    }

    private static String text(MainActivity main, int id) {
        // An id not found gives null, and getText on it throws NullPointerException.
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}

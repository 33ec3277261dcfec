/*
 * Robolectric tests for notifications and the Play review and update prompts. Each test starts the
 * app through AppHost.startApp, posts or waits for something, then checks the shadow
 * NotificationManager, or taps a notification's PendingIntent through AppHost.tap and reads which
 * bottom tab the opened MainActivity has selected. onlyNotification and selectedTab are the shared
 * checks, and TestSupport.resetAppState runs before and after each test.
 */
package com.zaldetia.singtico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.zaldetia.singtico.firebase.cloud_messaging.FirebasePushMessagingService;
import com.zaldetia.singtico.helpers.NotificationHelper;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;
import com.zaldetia.singtico.read_section.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** Notifications, and the served Play libraries the app calls at start. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * Instance fields, so each test gets the application Robolectric made for it and that
     * application's NotificationManager.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetAppState();
    }

    /**
     * Fails unless exactly one notification is showing and it is on the normal channel; the push
     * and riyaz tests rely on this count of one after posting two.
     */
    private Notification onlyNotification() {
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(NotificationHelper.CHANNEL_ID_NORMAL, shown.get(0).getChannelId());
        return shown.get(0);
    }

    /**
     * The menu id of the selected bottom navigation item, compared with the tab ids below.
     */
    private static int selectedTab(Activity main) {
        return ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view)).getSelectedItemId();
    }

    @Test
    public void theWelcomeNotificationIsSentOnce() {
        AppHost.startApp();
        assertEquals(app.getString(R.string.wlcm_notify_title),
                shadowOf(onlyNotification()).getContentTitle().toString());
        // The second start keeps what the first left, so after clearing the first welcome an empty
        // list shows it was not sent again.
        notifications.cancelAll();
        AppHost.startApp();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** A push message as Firebase hands it to the app's messaging service. */
    private static void push(String title, String url) {
        // The gcm.n. keys make RemoteMessage expose a notification with this title, body and click
        // action; extra_url is carried as a data entry.
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", title);
        message.putString("gcm.n.body", "Read about it");
        message.putString("gcm.n.click_action", "com.zaldetia.singtico.NOTIFICATION_CLICK");
        message.putString("extra_url", url);
        // The service is created by Robolectric and handed the message directly, in place of
        // Firebase delivering it.
        Robolectric.buildService(FirebasePushMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
    }

    @Test
    public void aPushMessageOpensItsPageOnTheReadTab() throws Exception {
        AppHost.startApp();
        notifications.cancelAll();
        push("Raag Bhairav", "https://example.com/bhairav");
        push("Raag Kafi", "https://example.com/kafi");

        Notification shown = onlyNotification();
        assertEquals("Raag Kafi", shadowOf(shown).getContentTitle().toString());
        // Tapping sends the PendingIntent, so the app's own handling picks the tab and asks for
        // the page.
        Activity main = AppHost.tap(shown.contentIntent);
        assertEquals(R.id.bottomNavigationReadMenuId, selectedTab(main));
        // The page activity is only requested by main, so the test checks the intent it started.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/kafi", page.getStringExtra("extra_url"));
    }

    @Test
    public void theRiyazAlarmNotificationOpensPractice() throws Exception {
        AppHost.startApp();
        notifications.cancelAll();
        // Posted first, so onlyNotification below requires just one notification to be left once
        // the riyaz alarm is sent.
        NotificationHelper.showNotification(app, R.drawable.ic_singtic_logo, "Package downloaded", "Tabla 1");
        // the device's notification sound, which the riyaz notification plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo());
        NotificationHelper.sendRiyazAlarmNotification(app, "Time for riyaz", R.drawable.ic_singtic_logo);
        Activity main = AppHost.tap(onlyNotification().contentIntent);
        assertEquals(R.id.bottomNavigationPracticeMenuId, selectedTab(main));
    }

    /**
     * True once any log line under the PlayCore tag contains text.
     */
    private static boolean playCoreSaid(String text) {
        return ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void theTenthLaunchAsksForAReviewAndTheAppCarriesOn() {
        // Nine stored launches make this start the tenth, as the check below confirms.
        SharedPreferencesHelper.setSharedPreferenceInt(app, "KEY_APP_LAUNCH_TIMES", 9);
        MainActivity main = AppHost.startApp();
        assertEquals(10, com.zaldetia.singtico.feedback.FeedbackHelper.getLaunchTimesSinceInstall(app));
        // the served review and in-app update clients ask Google Play, which is not here
        AppHost.runUntil(() -> playCoreSaid("requestInAppReview") && playCoreSaid("AppUpdateService : onError"));
        // Both Play requests failing must leave the app running on the practice tab.
        assertFalse(main.isFinishing());
        assertEquals(R.id.bottomNavigationPracticeMenuId, selectedTab(main));
    }
}

/*
 * Stores articles in Firestore's articles collection, starts the app and opens the Read tab to
 * check what its list shows and what a tap opens. storeArticle derives every field from the title.
 * Each row's expected texts are therefore the title, the title plus subtitle, the title plus
 * source, and the created time formatted with the test's pattern. The other tests remove the
 * active network, to check the error shown when the read fails and that closing the activity
 * before then raises nothing.
 */
package com.zaldetia.singtico.read_section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zaldetia.singtico.AppHost;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.TestSupport;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;
import com.zaldetia.singtico.read_section.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The Read tab: the backend's articles, newest first, each opening in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class ReadTabTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetAppState();
    }

    /**
     * createdAt is in epoch milliseconds; the tests expect the list order and the shown time to
     * come from it.
     */
    private static void storeArticle(String title, long createdAt) {
        Map<String, Object> article = new HashMap<>();
        article.put("title", title);
        article.put("subtitle", title + " subtitle");
        article.put("source", title + " source");
        article.put("url", "https://example.com/" + title);
        article.put("createdAt", createdAt);
        FirebaseFirestore.getInstance().collection("articles").add(article);
    }

    private static RecyclerView openReadTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view))
                .setSelectedItemId(R.id.bottomNavigationReadMenuId);
        // The fragment's list exists only once the tab switch has run, so the lookup waits for it
        // before returning.
        AppHost.runUntil(() -> main.findViewById(R.id.fragment_webview_notification_list_recycler_view) != null);
        return main.findViewById(R.id.fragment_webview_notification_list_recycler_view);
    }

    @Test
    public void articlesAreListedNewestFirstAndOpenInTheWebView() {
        storeArticle("Older", 1_600_000_000_000L);
        storeArticle("Newer", 1_700_000_000_000L);
        // past the first two days, when the app shows ads
        SharedPreferencesHelper.setSharedPreferenceLong(RuntimeEnvironment.getApplication(), "APP_START_TIME",
                System.currentTimeMillis() - 3 * 86_400_000L);
        // The start time stored just above is 3 × 86,400,000 = 259,200,000 ms, that is three days,
        // before now.
        MainActivity main = AppHost.startApp();
        RecyclerView list = openReadTab(main);
        // Two bound rows mean both stored articles were read.
        AppHost.runUntil(() -> list.getChildCount() == 2);

        // The expected time texts use this pattern in the default time zone; the larger createdAt
        // must come first.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        assertEquals(Arrays.asList("Newer", "Newer subtitle", "Newer source", format.format(1_700_000_000_000L)),
                AppHost.shownTexts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Older", "Older subtitle", "Older source", format.format(1_600_000_000_000L)),
                AppHost.shownTexts(list.getChildAt(1)));

        // Tapping the newest row starts WebViewActivity, which loads that article's url; its back
        // button finishes it.
        list.getChildAt(0).performClick();
        Activity web = AppHost.follow(main);
        assertTrue(web instanceof WebViewActivity);
        WebView webView = web.findViewById(R.id.activity_web_view_web_view);
        assertEquals("https://example.com/Newer", shadowOf(webView).getLastLoadedUrl());
        web.findViewById(R.id.activity_web_view_imgbtn_back).performClick();
        assertTrue(web.isFinishing());

        // every tap opens its article; the third also asks for an interstitial
        for (int tap = 2; tap <= 3; tap++) {
            // Counting the tap above, these are taps two and three; each starts the web view with
            // the older article's url in EXTRA_URL. The single AdMob log entry checked below
            // covers all three taps.
            list.getChildAt(1).performClick();
            assertEquals("https://example.com/Older", AppHost.follow(main).getIntent().getStringExtra(WebViewActivity.EXTRA_URL));
        }
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
    }

    @Test
    public void aReadThatCannotReachTheServerShowsTheError() {
        storeArticle("Unread", 1_700_000_000_000L);
        MainActivity main = AppHost.startApp();
        // With no active network the read fails, so the error text must appear while the list
        // stays empty.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RecyclerView list = openReadTab(main);

        String error = main.getString(R.string.error);
        // startsWith is used because the shown error text may carry more after the string.
        AppHost.runUntil(() -> AppHost.shownTexts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith(error)));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeTheReadFailsEndsQuietly() {
        MainActivity main = AppHost.startApp();
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view))
                .setSelectedItemId(R.id.bottomNavigationReadMenuId);
        // Runs the tab switch now, so that the Read fragment exists and starts its read before the
        // activity is closed.
        main.getSupportFragmentManager().executePendingTransactions();
        AppHost.close(main);
        // The test passes if finishing the queued work after the close throws nothing.
        AppHost.runUntil(() -> true);
    }
}

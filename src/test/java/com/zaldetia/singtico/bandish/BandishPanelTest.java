/*
 * Drives the practice screen's sliding bandish panel inside a started MainActivity by tapping
 * views and reading the rows the RecyclerViews have laid out, not the adapters behind them. Each
 * test opens the panel with the toggle tap and then walks its three levels: the raag list, one
 * raag's bandish list, and one bandish's details. At each level it checks the shared search
 * field's hint and visibility, the back button and the shown texts. The private helpers keep no
 * state. click taps and then calls runUntil, drawFrames advances the main looper while drawing,
 * and rows, row, text and analyticsEvents read views or the captured log.
 * TestSupport.resetAppState runs before and after every test.
 */
package com.zaldetia.singtico.bandish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zaldetia.singtico.AppHost;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bandish panel of the practice screen: raags, a raag's bandishes, a bandish, back, close. */
@RunWith(RobolectricTestRunner.class)
public class BandishPanelTest {
    /**
     * Compared with equals, so the unfiltered raag list must show exactly these four names, in
     * this alphabetical order.
     */
    private static final List<String> RAAGS = Arrays.asList("Bhairav", "Bhupali", "Kafi", "Yaman");
    /**
     * Each pair is a list's RecyclerView id and the id of the TextView inside each row that rows()
     * reads; raag rows and bandish rows use different row layouts.
     */
    private static final int RAAG_LIST = R.id.fragment_raag_list_recyclerview, RAAG_TEXT = R.id.item_single_text_textview_text;
    private static final int BANDISH_LIST = R.id.fragment_badish_list_recyclerview, BANDISH_TEXT = R.id.item_bandish_textview_title_english;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetAppState();
    }

    /**
     * Yaman is reached by searching and bandish "Nadiya kinare" by a second search, then back is
     * pressed twice and the panel is closed. The single EditText serves every level, so its hint
     * and visibility are checked at each step.
     */
    @Test
    public void opensARaagsBandishAndGoesBackALevelAtATime() {
        MainActivity main = AppHost.startApp();
        SlidingUpPanelLayout panel = main.findViewById(R.id.fragment_practice_sliding_layout);
        click(main.findViewById(R.id.fragment_practice_imageview_toggle_bandish_slidingpanel));
        drawFrames(main);
        // The opener's label reads Dismiss while the panel is open; the close at the end expects
        // it to return to Bandish.
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        assertEquals("Dismiss", text(main, R.id.fragment_practice_textview_open_bandish_button));
        // The list may not be filled yet when the panel opens, so its laid-out rows are polled
        // through runUntil rather than asserted at once.
        AppHost.runUntil(() -> rows(main, RAAG_LIST, RAAG_TEXT).equals(RAAGS));
        // At the top level there is nothing to go back to, so the back button must not be shown.
        assertFalse(main.findViewById(R.id.fragment_bandish_btn_back).isShown());

        EditText search = main.findViewById(R.id.fragment_bandish_edittext_search_bandish);
        search.setText("ya");
        // Of the four raags only Yaman contains "ya", so row 0 below is Yaman's row.
        AppHost.runUntil(() -> rows(main, RAAG_LIST, RAAG_TEXT).equals(Arrays.asList("Yaman")));
        click(row(main, RAAG_LIST, 0));
        // Yaman's three bandishes are expected in the order asserted next, with titles starting C,
        // D, N.
        AppHost.runUntil(() -> rows(main, BANDISH_LIST, BANDISH_TEXT).size() == 3);
        assertEquals(Arrays.asList("Chandan ki khushboo aangan mein", "Deep jale saanjh dhale, sur saadho man se",
                "Nadiya kinare baithi raah takoon"), rows(main, BANDISH_LIST, BANDISH_TEXT));
        // Entering a raag switches the same field's hint from raag search to bandish search.
        assertEquals("Search bandish", search.getHint().toString());
        assertTrue(main.findViewById(R.id.fragment_bandish_btn_back).isShown());
        // Among the three titles only "Nadiya kinare baithi raah takoon" contains "kinare", so one
        // row is left to tap.
        search.setText("kinare");
        AppHost.runUntil(() -> rows(main, BANDISH_LIST, BANDISH_TEXT).size() == 1);
        click(row(main, BANDISH_LIST, 0));
        // The details TextViews are absent until a bandish opens, so finding the raag field marks
        // the switch to the details level.
        AppHost.runUntil(() -> main.findViewById(R.id.fragment_bandish_view_textview_raag) != null);
        // text() joins raag, taal, tempo, English title and Hindi title with single spaces; here
        // the English title is expected in lower case, unlike the list row's title.
        assertEquals("Yaman Ektaal Vilambit nadiya kinare baithi raah takoon नदिया किनारे बैठी राह तकूँ", text(main,
                R.id.fragment_bandish_view_textview_raag, R.id.fragment_bandish_view_textview_taal,
                R.id.fragment_bandish_view_textview_drut, R.id.fragment_bandish_view_textview_title_english,
                R.id.fragment_bandish_view_textview_title_hindi));
        // The search field is hidden while one bandish's details are shown.
        assertFalse(search.isShown());

        click(main.findViewById(R.id.fragment_bandish_btn_back));
        // The first back returns to Yaman's full list of three, not the single row that "kinare"
        // had filtered it to, and the search field shows again.
        AppHost.runUntil(() -> rows(main, BANDISH_LIST, BANDISH_TEXT).size() == 3 && search.isShown());
        click(main.findViewById(R.id.fragment_bandish_btn_back));
        // The second back returns to all four raags, not the "ya" result.
        AppHost.runUntil(() -> rows(main, RAAG_LIST, RAAG_TEXT).equals(RAAGS));
        assertEquals("Search raag", search.getHint().toString());
        assertFalse(main.findViewById(R.id.fragment_bandish_btn_back).isShown());
        // Clearing the log first means analyticsEvents sees only what the search below logs.
        ShadowLog.clear();
        search.setText("malkauns");
        AppHost.runUntil(() -> rows(main, RAAG_LIST, RAAG_TEXT).isEmpty());
        // only the list on screen searches: the lists left behind log no misses of their own
        assertEquals(Arrays.asList("missed_raag_search"), analyticsEvents());

        // Close collapses the panel fully rather than stepping back a level.
        click(main.findViewById(R.id.fragment_bandish_imgbtn_close));
        drawFrames(main);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        assertEquals("Bandish", text(main, R.id.fragment_practice_textview_open_bandish_button));
    }

    /**
     * " BH " trimmed and lower-cased matches Bhairav and Bhupali only, "malkauns" matches none,
     * and clearing the field brings back all four.
     */
    @Test
    public void raagSearchIgnoresCaseAndSpacesAndAnEmptyQueryShowsAll() {
        MainActivity main = AppHost.startApp();
        click(main.findViewById(R.id.fragment_practice_imageview_toggle_bandish_slidingpanel));
        EditText search = main.findViewById(R.id.fragment_bandish_edittext_search_bandish);
        search.setText(" BH ");
        AppHost.runUntil(() -> rows(main, RAAG_LIST, RAAG_TEXT).equals(Arrays.asList("Bhairav", "Bhupali")));
        search.setText("malkauns");
        AppHost.runUntil(() -> rows(main, RAAG_LIST, RAAG_TEXT).isEmpty());
        search.setText("");
        AppHost.runUntil(() -> rows(main, RAAG_LIST, RAAG_TEXT).equals(RAAGS));
    }

    @Test
    public void aScreenRebuiltByTheSystemKeepsTheBandishShownAndTheWayBack() {
        MainActivity first = AppHost.startApp();
        // The first activity is closed and a second one built from its intent, so the test holds
        // the ActivityController that recreate() needs.
        AppHost.close(first);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.fragment_practice_imageview_toggle_bandish_slidingpanel));
        AppHost.runUntil(() -> rows(main, RAAG_LIST, RAAG_TEXT).equals(RAAGS));
        // Row 3 is Yaman, fourth in RAAGS; row 2 below is its third bandish, the one the first
        // test opens, so the same five-field text is expected after recreate.
        click(row(main, RAAG_LIST, 3));
        AppHost.runUntil(() -> rows(main, BANDISH_LIST, BANDISH_TEXT).size() == 3);
        click(row(main, BANDISH_LIST, 2));
        AppHost.runUntil(() -> main.findViewById(R.id.fragment_bandish_view_textview_raag) != null);

        // the system rebuilds the screen from its saved state, as after a configuration change
        MainActivity rebuilt = controller.recreate().get();
        AppHost.runUntil(() -> true);
        assertEquals("Yaman Ektaal Vilambit nadiya kinare baithi raah takoon नदिया किनारे बैठी राह तकूँ", text(rebuilt,
                R.id.fragment_bandish_view_textview_raag, R.id.fragment_bandish_view_textview_taal,
                R.id.fragment_bandish_view_textview_drut, R.id.fragment_bandish_view_textview_title_english,
                R.id.fragment_bandish_view_textview_title_hindi));
        click(rebuilt.findViewById(R.id.fragment_bandish_btn_back));
        AppHost.runUntil(() -> rows(rebuilt, BANDISH_LIST, BANDISH_TEXT).size() == 3);
        click(rebuilt.findViewById(R.id.fragment_bandish_btn_back));
        AppHost.runUntil(() -> rows(rebuilt, RAAG_LIST, RAAG_TEXT).equals(RAAGS));
        // After two backs on the rebuilt screen the raag level is back and the back button is
        // hidden again.
        assertFalse(rebuilt.findViewById(R.id.fragment_bandish_btn_back).isShown());
    }

    /**
     * performClick calls the listener directly, with no touch dispatch; runUntil then gets a
     * condition that is already true before the caller reads the screen.
     */
    private static void click(View view) {
        view.performClick();
        AppHost.runUntil(() -> true);
    }

    /** Draws a second of frames as the system's renderer would, so the panel's slide runs to its end. */
    private static void drawFrames(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        // The bitmap is the decor view's size, so the view must already be laid out: a zero width
        // or height makes createBitmap throw IllegalArgumentException.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 steps of 16 ms give 960 ms of looper time with a draw after each step, about 60
        // frames a second.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private static View row(MainActivity main, int list, int index) {
        // getChildAt counts only laid-out children, so index is a position on screen, not in the
        // adapter, and it returns null past the last child.
        return ((RecyclerView) main.findViewById(list)).getChildAt(index);
    }

    private static List<String> rows(MainActivity main, int list, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView recycler = main.findViewById(list);
        // A list not yet in the view tree gives an empty result instead of throwing, so runUntil
        // predicates can keep polling until it appears.
        for (int i = 0; recycler != null && i < recycler.getChildCount(); i++) {
            texts.add(((TextView) recycler.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static List<String> analyticsEvents() {
        List<String> events = new ArrayList<>();
        // The first space-separated word of each message logged under the FirebaseAnalytics tag is
        // taken as the event name, in log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) events.add(item.msg.split(" ")[0]);
        return events;
    }

    private static String text(MainActivity main, int... ids) {
        List<String> texts = new ArrayList<>();
        // Texts are joined with single spaces in argument order; an id not found gives null, and
        // getText on it throws NullPointerException.
        for (int id : ids) texts.add(((TextView) main.findViewById(id)).getText().toString());
        return String.join(" ", texts);
    }
}

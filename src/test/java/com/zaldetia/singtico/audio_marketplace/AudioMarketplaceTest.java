/*
 * Drives the Market tab and its link to the Practice spinners under Robolectric. Package files
 * come from a temporary folder that the storage bucket system property points at. putInBucket
 * writes each file with its own name as content, so a downloaded file can be checked byte for
 * byte. The tests cover package listing, the Google sign-in result path, reading and creating the
 * user's account document, downloads with their counts and failures, a download started from a
 * Practice spinner, and a close during the account lookup. Static state is reset before and after
 * each test.
 */
package com.zaldetia.singtico.audio_marketplace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zaldetia.singtico.AppHost;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Market tab: packages, Google sign-in, the user's account, package downloads. */
@RunWith(RobolectricTestRunner.class)
public class AudioMarketplaceTest {
    /**
     * Serves as the storage bucket's root for each test and is deleted after it.
     */
    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        // The bucket property is set before any activity starts, so every download in the test
        // reads from this folder.
        System.setProperty("singtico.storage.bucket", bucket.getRoot().getPath());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared before the reset, so a later test never reads a deleted folder.
        System.clearProperty("singtico.storage.bucket");
        TestSupport.resetAppState();
    }

    @Test
    public void signedInUserDownloadsAPackageThatPracticeThenOffers() throws Exception {
        List<String> files = tabla1Files();
        // All 18 Tabla 1 files are put in the bucket.
        putInBucket(files);
        MainActivity main = AppHost.startApp();
        RecyclerView list = openMarket(main);
        View overlay = main.findViewById(R.id.fragment_audio_marketplace_overlay_login);
        // The login overlay covers the Market while no one is signed in.
        assertTrue(overlay.isShown());
        assertTrue(AppHost.shownTexts(list).containsAll(List.of("Tanpura", "Swarmandal", "Tabla 1 (with Vilambit)")));
        // Position 2, the third row, is the Tabla 1 package.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        row.findViewById(R.id.item_audio_marketplace_package_btn_view_more).performClick();
        AppHost.runUntil(() -> true);
        // The row is looked up again because the adapter may rebind another item view after the
        // expand.
        row = list.findViewHolderForAdapterPosition(2).itemView;
        // The expanded content lists the six taal names, each followed by a comma and a space,
        // including the last.
        assertEquals("Ektaal, Tilwada, Jhoomra, Jhaptaal, Chautal, Adha chautal, ",
                text(row, R.id.item_audio_marketplace_textview_package_content));

        signIn(main, "u1");
        AppHost.runUntil(() -> !overlay.isShown());
        // After sign-in an account document for u1 is created, with purchased_premium_account set
        // to false.
        AppHost.runUntil(() -> userAccount("u1") != null);
        assertEquals(false, userAccount("u1").get("purchased_premium_account"));

        row.findViewById(R.id.item_audio_marketplace_package_btn_download).performClick();
        View[] shownRow = new View[1];
        AppHost.runUntil(() -> (shownRow[0] = list.findViewHolderForAdapterPosition(2).itemView)
                .findViewById(R.id.item_audio_marketplace_adapter_imageview_download_success).isShown());
        ProgressBar progress = shownRow[0].findViewById(R.id.item_audio_marketplace_package_progressbar);
        // The maximum is 18, one step per file: 6 taals × 3 files.
        assertEquals(18, progress.getMax());
        assertEquals(18, progress.getProgress());
        assertEquals("18", text(shownRow[0], R.id.item_audio_marketplace_textview_downloaded_files));
        for (String name : files) {
            // Each stored file's bytes equal its name, as putInBucket wrote them. Files are stored
            // under audio_files_v4 in the app's external files directory.
            assertArrayEquals(name.getBytes(), Files.readAllBytes(new File(main.getExternalFilesDir("/audio_files_v4/"), name).toPath()));
        }

        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view)).setSelectedItemId(R.id.bottomNavigationPracticeMenuId);
        Spinner taals = main.findViewById(R.id.fragment_tabla_spinner_taal);
        // Switching to Practice, the taal spinner grows to 4 + 6 + 1 = 11 entries, with the six
        // new taals placed from index 4.
        AppHost.runUntil(() -> taals.getAdapter().getCount() == 4 + 6 + 1);
        assertEquals("Ektaal", taals.getAdapter().getItem(4));
    }

    @Test
    public void aCancelledSignInShowsTheErrorAndAnExistingPremiumAccountIsRead() {
        Map<String, Object> premium = new HashMap<>();
        premium.put("purchased_premium_account", true);
        // The account already exists before sign-in and marks premium as bought.
        FirebaseFirestore.getInstance().collection("users").document("u2").set(premium);
        MainActivity main = AppHost.startApp();
        openMarket(main);
        main.findViewById(R.id.fragment_audio_marketplace_btn_signin_with_google).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Hands back a cancelled result to the sign-in request the button started.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, new Intent());
        // A cancelled sign-in shows a text starting with "Error: ".
        AppHost.runUntil(() -> AppHost.shownTexts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Error: ")));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // No one is signed in and the login overlay stays.
        assertTrue(main.findViewById(R.id.fragment_audio_marketplace_overlay_login).isShown());

        signIn(main, "u2");
        AppHost.runUntil(() -> AudioMarketplaceRepository.isPremiumPurchased(main));
        // An existing premium account hides the buy-premium panel.
        assertFalse(main.findViewById(R.id.fragment_audio_marketplace_panel_buy_premium).isShown());
        // The document is read, not overwritten: it still equals the preset map exactly.
        assertEquals(premium, userAccount("u2"));
    }

    @Test
    public void downloadAllInAPracticeSpinnerDownloadsThatPackage() throws Exception {
        List<String> files = new ArrayList<>();
        for (String raag : new String[]{"kalyan", "khamaj", "bhairav", "purvi", "marwa", "kafi", "asavari", "bhairavi", "todi"}) {
            // Nine files, one per raag, named swarmandal_<raag>.wav.
            files.add("swarmandal_" + raag + ".wav");
        }
        putInBucket(files);
        // signed in at an earlier launch: the Market tab is not open yet
        TestSupport.signIn("u3");
        // The user signs in before launch, so the Market tab has not been opened when the spinner
        // offers the download.
        MainActivity main = AppHost.startApp();
        Spinner variants = main.findViewById(R.id.fragment_swarmandal_spinner_swarmandal);
        AppHost.runUntil(() -> variants.getAdapter() != null && variants.getAdapter().getCount() == 2);
        // Before download the spinner has two entries, and the second is "Download all".
        assertEquals("Download all", variants.getAdapter().getItem(1));
        variants.setSelection(1);

        // Choosing it downloads the package, after which the spinner lists ten entries.
        AppHost.runUntil(() -> variants.getAdapter().getCount() == 10);
        // Starting the download also switches to the Market tab.
        assertEquals(R.id.bottomNavigationProfileMarketId,
                ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view)).getSelectedItemId());
        // Package index 1 now reports itself downloaded, and the last raag's file is on disk.
        assertTrue(AudioPackageManager.getPackages(main).get(1).isDownloaded(main));
        assertTrue(new File(main.getExternalFilesDir("/audio_files_v4/"), "swarmandal_todi.wav").isFile());
    }

    @Test
    public void aDownloadingRowShowsItsDownloadedAndTotalCountsApart() throws Exception {
        putInBucket(tabla1Files());
        TestSupport.signIn("u8");
        MainActivity main = AppHost.startApp();
        RecyclerView list = openMarket(main);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        TextView downloaded = row.findViewById(R.id.item_audio_marketplace_textview_downloaded_files);
        // The same 18 Tabla 1 files are in the bucket, and the user is already signed in.
        row.findViewById(R.id.item_audio_marketplace_package_btn_download).performClick();
        // the main looper's tasks one at a time, to stop while the last file is still on its way;
        // then the list is laid out, as its next frame would
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Tasks run one at a time so the loop can stop at "17", one short of the 18 files. It
        // sleeps 1 ms when the looper is idle, giving background downloads time to post, and gives
        // up after 20 s.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!downloaded.getText().toString().equals("17") && System.currentTimeMillis() < deadline) {
            if (looper.isIdle()) Thread.sleep(1);
            else looper.runOneTask();
        }
        // Measures and lays out at the list's current size, as its next frame would, so the row's
        // text positions reflect the current counts.
        list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        TextView total = row.findViewById(R.id.item_audio_marketplace_textview_total_files);
        assertTrue(downloaded.isShown());
        assertEquals("17", downloaded.getText().toString());
        assertEquals("18", total.getText().toString());
        // The downloaded count ends left of where the total begins, so the two numbers do not
        // overlap.
        assertTrue(downloaded.getRight() < total.getLeft());
    }

    @Test
    public void aFailedDownloadIsShownAndTheRowCanBeTriedAgain() throws Exception {
        List<String> files = tabla1Files();
        // Only the first 17 of the 18 files are in the bucket, so the download fails on the last
        // one.
        putInBucket(files.subList(0, 17));
        TestSupport.signIn("u9");
        MainActivity main = AppHost.startApp();
        RecyclerView list = openMarket(main);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_audio_marketplace_package_btn_download).performClick();
        TextView[] button = new TextView[1];
        // The failure's message, starting "Object does not exist", is shown and the row's button
        // reads "Download" again.
        AppHost.runUntil(() -> AppHost.shownTexts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Object does not exist"))
                && (button[0] = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_audio_marketplace_package_btn_download))
                .getText().toString().equals("Download"));
        // The restored button still has its background drawable.
        assertNotNull(button[0].getBackground());

        putInBucket(files.subList(17, 18));
        button[0].performClick();
        // Once the missing file is added, tapping the same button completes the download.
        AppHost.runUntil(() -> list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.item_audio_marketplace_adapter_imageview_download_success).isShown());
    }

    @Test
    public void leavingTheAppBeforeTheAccountLookupReturnsIsNoCrash() {
        // An account already exists, so the Market's lookup only reads it.
        FirebaseFirestore.getInstance().collection("users").document("u10").set(Map.of("purchased_premium_account", false));
        MainActivity main = AppHost.startApp();
        openMarket(main);
        // the user leaves as soon as the sign-in is done, before the Market's lookup of the account
        // returns: this listener is told of the sign-in after the Market's
        FirebaseAuth.getInstance().addAuthStateListener(auth -> {
            // Closes the activity when a user is signed in and the activity is not destroyed yet.
            if (auth.getCurrentUser() != null && !main.isDestroyed()) AppHost.close(main);
        });
        // The listener's registration is delivered on the main looper, so that work is run before
        // the sign-in.
        AppHost.runUntil(() -> true); // the call for its registration
        TestSupport.signIn("u10");
        AppHost.runUntil(() -> true);
        // The activity ends destroyed, and the lookup returning afterwards does not crash the
        // test.
        assertTrue(main.isDestroyed());
    }

    /** The files of the Tabla 1 package: three of each of its six taals. */
    private static List<String> tabla1Files() {
        List<String> files = new ArrayList<>();
        for (String taal : new String[]{"ektaal", "tilwada", "jhoomra", "jhaptaal", "chautal", "adha_chautal"}) {
            // 6 taals × 3 = 18 names, from ektaal_1.wav to adha_chautal_3.wav.
            for (int i = 1; i <= 3; i++) files.add(taal + "_" + i + ".wav");
        }
        return files;
    }

    private void putInBucket(List<String> names) throws Exception {
        File folder = new File(bucket.getRoot(), "audio_files_v4");
        // mkdirs is a no-op once the folder exists, so a second call adds files beside the earlier
        // ones.
        folder.mkdirs();
        // Each file's content is its own name's bytes, which the download tests compare against.
        for (String name : names) Files.write(new File(folder, name).toPath(), name.getBytes());
    }

    private static RecyclerView openMarket(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.activity_main_bottom_navigation_view)).setSelectedItemId(R.id.bottomNavigationProfileMarketId);
        // The Market's list is inflated only after its tab is selected, so the test waits for it.
        AppHost.runUntil(() -> main.findViewById(R.id.fragment_audio_marketplace_main_recyclerview) != null);
        return main.findViewById(R.id.fragment_audio_marketplace_main_recyclerview);
    }

    /** Taps the Market's sign-in button and hands back the account as the sign-in screen does. */
    private static void signIn(MainActivity main, String id) {
        main.findViewById(R.id.fragment_audio_marketplace_btn_signin_with_google).performClick();
        // Takes the sign-in screen's request and returns RESULT_OK with the account's id, email
        // and token.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, id).putExtra(GoogleSignIn.EXTRA_EMAIL, id + "@example.com")
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-" + id));
        // Returns once any user is signed in, without checking the id.
        AppHost.runUntil(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
    }

    /** The fields of the user's document in the backend's users collection, or null. */
    public static Map<String, Object> userAccount(String id) {
        // Reads the users document and waits for the read to complete.
        Task<DocumentSnapshot> read = FirebaseFirestore.getInstance().collection("users").document(id).get();
        TestSupport.waitFor(read::isComplete);
        // getData is null when the document does not exist.
        return read.getResult().getData();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

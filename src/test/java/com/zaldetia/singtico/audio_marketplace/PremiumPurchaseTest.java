/*
 * Checks the premium dialog opened from the Market's banner: the effective price, coupon lookups
 * in the gurus collection, and the product id that Buy would request. Purchases are fed straight
 * into MainActivity.onPurchasesUpdated as billing would report them. Only a completed premium
 * purchase sets premium, writes it to the user's account, and hides the ad banner and the buy
 * panel. startSignedIn and purchase are public because other tests reuse them.
 */
package com.zaldetia.singtico.audio_marketplace;

import static com.zaldetia.singtico.audio_marketplace.AudioMarketplaceTest.userAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zaldetia.singtico.AppHost;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The premium banner's dialog: price, coupons, buying, and a completed purchase. */
@RunWith(RobolectricTestRunner.class)
public class PremiumPurchaseTest {
    @Before
    public void setUp() throws Exception {
        // Static app state from earlier tests is cleared first.
        TestSupport.resetAppState();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared again afterwards, so this test's leftovers do not reach the next test.
        TestSupport.resetAppState();
    }

    @Test
    public void aPurchaseWithACouponRecordsPremiumAndHidesAdsAndBanner() throws Exception {
        // past the first two days, in which the app shows no ads
        MainActivity main = startSignedIn("u4", System.currentTimeMillis() - 3 * 86400000L);
        // A coupon worth 20 percent is added to the backend.
        addGuru("GURU20", 20);
        // Past the first days, the ad banner is shown.
        assertTrue(main.findViewById(R.id.activity_main_container_adview).isShown());

        main.findViewById(R.id.fragment_audio_marketplace_btn_get_premium).performClick();
        // No effective price is shown until a coupon is applied.
        assertEquals("", text(main, R.id.dialog_premium_features_textview_effective_price));
        applyCoupon(main, "GURU20");
        assertEquals("Coupon code applied.", text(main, R.id.dialog_premium_features_textview_apply_coupon_result));
        main.findViewById(R.id.dialog_premium_features_button_buy_premium).performClick();
        AppHost.runUntil(() -> true);
        // Buy starts no activity here.
        assertNull(shadowOf(main).getNextStartedActivity());

        purchase(main, "{\"productId\":\"singtico_premium_disc_20\",\"purchaseToken\":\"token-1\"}");
        // The reported discounted product makes the app set premium.
        AppHost.runUntil(() -> AudioMarketplaceRepository.isPremiumPurchased(main));
        assertEquals(true, userAccount("u4").get("purchased_premium_account"));
        // The account records premium and the coupon code that was used.
        assertEquals("GURU20", userAccount("u4").get("consumed_unique_id"));
        assertFalse(main.findViewById(R.id.activity_main_container_adview).isShown());
        assertFalse(main.findViewById(R.id.fragment_audio_marketplace_panel_buy_premium).isShown());
        // The success dialog appears on a post, which is reached by moving the looper's clock 500
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(main.findViewById(R.id.dialog_premium_purchase_success_btn_explore).isShown());
    }

    @Test
    public void badCouponsAndUnfinishedPurchasesGrantNothing() throws Exception {
        // A firstOpen of 0 leaves the stored start time untouched.
        MainActivity main = startSignedIn("u5", 0);
        main.findViewById(R.id.fragment_audio_marketplace_btn_get_premium).performClick();
        applyCoupon(main, "NOSUCHCODE");
        assertEquals("Invalid coupon code.", text(main, R.id.dialog_premium_features_textview_apply_coupon_result));
        // An unknown code leaves the effective price empty.
        assertEquals("", text(main, R.id.dialog_premium_features_textview_effective_price));
        addGuru("GURU10", 10);
        applyCoupon(main, "GURU10");
        // A valid 10 percent coupon switches the product Buy asks for to singtico_premium_disc_10.
        assertEquals("singtico_premium_disc_10", ReflectionHelpers.getField(main, "premiumProductSkuId"));
        // an emptied field takes the coupon back: full price, and Buy asks for the full product
        applyCoupon(main, " ");
        assertEquals("Invalid coupon code.", text(main, R.id.dialog_premium_features_textview_apply_coupon_result));
        // The full price is shown again.
        assertEquals("Rs. 1199", text(main, R.id.dialog_premium_features_textview_effective_price));
        // The product Buy asks for returns to singtico_premium.
        assertEquals("singtico_premium", ReflectionHelpers.getField(main, "premiumProductSkuId"));

        // A premium report carrying a purchaseState of 4, and then a package purchase, are
        // delivered one after the other.
        purchase(main, "{\"productId\":\"singtico_premium\",\"purchaseToken\":\"token-2\",\"purchaseState\":4}");
        purchase(main, "{\"productId\":\"swarmandal_pack\",\"purchaseToken\":\"token-3\"}");
        // Neither report sets premium locally or in the account, and the buy panel stays.
        assertFalse(AudioMarketplaceRepository.isPremiumPurchased(main));
        assertEquals(false, userAccount("u5").get("purchased_premium_account"));
        assertTrue(main.findViewById(R.id.fragment_audio_marketplace_panel_buy_premium).isShown());
    }

    /** Opens the app with the user's account in the backend (first opened at firstOpen if not 0), signed in. */
    public static MainActivity startSignedIn(String id, long firstOpen) {
        Map<String, Object> account = new HashMap<>();
        // Each new account starts without premium and with an empty consumed coupon id.
        account.put("purchased_premium_account", false);
        account.put("consumed_unique_id", "");
        FirebaseFirestore.getInstance().collection("users").document(id).set(account);
        if (firstOpen != 0) {
            // commit writes synchronously, so the start time is stored before the launch reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("SINGTICO_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                    .putLong("APP_START_TIME", firstOpen).commit();
        }
        MainActivity main = AppHost.startApp();
        TestSupport.signIn(id);
        // The buy-premium panel showing marks the signed-in Market as ready.
        AppHost.runUntil(() -> main.findViewById(R.id.fragment_audio_marketplace_panel_buy_premium).isShown());
        return main;
    }

    /** A guru's coupon code in the backend. */
    private static void addGuru(String code, int discountPercent) {
        Map<String, Object> guru = new HashMap<>();
        guru.put("unique_id", code);
        guru.put("discountPerc", discountPercent);
        // add stores the guru under an id the backend generates.
        FirebaseFirestore.getInstance().collection("gurus").add(guru);
    }

    private static void applyCoupon(MainActivity main, String code) {
        TextView result = main.findViewById(R.id.dialog_premium_features_textview_apply_coupon_result);
        // The result is cleared first, so the wait below sees new text even when it repeats the
        // last message, as with two "Invalid coupon code." results.
        result.setText("");
        ((EditText) main.findViewById(R.id.dialog_premium_features_edittext_coupon_code)).setText(code);
        main.findViewById(R.id.dialog_premium_features_button_apply_coupon).performClick();
        AppHost.runUntil(() -> result.getText().length() > 0);
    }

    /** Hands billing's report of this purchase to the app. */
    public static void purchase(MainActivity main, String json) throws Exception {
        // A single OK result with one Purchase built from the JSON and a fixed signature is
        // reported.
        main.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                List.of(new Purchase(json, "signature")));
        // Runs the main looper's queued work so the app's handling of the report happens before
        // the caller asserts.
        AppHost.runUntil(() -> true);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}

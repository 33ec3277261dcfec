package com.zaldetia.singtico;

import static com.zaldetia.singtico.audio_marketplace.AudioMarketplaceTest.userAccount;
import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A completed purchase reaches the signed-in user's purchased_items through UploadWorker. */
@RunWith(RobolectricTestRunner.class)
public class UploadWorkerTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetAppState();
    }

    @Test
    public void aPurchaseIsRecordedForTheSignedInUser() throws Exception {
        Map<String, Object> account = new HashMap<>();
        account.put("purchased_premium_account", false);
        FirebaseFirestore.getInstance().collection("users").document("worker-user").set(account);
        MainActivity main = AppHost.startApp();
        TestSupport.signIn("worker-user");

        // billing's report of the purchase, handed to the app's listener
        main.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                List.of(new Purchase("{\"productId\":\"swarmandal_pack\",\"purchaseToken\":\"token-1\"}", "signature")));
        AppHost.runUntil(() -> userAccount("worker-user").get("purchased_items") != null);
        assertEquals(Collections.singletonList("swarmandal_pack"), userAccount("worker-user").get("purchased_items"));
    }
}

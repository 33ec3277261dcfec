/*
 * Checks that a completed purchase of swarmandal_pack, reported through MainActivity's billing
 * callback, ends up in the signed-in user's account document. It reuses the marketplace tests'
 * helpers for sign-in, the billing report and the account read, then waits for purchased_items to
 * be written. The field must be a list holding just that product id.
 */
package com.zaldetia.singtico;

import static com.zaldetia.singtico.audio_marketplace.AudioMarketplaceTest.userAccount;
import static com.zaldetia.singtico.audio_marketplace.PremiumPurchaseTest.purchase;
import static com.zaldetia.singtico.audio_marketplace.PremiumPurchaseTest.startSignedIn;
import static org.junit.Assert.assertEquals;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A completed purchase reaches the signed-in user's purchased_items through UploadWorker. */
@RunWith(RobolectricTestRunner.class)
public class UploadWorkerTest {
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
    public void aPurchaseIsRecordedForTheSignedInUser() throws Exception {
        // A firstOpen of 0 leaves the stored start time untouched.
        MainActivity main = startSignedIn("worker-user", 0);
        purchase(main, "{\"productId\":\"swarmandal_pack\",\"purchaseToken\":\"token-1\"}");
        // The record is written in the background, so the test waits until the field exists before
        // comparing it.
        AppHost.runUntil(() -> userAccount("worker-user").get("purchased_items") != null);
        assertEquals(Collections.singletonList("swarmandal_pack"), userAccount("worker-user").get("purchased_items"));
    }
}

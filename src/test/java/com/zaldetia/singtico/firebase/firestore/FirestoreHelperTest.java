/*
 * Exercises FirestoreHelper's callback calls against an in-memory Firestore: storing feedback,
 * creating a user account, adding purchases, setting premium status and looking up coupon codes.
 * The answer helper turns any call that takes an OnCompleteListener into a plain return value by
 * waiting for either callback. The result helper waits on a raw Firestore Task, so the tests can
 * read what was actually stored. userAccountPurchasesAndPremium depends on its call order, because
 * purchases can only be added once the account document exists.
 */
package com.zaldetia.singtico.firebase.firestore;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.gms.tasks.Task;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** FirestoreHelper against the in-memory Firestore replacement. */
@RunWith(RobolectricTestRunner.class)
public class FirestoreHelperTest {
    /**
     * Passed to the helper calls that take a Context and used to fetch the expected coupon error
     * text.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** What a FirestoreHelper call answers: its data, or "failed: " and the message. */
    @SuppressWarnings("rawtypes")
    private static Object answer(Consumer<FirestoreHelper.OnCompleteListener> call) {
        Object[] box = new Object[1];
        // A separate done flag, because a successful answer may carry null data, which box alone
        // could not tell apart from no answer yet.
        boolean[] done = new boolean[1];
        call.accept(new FirestoreHelper.OnCompleteListener<Object>() {
            @Override
            public void onCompletedSuccessfully(Object data) {
                box[0] = data;
                done[0] = true;
            }

            @Override
            public void onFailed(String error) {
                // The prefix keeps a failure apart from string data such as the coupon discount
                // "10".
                box[0] = "failed: " + error;
                done[0] = true;
            }
        });
        TestSupport.waitFor(() -> done[0]);
        return box[0];
    }

    /**
     * Waits until the task completes; getResult then gives its value, or throws if the task
     * failed.
     */
    private static <T> T result(Task<T> task) {
        TestSupport.waitFor(task::isComplete);
        return task.getResult();
    }

    @Test
    public void submitFeedbackStoresTheFeedback() {
        boolean[] submitted = new boolean[1];
        FirestoreHelper.submitFeedback(context, 4, "the tabla is great", new FirestoreHelper.FeedbackListener() {
            @Override
            public void onFeedbackSubmitted() {
                submitted[0] = true;
            }

            @Override
            public void onFeedbackSubmitFailed(String errorMessage) {
            }
        });
        // Only onFeedbackSubmitted sets the flag, so only a successful submit ends this wait.
        TestSupport.waitFor(() -> submitted[0]);

        QuerySnapshot stored = result(FirebaseFirestore.getInstance().collection("feedback")
                .whereEqualTo("description", "the tabla is great").get());
        assertEquals(1, stored.getDocuments().size());
        // The rating is stored as the number passed in, 4.
        assertEquals(4, stored.getDocuments().get(0).get("rating"));
    }

    @Test
    public void userAccountPurchasesAndPremium() {
        FirebaseUser user = TestSupport.signIn("account-user");

        // Before createUserAccount there is no users document, so the existence check answers
        // "404" and the purchase update fails on the missing document.
        assertEquals("failed: 404", answer(l -> FirestoreHelper.doesUserAccountAlreadyExists(user, l)));
        assertEquals("failed: NOT_FOUND: No document to update: users/account-user",
                answer(l -> FirestoreHelper.addPurchaseToFirebase("tabla_pack", user, l)));

        // Creating the account answers true, and the new document starts with
        // purchased_premium_account false.
        assertEquals(true, answer(l -> FirestoreHelper.createUserAccount(context, user, l)));
        Map<?, ?> account = (Map<?, ?>) answer(l -> FirestoreHelper.doesUserAccountAlreadyExists(user, l));
        assertEquals(false, account.get("purchased_premium_account"));

        // tabla_pack is added twice, but the list below holds it once, in the order of first
        // addition.
        assertEquals(true, answer(l -> FirestoreHelper.addPurchaseToFirebase("tabla_pack", user, l)));
        assertEquals(true, answer(l -> FirestoreHelper.addPurchaseToFirebase("tanpura_pack", user, l)));
        assertEquals(true, answer(l -> FirestoreHelper.addPurchaseToFirebase("tabla_pack", user, l)));
        assertEquals(Arrays.asList("tabla_pack", "tanpura_pack"),
                answer(l -> FirestoreHelper.getPurchasedProductForUser(user, l)));

        // Premium status and the consumed coupon id are written to the same users document that is
        // read back below.
        assertEquals(true, answer(l -> FirestoreHelper.updatePremiumPurchaseStatus(true, "GURU10", user, l)));
        DocumentSnapshot stored = result(FirebaseFirestore.getInstance().collection("users").document("account-user").get());
        assertEquals(true, stored.get("purchased_premium_account"));
        assertEquals("GURU10", stored.get("consumed_unique_id"));
    }

    @Test
    public void applyCouponCodeFindsTheGurusDiscount() {
        Map<String, Object> guru = new HashMap<>();
        guru.put("unique_id", "GURU10");
        guru.put("discountPerc", 10);
        // Seeds a gurus document whose unique_id matches the code, and waits for the write so the
        // lookup can find it.
        result(FirebaseFirestore.getInstance().collection("gurus").document("guru-1").set(guru));

        // The discount is stored as the integer 10 but is answered as the string "10".
        assertEquals("10", answer(l -> FirestoreHelper.applyCouponCode("GURU10", l, context)));
        // An unknown code fails with the app's cpn_code_err_msg text.
        assertEquals("failed: " + context.getString(R.string.cpn_code_err_msg),
                answer(l -> FirestoreHelper.applyCouponCode("NOSUCHCODE", l, context)));
    }
}

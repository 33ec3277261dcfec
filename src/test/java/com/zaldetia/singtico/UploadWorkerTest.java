package com.zaldetia.singtico;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.firebase.auth.FirebaseUser;
import com.zaldetia.singtico.firebase.firestore.FirestoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

/** UploadWorker records its PRODUCT_ID for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class UploadWorkerTest {
    @Test
    public void recordsTheProductForTheSignedInUser() {
        FirebaseUser user = TestSupport.signIn("worker-user");
        boolean[] created = new boolean[1];
        FirestoreHelper.createUserAccount(RuntimeEnvironment.getApplication(), user, new FirestoreHelper.OnCompleteListener<Boolean>() {
            @Override
            public void onCompletedSuccessfully(Boolean data) {
                created[0] = true;
            }

            @Override
            public void onFailed(String error) {
            }
        });
        TestSupport.waitFor(() -> created[0]);

        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(),
                new Data.Builder().putString("PRODUCT_ID", "swarmandal_pack").build(), Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(),
                new UploadWorker(RuntimeEnvironment.getApplication(), parameters).doWork());

        ArrayList<?>[] purchased = new ArrayList<?>[1];
        TestSupport.waitFor(() -> {
            FirestoreHelper.getPurchasedProductForUser(user, new FirestoreHelper.OnCompleteListener<ArrayList<String>>() {
                @Override
                public void onCompletedSuccessfully(ArrayList<String> data) {
                    purchased[0] = data;
                }

                @Override
                public void onFailed(String error) {
                }
            });
            return purchased[0] != null;
        });
        assertEquals(Collections.singletonList("swarmandal_pack"), purchased[0]);
    }
}

package com.zaldetia.singtico;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.auth.FirebaseUser;
import com.zaldetia.singtico.firebase.firestore.FirestoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** UploadWorker, run through WorkManager, records its PRODUCT_ID for the signed-in user. */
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

        // the system's part: WorkManager starts as its startup provider would start it
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadWorker.class)
                .setInputData(new Data.Builder().putString("PRODUCT_ID", "swarmandal_pack").build()).build();
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).enqueue(request);
        LiveData<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfoByIdLiveData(request.getId());
        TestSupport.waitFor(() -> {
            WorkInfo info = TestSupport.valueOf(work);
            return info != null && info.getState() == WorkInfo.State.SUCCEEDED;
        });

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

/*
 * Runs as a WorkManager background job that takes a product id from its input data and hands it,
 * with the signed-in Firebase user, to FirestoreHelper.addPurchaseToFirebase. The job reports
 * success once that call returns without throwing; the listener it passes does nothing with either
 * outcome.
 */
package com.zaldetia.singtico

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.auth.FirebaseAuth
import com.zaldetia.singtico.firebase.firestore.FirestoreHelper

class UploadWorker(
    appContext: Context,
    workerParams: WorkerParameters): Worker(appContext, workerParams) {

    override fun doWork(): Result {
        var result: Result
        try {
            // Null when the input data has no PRODUCT_ID string, and the null is passed on
            // unchanged.
            val productId = inputData.getString("PRODUCT_ID")
            val firebaseAuth = FirebaseAuth.getInstance()
            val onCompleteListener = object: FirestoreHelper.OnCompleteListener<Boolean>{
                override fun onCompletedSuccessfully(result: Boolean) {
                }

                override fun onFailed(message: String) {
                }

            }

            FirestoreHelper.addPurchaseToFirebase(productId, firebaseAuth.currentUser, onCompleteListener)

            result = Result.success()
        } catch (exception: Exception) {
            // Any exception while starting the write ends the job as failed, not retried.
            result = Result.failure()
        }
        return result
    }
}

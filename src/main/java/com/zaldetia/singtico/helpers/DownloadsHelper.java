/*
 * Downloads a list of audio files from Firebase Storage into the app's external files folders,
 * with each local path following the file's storage path, and reports to an OnDownloadListener.
 * Every download starts at once. A shared counter and a failure flag, both touched from the task
 * callbacks, decide when the listener hears of progress, completion or the first failure.
 */
package com.zaldetia.singtico.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadsHelper {

    public static final String TAG = "Downloads.TAG";


    /**
     * context must be an Activity, or the cast throws. Listener callbacks run on the UI thread. An
     * empty list gives onDownloadStarted(0) and no success call. A failed file gives one
     * onDownloadFailed call, and no further progress or success.
     */
    public void startAudioPackageDownload(Context context, OnDownloadListener downloadListener, ArrayList<AudioFile> audioFiles) {

        // Counts finished files and is only incremented inside UI-thread runnables, so success
        // fires when the count equals the list size.
        AtomicInteger downloadCounter = new AtomicInteger();
        AtomicBoolean failed = new AtomicBoolean();
        Activity activity = (Activity) context;
        activity.runOnUiThread(() -> {
            downloadListener.onDownloadStarted(audioFiles.size());
        });
        StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        for (AudioFile file : audioFiles) {
            StorageReference fileRef = storageRef.child(file.getPath().concat(file.getName()));
            // The reference path up to and including its last slash names the external files
            // subfolder, which getExternalFilesDir creates, and the file keeps its storage name
            // inside it.
            File localFile = new File(context.getExternalFilesDir(fileRef.getPath().substring(0, fileRef.getPath().lastIndexOf("/") + 1)), fileRef.getName());
            FileDownloadTask task = fileRef.getFile(localFile);
            task.addOnSuccessListener(taskSnapshot -> {
                activity.runOnUiThread(() -> {
                    // The flag is read inside the posted runnable, so a failure recorded before
                    // this runnable runs also suppresses this progress call.
                    if (failed.get()) return;
                    downloadListener.onDownloadProgressChanged(file, downloadCounter.incrementAndGet());
                    if (downloadCounter.get() == audioFiles.size()) {
                        activity.runOnUiThread(downloadListener::onDownloadSuccess);
                    }
                });

            }).addOnFailureListener(e -> {
                Log.d(TAG, "Failed: " + e.getLocalizedMessage());
                // getAndSet lets only the first failing file reach the listener.
                if (!failed.getAndSet(true)) {
                    activity.runOnUiThread(() -> downloadListener.onDownloadFailed(e.getLocalizedMessage()));
                }
            });
        }
    }

    public interface OnDownloadListener {
        void onDownloadStarted(int count);

        void onDownloadProgressChanged(AudioFile file, int filesDownloaded);

        void onDownloadFailed(String exceptionMessage);

        void onDownloadSuccess();


    }
}

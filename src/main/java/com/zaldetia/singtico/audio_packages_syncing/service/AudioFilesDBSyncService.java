/*
 * Started service that fills the local database from bundled JSON on a worker thread and reports
 * completion by local broadcast. It reads the default JSON, or the previous-users variant when the
 * start intent carries isUpdating set to true, and hands it to
 * PopulateLocalDBFromJSONResponseThread. On success the listener sets the populated flag and
 * broadcasts SERVICE_FINISHED with a SERVICE_NAME extra that tells an update apart from a first
 * fill; an update also sets the V2 database flag. Each start then stops itself by its own startId,
 * whether the fill succeeded or not.
 */
package com.zaldetia.singtico.audio_packages_syncing.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaldetia.singtico.audio_packages_syncing.model.AudioPackagesSyncingModel;
import com.zaldetia.singtico.audio_packages_syncing.room.repository.AudioPackagesRepository;
import com.zaldetia.singtico.audio_packages_syncing.threads.PopulateLocalDBFromJSONResponseThread;
import com.zaldetia.singtico.common.OnTaskCompleteListener;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;
import com.zaldetia.singtico.utils.SyncMobUtils;

import java.io.IOException;

public class AudioFilesDBSyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Held in a local so the anonymous listener below can capture it.
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
            Log.d("Singtico.tech", "DB Not Populated.");
            // populate the local db, from the updated response for previous users when updating.

            AudioPackagesRepository repository = new AudioPackagesRepository(this.getApplicationContext());
            // If anything in this block throws IOException, no worker thread starts and this start
            // is stopped in the catch.
            String jsonString = AudioPackagesSyncingModel.getJsonResponseData(getApplicationContext());
            // The intent can be null when the system restarts the service; the default JSON is
            // then used.
            if (intent != null && intent.getBooleanExtra("isUpdating", false)) {
                Log.d("Singtico.tech", "isupdating...");
                // The default read above still runs; its result is replaced here.
                jsonString = AudioPackagesSyncingModel.getJsonResponseDataForPreviousUsers(getApplicationContext());
            }

            // The listener is called from the worker thread's run(), not the main thread.
            PopulateLocalDBFromJSONResponseThread responseThread = new PopulateLocalDBFromJSONResponseThread(repository, jsonString, new OnTaskCompleteListener() {
                @Override
                public void onTaskCompleted(boolean isSuccess) {
                    Log.d("Singtico.tech", "Local DB populate Task completed. Result: " + isSuccess);
                    if (isSuccess) {

                        // set the already copied and populated local database flag.
                        SyncMobUtils.setLocalDBBeenPopulated(getApplicationContext(), true);

                        // Receivers must register for exactly this action string.
                        Intent i = new Intent("com.singtico.beta.SERVICE_FINISHED");

                        // Checks the same captured start intent again, so the flag and the
                        // SERVICE_NAME agree with the JSON chosen above.
                        if (intent != null && intent.getBooleanExtra("isUpdating", false)) {
                            i.putExtra("SERVICE_NAME", "NATIVE_AUDIO_SERVICE");
                            SharedPreferencesHelper.setV2DatabaseUpdated(getApplicationContext(), true);
                        } else
                            i.putExtra("SERVICE_NAME", "AUDIO_FILE_DB_SYNC_SERVICE");

                        // Delivered only to receivers in this app's process.
                        localBroadcastManager.sendBroadcast(i);
                    }
                    // this start's work is done either way
                    stopSelf(startId);
                }
            });
            // onStartCommand returns at once; the work continues on the new thread.
            responseThread.start();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("Singtico.tech", "onStartCommand: Exception: " + e.getLocalizedMessage());
            // Ends this start, since no listener will ever run for it.
            stopSelf(startId);
        }
        // Service's default start mode, START_STICKY on modern targets, which is why the intent
        // can be null.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; it is used only as a started service.
        return null;
    }
}

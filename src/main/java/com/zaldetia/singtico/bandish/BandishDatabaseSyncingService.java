/*
 * On each start command, builds a PopulateBandishDatabaseThread from the model's JSON response
 * data, a new BandishRepository and the local broadcast manager, then starts that thread.
 */
package com.zaldetia.singtico.bandish;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;

// Service that repopulates the bandish database on a background thread.
public class BandishDatabaseSyncingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        try {
            // getJsonResponseData runs on the calling thread before the worker starts. If it
            // throws IOException, no thread starts and the error is only printed.
            PopulateBandishDatabaseThread populateBandishDatabaseThread = new PopulateBandishDatabaseThread(
                BandishDatabaseModel.getJsonResponseData(this), new BandishRepository(this), localBroadcastManager);
            populateBandishDatabaseThread.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The service never stops itself here and returns the base class default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

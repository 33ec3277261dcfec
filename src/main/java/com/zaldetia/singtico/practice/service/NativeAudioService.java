/*
 * Prepares the audio engine's recording list when started, then sends an in-process broadcast,
 * tagged with this service's name, saying the service has finished. Binding isn't supported.
 */
package com.zaldetia.singtico.practice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zaldetia.singtico.audioengine.wrapper.AudioEngine;

public class NativeAudioService extends Service {

    public NativeAudioService()
    {
        // Mandatory empty constructor for service manifest declaration
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Service callbacks run on the main thread, so the broadcast below only goes out after
        // this call returns.
        AudioEngine.getInstance().initialiseRecordingList();

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.singtico.beta.SERVICE_FINISHED")
                .putExtra("SERVICE_NAME","NATIVE_AUDIO_SERVICE"));

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

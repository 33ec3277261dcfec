/*
 * Started service that, on each start, gets the root reference of the default Firebase Storage
 * bucket and loads every AudioFile row from the repository, then returns the default start mode.
 * It cannot be bound.
 */
package com.zaldetia.singtico.audio_packages_syncing.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;
import com.zaldetia.singtico.audio_packages_syncing.room.repository.AudioPackagesRepository;
import com.zaldetia.singtico.helpers.DownloadsHelper;

import java.util.ArrayList;

public class AudioFilesDownloadService extends Service {

    // the callback for when the file has been downloaded.
    private DownloadsHelper.OnDownloadListener onDownloadListener;

    public AudioFilesDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Storage instance of the default Firebase app.
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageReference = storage.getReference();

        AudioPackagesRepository repository = new AudioPackagesRepository(this);
        // The cast assumes the repository returns an ArrayList; any other List type throws
        // ClassCastException.
        ArrayList<AudioFile> allAudioFiles = (ArrayList<AudioFile>) repository.getAllAudioFiles();

        // START_STICKY by default, so the system may restart the service with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }
}

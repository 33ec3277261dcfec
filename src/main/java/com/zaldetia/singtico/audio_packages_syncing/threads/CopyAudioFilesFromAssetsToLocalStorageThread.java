/*
 * Copies, on its own thread, the asset named by each AudioFile row into storage under the row's
 * path. A failed copy does not stop the loop; the listener gets one result after all rows, true
 * only if every copy succeeded.
 */
package com.zaldetia.singtico.audio_packages_syncing.threads;

import android.content.Context;

import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;
import com.zaldetia.singtico.audio_packages_syncing.room.repository.AudioPackagesRepository;
import com.zaldetia.singtico.common.OnTaskCompleteListener;
import com.zaldetia.singtico.utils.FileUtils;

import java.io.IOException;

public class CopyAudioFilesFromAssetsToLocalStorageThread extends Thread {

    private AudioPackagesRepository repository;
    private Context context;
    private OnTaskCompleteListener taskCompleteListener;

    public CopyAudioFilesFromAssetsToLocalStorageThread(Context context, AudioPackagesRepository repository, OnTaskCompleteListener listener) {
        this.repository = repository;
        this.context = context;
        this.taskCompleteListener = listener;
    }

    @Override
    public void run() {
        // Starts true, so a database with no rows reports success.
        boolean result = true;
        for (AudioFile audioFile : repository.getAllAudioFiles()) {
            try {
                // The name is passed unchanged, while the existence check lowercases it.
                FileUtils.copyFileFromAssetsToStorage(context, audioFile.getName(), audioFile.getPath());
            } catch (IOException e) {
                e.printStackTrace();
                // Marks failure but keeps going, so one bad file does not block the rest.
                result = false;
            }
        }
        // Called on this worker thread.
        taskCompleteListener.onTaskCompleted(result);
    }
}

/*
 * Runs the scan once on its own thread: for each AudioFile row it builds the expected path from
 * the row's path and its lowercased name, and gathers each row whose file is absent. It then calls
 * the callback exactly once, on this worker thread, with the gathered list.
 */
package com.zaldetia.singtico.audio_packages_syncing.threads;

import android.content.Context;
import android.util.Log;

import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;
import com.zaldetia.singtico.audio_packages_syncing.room.repository.AudioPackagesRepository;

import java.io.File;
import java.util.ArrayList;

/*
 * Collects the audio files from the local db that are missing in the external files dir
 * and reports them to the callback.
 * */
public class CheckIfAudioFilesExistInLocalStorageThread extends Thread {

    private AudioPackagesRepository repository;
    private final Context context;

    /**
     * Implementations that touch UI must switch to the main thread themselves.
     */
    public interface Callback {
        void onFilesCheckComplete(ArrayList<AudioFile> missingAudioFiles);
    }

    private final Callback callback;

    /**
     * Filled during run(); a thread can run only once, so it is never reset.
     */
    private ArrayList<AudioFile> missingAudioFiles;


    public CheckIfAudioFilesExistInLocalStorageThread(Callback callback, Context context, AudioPackagesRepository repository) {
        missingAudioFiles = new ArrayList<>();

        this.callback = callback;
        this.repository = repository;
        this.context = context;
    }

    @Override
    public void run() {
        for (AudioFile audioFile : repository.getAllAudioFiles()) {
            // getExternalFilesDir treats the row's path as a subdirectory and creates it if
            // needed; the name is lowercased, so only a lowercase file on disk counts as present
            // on case-sensitive storage.
            File f = new File(context.getExternalFilesDir(audioFile.getPath()), audioFile.getName().toLowerCase());
            if (!f.exists()) {
                missingAudioFiles.add(audioFile);
                Log.d("MainActivity.TAG", "Missing: " + audioFile);
            }
        }

        // Called even when nothing is missing; an empty list means every row has its file.
        callback.onFilesCheckComplete(missingAudioFiles);
    }
}

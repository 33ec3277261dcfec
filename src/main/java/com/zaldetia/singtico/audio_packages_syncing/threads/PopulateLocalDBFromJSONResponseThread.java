/*
 * Parses one JSON object on its own thread and inserts its three arrays through the repository:
 * instruments, then audio files, then the mappings that pair them. Each array element is turned
 * back into text and mapped by Gson onto its entity class. The listener is called once at the end
 * with true only when all three arrays were read and inserted without a caught exception. Rows
 * inserted before a failure stay in the database; nothing is rolled back.
 */
package com.zaldetia.singtico.audio_packages_syncing.threads;

import android.util.Log;

import com.google.gson.Gson;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrumentAudioFileMapping;
import com.zaldetia.singtico.audio_packages_syncing.room.repository.AudioPackagesRepository;
import com.zaldetia.singtico.common.OnTaskCompleteListener;

import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopulateLocalDBFromJSONResponseThread extends Thread {

    private AudioPackagesRepository repository;
    private String jsonString;
    private OnTaskCompleteListener taskCompleteListener;

    public PopulateLocalDBFromJSONResponseThread(AudioPackagesRepository repository, String jsonString, OnTaskCompleteListener taskCompleteListener) {
        this.repository = repository;
        this.jsonString = jsonString;
        this.taskCompleteListener = taskCompleteListener;
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        Log.d("Singtico.tech", "doInBackground: ");
        boolean isSuccess = false;

        try {
            JSONObject reader = new JSONObject(jsonString);
            Log.d("Singtico.tech", "reader: " + reader);
            // getJSONArray throws JSONException when the key is missing or not an array, which
            // ends the parse with failure.
            JSONArray audioArray = reader.getJSONArray("audio_instrument");

            Log.d("Singtico.tech", "JSON Array Length:: " + audioArray.length());
            for (int i = 0; i < audioArray.length(); i++) {
                // Each element is re-serialized so Gson can map its keys onto the entity fields.
                AudioInstrument audioInstrument = gson.fromJson(audioArray.get(i).toString(), AudioInstrument.class);
                Log.d("Singtico.tech", "Instrument: " + audioInstrument.toString());
                // The insert call runs inside the log line, so removing the log would also remove
                // the insert.
                Log.d("Singtico.tech", "Instrument Addition: " + repository.insertAudioInstrument(audioInstrument));
            }

            audioArray = reader.getJSONArray("audio_file");
            for (int i = 0; i < audioArray.length(); i++) {
                AudioFile audioFile = gson.fromJson(audioArray.get(i).toString(), AudioFile.class);
                Log.d("Singtico.tech", "Audio Addition: " + repository.insertAudioFile(audioFile));
            }

            // Mappings go in last, after both tables they pair are filled.
            audioArray = reader.getJSONArray("audio_instrument_audio_file_mapping");

            for (int i = 0; i < audioArray.length(); i++) {
                AudioInstrumentAudioFileMapping audioFileMapping = gson.fromJson(audioArray.get(i).toString(),
                        AudioInstrumentAudioFileMapping.class);
                Log.d("Singtico.tech", "Mapping Addition: " + repository.insertAudioInstrumentFileMapping(audioFileMapping));
            }
            // Reached only when all three loops finish.
            isSuccess=true;
        } catch (JSONException | InterruptedException | ExecutionException e) {
            e.printStackTrace();
            Log.d("Singtico.tech", "Exception: " + e.getLocalizedMessage());
        }

        // Always called exactly once, on this worker thread, after a success or a caught failure.
        taskCompleteListener.onTaskCompleted(isSuccess);
    }
}

/*
 * Parses a JSON object whose "bandish" array holds one bandish per element and queues an insert of
 * each one through the repository. It reports progress with local broadcasts on the
 * SERVICE_FINISHED action. For each insert it sends a pair of broadcasts; once all inserts are
 * done, or parsing fails, it sends a final pair named BANDISH_DB_SYNC_SERVICE.
 */
package com.zaldetia.singtico.bandish;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

public class PopulateBandishDatabaseThread extends Thread {

    private String jsonResponseText;
    private BandishRepository bandishRepository;
    private LocalBroadcastManager localBroadcastManager;

    PopulateBandishDatabaseThread(String jsonResponseText, BandishRepository bandishRepository, LocalBroadcastManager localBroadcastManager){
        this.jsonResponseText = jsonResponseText;
        this.bandishRepository = bandishRepository;
        this.localBroadcastManager = localBroadcastManager;
    }

    @Override
    public void run() {

        Gson gson = new Gson();
        try {

            JSONObject bandishesJsonObject = new JSONObject(jsonResponseText);
            JSONArray bandishesJSONArray = bandishesJsonObject.getJSONArray("bandish");



            // Inserts are queued here and finish later on their own task. The thread waits for all
            // of them, so the final broadcast in finally comes after the last per-item broadcast.
            CountDownLatch inserted = new CountDownLatch(bandishesJSONArray.length());
            for(int i=0;i<bandishesJSONArray.length();i++){
                // Each element is turned back into a string and parsed by Gson into a Bandish.
                Bandish bandish = gson.fromJson(bandishesJSONArray.get(i).toString(), Bandish.class);
                // The callback runs on the insert task's thread. It sends one broadcast naming the
                // subtask and one with no extras, then counts down.
                bandishRepository.insertBandishAsync(bandish, success -> {
                    Intent intent = new Intent("com.singtico.beta.SERVICE_FINISHED");
                    intent.putExtra("SERVICE_NAME", "BANDISH_DB_SYNC_SERVICE_SUBTASK_COMPLETE");
                    localBroadcastManager.sendBroadcast(intent);

                    localBroadcastManager.sendBroadcast(new Intent("com.singtico.beta.SERVICE_FINISHED"));
                    inserted.countDown();
                });



            }
            // With 3 elements, the thread sends 6 per-item broadcasts and then the final 2, 8 in
            // all. An empty array gives a count of zero, so await returns at once and only the
            // final pair is sent.
            inserted.await();
        } catch (JSONException | InterruptedException e) {
            e.printStackTrace();
        }
        finally {
            Log.d("TAG.SING", "Finally run: ");
            // This runs even when parsing throws, so receivers always get the final broadcast.
            Intent intent = new Intent("com.singtico.beta.SERVICE_FINISHED");
            intent.putExtra("SERVICE_NAME", "BANDISH_DB_SYNC_SERVICE");
            localBroadcastManager.sendBroadcast(intent);
            localBroadcastManager.sendBroadcast(new Intent("com.singtico.beta.SERVICE_FINISHED"));
        }
    }
}

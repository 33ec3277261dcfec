package com.zaldetia.singtico.audio_marketplace;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldetia.singtico.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioPackageManager {

    public static ArrayList<AudioPackage> getPackages(Context context) throws IOException, JSONException {
        InputStream is = context.getResources().openRawResource(R.raw.packages);
        // available() is used as the full resource length, and a single read() call fills the
        // buffer with it.
        int size = is.available();

        // Read the entire resource into a local byte buffer.
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        String json = new String(buffer, StandardCharsets.UTF_8);
        // Throws JSONException when the root is not an object or has no "audio_packages" array.
        JSONObject jsonObject = new JSONObject(json);

        // Get data from json array in json file
        JSONArray dataArray = jsonObject.getJSONArray("audio_packages");

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<AudioPackage> type, so Gson
        // builds AudioPackage items rather than maps.
        Type listType = new TypeToken<List<AudioPackage>>() {
        }.getType();

        // convert data from json array to audio packages object
        return gson.fromJson(dataArray.toString(), listType);

    }

}

/*
 * Reads the bundled JSON catalogues from the app's assets into strings. The two getters differ
 * only in the asset name, and both go through readAsset.
 */
package com.zaldetia.singtico.audio_packages_syncing.model;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The bundled audio catalogue: instruments, audio files and their mappings, as JSON. Previous
 * users' catalogue numbers the tanpura scales from 1000.
 */
public class AudioPackagesSyncingModel {

    public static String getJsonResponseData(Context context) throws IOException {
        return readAsset(context, "audio_packages.json");
    }

    public static String getJsonResponseDataForPreviousUsers(Context context) throws IOException {
        return readAsset(context, "audio_packages_previous_users.json");
    }

    public static String readAsset(Context context, String name) throws IOException {
        // Try-with-resources closes the asset stream even when reading fails; an asset that is not
        // present makes open throw IOException.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, and only the count it filled is copied.
            // For example, a 10000-byte file takes two passes, of 8192 and then 1808 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded once, at the end, as UTF-8, so a multi-byte character split
            // across two buffer fills still decodes whole.
            return out.toString("UTF-8");
        }
    }
}

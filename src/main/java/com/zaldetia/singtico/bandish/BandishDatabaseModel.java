/*
 * Returns the bundled bandish list as a JSON string by reading the bandish.json asset through
 * AudioPackagesSyncingModel.readAsset, passing any IOException to the caller.
 */
package com.zaldetia.singtico.bandish;

import android.content.Context;

import com.zaldetia.singtico.audio_packages_syncing.model.AudioPackagesSyncingModel;

import java.io.IOException;

/**
 * The bundled bandish list, as JSON: {"bandish": [...]}.
 */
public class BandishDatabaseModel {

    public static String getJsonResponseData(Context context) throws IOException {
        return AudioPackagesSyncingModel.readAsset(context, "bandish.json");
    }
}

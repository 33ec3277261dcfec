/*
 * Describes one downloadable audio package whose first four fields are read from JSON by Gson's
 * SerializedName keys, plus three UI flags with defaults. Whether it is downloaded is kept outside
 * the object in shared preferences, so the state outlives the instance.
 */
package com.zaldetia.singtico.audio_marketplace

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.zaldetia.singtico.helpers.SharedPreferencesHelper

class AudioPackage(
    @SerializedName("id") var packageId: String,
    @SerializedName("name") var packageName: String,
    @SerializedName("instrument_type") var instrumentType: String,
    @SerializedName("included_audio_instrument_names") var packageAudioInstrumentNames: ArrayList<String>,
    var isExpanded: Boolean = false,
    var isDownloading: Boolean = false,
    var isWaitingForDownload: Boolean = false
){

    fun isDownloaded(context: Context): Boolean{
        // The key is the package id plus a suffix, e.g. id tabla gives tabla_package_downloaded;
        // an unset key reads as false.
        return SharedPreferencesHelper.getSharedPreferenceBoolean(context, packageId + "_package_downloaded", false)
    }

    fun setDownloaded(context: Context, downloaded: Boolean){
        SharedPreferencesHelper.setSharedPreferenceBoolean(context, packageId + "_package_downloaded", downloaded)
    }
}

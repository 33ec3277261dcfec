/*
 * Keeps one boolean in shared preferences through SharedPreferencesHelper; it reads false until
 * set, so a fresh install reports the database as not filled.
 */
package com.zaldetia.singtico.utils;

import android.content.Context;

import com.zaldetia.singtico.helpers.AppConstants;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;

/**
 * Whether the local database has been filled from the bundled catalogue.
 */
public class SyncMobUtils {

    public static boolean hasLocalDBBeenPopulated(Context context) {
        return SharedPreferencesHelper.getSharedPreferenceBoolean(context, AppConstants.SharedPreferences.KEY_LOCAL_DB_POPULATED, false);
    }

    /**
     * Setting false makes the next check report it unfilled again.
     */
    public static void setLocalDBBeenPopulated(Context context, boolean populated) {
        SharedPreferencesHelper.setSharedPreferenceBoolean(context, AppConstants.SharedPreferences.KEY_LOCAL_DB_POPULATED, populated);
    }
}

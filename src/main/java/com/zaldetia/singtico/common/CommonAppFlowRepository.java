/*
 * Reads and writes one boolean preference that marks the app's first load. Until something sets
 * it, isAppLoadingFirstTime returns true; passing false to setAppLoadingFirstTime turns it off.
 */
package com.zaldetia.singtico.common;

import android.content.Context;

import com.zaldetia.singtico.helpers.SharedPreferencesHelper;

public class CommonAppFlowRepository {
    private static final String KEY_APP_LOADING_FIRST_TIME = "KEY_APP_LOADING_FIRST_TIME";

    public static boolean isAppLoadingFirstTime(Context context) {
        return SharedPreferencesHelper.getSharedPreferenceBoolean(context, KEY_APP_LOADING_FIRST_TIME, true);
    }

    public static void setAppLoadingFirstTime(Context context, boolean value) {
        SharedPreferencesHelper.setSharedPreferenceBoolean(context, KEY_APP_LOADING_FIRST_TIME, value);
    }
}

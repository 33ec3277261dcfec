/*
 * Holds the app's analytics event names and item names as constants, plus one static method that
 * sends an event to Firebase Analytics. logEvent gets the FirebaseAnalytics instance from the
 * Singtico application object. It attaches the two given strings as the standard ITEM_NAME and
 * VALUE parameters, then logs the event under the given name.
 */
package com.zaldetia.singtico.analytics;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zaldetia.singtico.Singtico;

public class AnalyticsHelper {

    /**
     * Event names passed as eventName to logEvent; they are the names shown in Firebase reports,
     * so renaming one starts a separate series there. Firebase accepts names of up to 40 letters,
     * digits or underscores that start with a letter, and every name here fits that.
     */
    public static final String EVENT_PAGE_LOAD = "page_load";
    public static final String EVENT_FIRST_PRACTICE_SCREEN_OPEN = "first_practice_screen_open";
    public static final String EVENT_FIRST_LOGIN_SCREEN_OPEN = "first_login_screen_open";
    public static final String EVENT_FIRST_MARKET_PLACE_OPEN = "first_market_place_open";
    public static final String EVENT_BANDISH_SEARCH = "bandish_search";
    public static final String EVENT_BANDISH_SEARCH_MISS = "missed_bandish_search";
    public static final String EVENT_RAAG_SEARCH = "raag_search";
    public static final String EVENT_RAAG_SEARCH_MISS = "missed_raag_search";
    public static final String EVENT_BANDISH_CLICKED = "bandish_clicked";
    public static final String EVENT_RAAG_CLICKED = "raag_clicked";
    public static final String EVENT_TABLA_1_DOWNLOAD_CLICKED = "tabla1_download_clicked";
    public static final String EVENT_SELECTED_TABLA_TAAL = "selected_tabla_taal";
    public static final String EVENT_TABLA_BPM = "tabla_bpm";
    public static final String EVENT_TABLA_BPM_CHANGE = "tabla_bpm_change";
    public static final String EVENT_TABLA_1_DOWNLOADED = "tabla1_downloaded";
    public static final String EVENT_TABLA_2_DOWNLOAD_CLICKED = "tabla2_download_clicked";
    public static final String EVENT_TABLA_2_DOWNLOADED = "tabla2_downloaded";
    public static final String EVENT_TANPURA_DOWNLOAD_CLICKED = "tanpura_download_clicked";
    public static final String EVENT_TANPURA_DOWNLOADED = "tanpura_downloaded";
    public static final String EVENT_SWARMANDAL_DOWNLOAD_CLICKED = "swarmandal_download_clicked";
    public static final String EVENT_SWARMANDAL_DOWNLOADED = "swarmandal_downloaded";
    public static final String EVENT_SELECTED_TANPURA_SCALE = "selected_tanpura_scale";
    public static final String EVENT_TANPURA_PITCH_CHANGE = "tanpura_pitch_change";
    public static final String EVENT_START_RECORDING = "start_recording";
    public static final String EVENT_RECORDING_LENGTH = "recording_length";
    public static final String EVENT_FIRST_DOWNLOAD_CLICKED = "first_download_clicked";
    public static final String EVENT_SHARE_RECORDING = "share_recording";
    public static final String EVENT_PACKAGE_DOWNLOAD_CLICKED = "package_download_clicked";
    public static final String EVENT_PACKAGE_DOWNLOADED = "package_downloaded";

    /**
     * Values for logEvent's name argument: they name a screen, or say how a setting was changed,
     * by slider or by button.
     */
    public static final String NAME_PRACTICE_FRAGMENT = "practice_fragment";
    public static final String NAME_MY_RECORDINGS_FRAGMENT = "my_recordings_fragment";
    public static final String READ_FRAGMENT = "read_fragment";
    public static final String AUDIO_MARKET_FRAGMENT = "audio_market_fragment";
    public static final String MY_ACCOUNT_FRAGMENT = "my_account_fragment";
    public static final String NAME_CHANGE_BY_SLIDER = "change_by_slider";
    public static final String NAME_CHANGE_BY_BUTTON = "change_by_button";


    /**
     * The application must be the Singtico subclass, or the cast throws ClassCastException. For
     * example, logEvent(app, EVENT_TABLA_BPM_CHANGE, NAME_CHANGE_BY_SLIDER, "120") sends event
     * "tabla_bpm_change" with item_name "change_by_slider" and value "120".
     */
    public static void logEvent(Application application, String eventName,
                                String name, String value) {
        FirebaseAnalytics firebaseAnalytics = ((Singtico)
                application).getFirebaseAnalytics();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.VALUE, value);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

}

/*
 * Persists app flags, counters, timestamps and a JSON-serialised practice configuration in one
 * private SharedPreferences file. Four generic typed setters and getters open the file on each
 * call, and the other methods are thin wrappers that bind one key and a default value. Writes go
 * through apply(), so the in-memory value is visible at once while the disk write happens in the
 * background. The practice-stats reset date is shared with PracticeStatisticsHelper:
 * clearPractiseStats writes 0 there and isPractiseStatsResetNeeded turns 0 into a date one year
 * ahead.
 */
package com.zaldetia.singtico.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Date;

public class SharedPreferencesHelper {
    /**
     * All keys live in this one file; changing a key string or this file name leaves values
     * already stored unreachable, and KEY_V2_DATABASE_UPDATED in particular stores under a string
     * that differs from its constant name.
     */
    private static final String PREF_FILE = "SINGTICO_SHARED_PREFERENCES";
    private static final String WELCOME_NOTIFICATION = "WELCOME_NOTIFICATION";
    private static final String KEY_PRACTICE_CONFIGURATION = "KEY_PRACTICE_CONFIGURATION";
    private static final String KEY_DATE_APP_INSTALLED = "KEY_DATE_APP_INSTALLED";
    private static final String KEY_APP_LAUNCH_TIMES = "KEY_APP_LAUNCH_TIMES";
    private static final String KEY_V2_DATABASE_UPDATED = "KEY_SINGTICO_V2_DATABASE_UPDATED";
    private static final String KEY_LOW_LATENCY = "KEY_LOW_LATENCY";
    private static final String KEY_FIRST_3_DAYS_FEEDBACK_DIALOG_SHOWN = "KEY_FIRST_3_DAYS_FEEDBACK_DIALOG_SHOWN";

    /**
     * Public keys can be passed straight to the generic accessors; within this class only
     * KEY_SHOULD_UPDATE_V2_FILES is used, through its own wrappers.
     */
    public static final String KEY_SHOULD_UPDATE_V2_FILES ="KEY_SHOULD_UPDATE_V2_FILES";
    private static final String KEY_V2_PURCHASED_FILES_UPDATED = "KEY_V2_PURCHASED_FILES_UPDATED";
    private static final String KEY_PLAYING_FIRST_TIME = "KEY_PLAYING_FIRST_TIME";
    private static final String APP_START_TIME = "APP_START_TIME";
    private static final String KEY_IS_NEW_USER = "KEY_IS_NEW_USER";

    private static final String KEY_IS_LOGGED_IN_FIRST_TIME_FOR_OLD_USER = "KEY_IS_LOGGED_IN_FIRST_TIME_FOR_OLD_USER";

    public static final String KEY_PREMIUM_PURCHASED = "KEY_PREMIUM_PURCHASED";
    public static final String KEY_TRIAL_START_DATE = "KEY_TRIAL_START_DATE";
    public static final String KEY_TRIAL_END_DATE = "KEY_TRIAL_END_DATE";

    private static final String KEY_FIRST_PRACTICE_SCREEN_OPEN =
            "KEY_FIRST_PRACTICE_SCREEN_OPEN";

    private static final String KEY_FIRST_LOGIN_SCREEN_OPEN = "KEY_FIRST_LOGIN_SCREEN_OPEN";

    private static final String KEY_FIRST_MARKET_PLACE_SCREEN_OPEN =
            "KEY_FIRST_MARKET_PLACE_SCREEN_OPEN";

    private static final String KEY_FIRST_DOWNLOAD_CLICKED = "KEY_FIRST_DOWNLOAD_CLICKED";

    private static final String KEY_3_MONTHS_FEEDBACK_DIALOG_SHOWN = "KEY_3_MONTHS_FEEDBACK_DIALOG_SHOWN";

    /** Stats Related Keys */
    private static final String KEY_PRACTICE_STATS_RESET_DATE = "KEY_PRACTICE_STATS_RESET_DATE";
    /**
     * The consistency time, duration and reset date are only stored and read here; nothing in this
     * class interprets them, and each reads as 0 until set.
     */
    private static final String KEY_PRACTICE_STATS_CONSISTENCY_TIME = "KEY_PRACTICE_STATS_CONSISTENCY_TIME";
    private static final String KEY_PRACTICE_STATS_CONSISTENCY_DURATION = "KEY_PRACTICE_STATS_CONSISTENCY_DURATION";
    private static final String KEY_PRACTICE_STATS_CONSISTENCY_RESET_DATE = "KEY_PRACTICE_STATS_CONSISTENCY_RESET_DATE";
     /** Complete Stats Related Keys */

    public static boolean isFirstPracticeScreenEventLogged(Context context) {
        // These four event flags default to false, so each event reads as not yet logged until its
        // setter stores true.
        return getSharedPreferenceBoolean(context ,KEY_FIRST_PRACTICE_SCREEN_OPEN, false);
    }

    public static boolean isFirstLoginScreenEventLogged(Context context) {
        return getSharedPreferenceBoolean(context ,KEY_FIRST_LOGIN_SCREEN_OPEN, false);
    }

    public static boolean isFirstMarketPlaceScreenEventLogged(Context context) {
        return getSharedPreferenceBoolean(context ,KEY_FIRST_MARKET_PLACE_SCREEN_OPEN, false);
    }

    public static boolean isFirstDownloadClickedEventLogged(Context context) {
        return getSharedPreferenceBoolean(context ,KEY_FIRST_DOWNLOAD_CLICKED, false);
    }

    public static void setFirstPracticeScreenEventLogged(Context context, boolean isFirstPracticeScreenEventLogged) {
        setSharedPreferenceBoolean(context, KEY_FIRST_PRACTICE_SCREEN_OPEN, isFirstPracticeScreenEventLogged);
    }

    public static void setFirstLoginScreenEventLogged(Context context, boolean isFirstLoginScreenEventLogged) {
        setSharedPreferenceBoolean(context, KEY_FIRST_LOGIN_SCREEN_OPEN, isFirstLoginScreenEventLogged);
    }

    public static void setFirstMarketPlaceScreenEventLogged(Context context, boolean isFirstMarketPlaceScreenEventLogged) {
        setSharedPreferenceBoolean(context, KEY_FIRST_MARKET_PLACE_SCREEN_OPEN, isFirstMarketPlaceScreenEventLogged);
    }

    public static void setFirstDownloadClickedEventLogged(Context context, boolean isFirstDownloadClickedEventLogged) {
        setSharedPreferenceBoolean(context, KEY_FIRST_DOWNLOAD_CLICKED, isFirstDownloadClickedEventLogged);
    }

    /**
     * Each setter applies a single-key edit; apply() updates the in-memory copy at once, writes to
     * disk asynchronously and returns no success result.
     */
    public static void setSharedPreferenceString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setSharedPreferenceInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setSharedPreferenceLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setSharedPreferenceBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Getters return defaultVal when the key is absent; a key stored under a different type makes
     * the typed SharedPreferences getter throw ClassCastException.
     */
    public static String getSharedPreferenceString(Context context, String key, String defaultVal) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultVal);
    }

    public static int getSharedPreferenceInt(Context context, String key, int defaultVal) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultVal);
    }

    public static long getSharedPreferenceLong(Context context, String key, long defaultVal) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defaultVal);
    }

    public static boolean getSharedPreferenceBoolean(Context context, String key, boolean defaultVal) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultVal);
    }

    public static void setLowLatencyMode(Context context, boolean value) {
        setSharedPreferenceBoolean(context, KEY_LOW_LATENCY, value);
    }

    public static boolean isLowLatencyMode(Context context) {
        // Defaults to true, so low-latency mode is on until explicitly turned off.
        return getSharedPreferenceBoolean(context, KEY_LOW_LATENCY, true);
    }

    public static void setWelcomeNotificationSent(Context context, boolean value) {
        setSharedPreferenceBoolean(context, WELCOME_NOTIFICATION, value);
    }

    public static boolean isWelcomeNotificationSent(Context context) {
        return getSharedPreferenceBoolean(context, WELCOME_NOTIFICATION, false);
    }

    public static void savePracticeConfiguration(Context context, PracticeConfiguration configuration) {
        Gson gson = new Gson();
        String json = gson.toJson(configuration);
        setSharedPreferenceString(context, KEY_PRACTICE_CONFIGURATION, json);
    }

    /**
     * Returns null when nothing has been saved, since the empty-string default marks a missing
     * entry; otherwise Gson rebuilds the object from the stored JSON.
     */
    public static PracticeConfiguration restorePracticeConfiguration(Context context) {
        Gson gson = new Gson();
        String json = getSharedPreferenceString(context, KEY_PRACTICE_CONFIGURATION, "");
        if (json.equals("")) {
            return null;
        } else {
            return gson.fromJson(json, PracticeConfiguration.class);
        }
    }

    /**
     * "def" acts as the not-yet-set marker, so only the first call stores a date and later calls
     * keep it; the value is Date.toString() text in the default time zone, not a timestamp.
     */
    public static void setInstalledDate(Context context) {
        String defaultDate = "def";
        if (getSharedPreferenceString(context, KEY_DATE_APP_INSTALLED, defaultDate).equals(defaultDate))
            setSharedPreferenceString(context, KEY_DATE_APP_INSTALLED, new Date().toString());
    }

    /**
     * Returns "def" if setInstalledDate has never run, so callers must check for that marker
     * before parsing.
     */
    public static String getInstalledDate(Context context) {
        String defaultDate = "def";
        return getSharedPreferenceString(context, KEY_DATE_APP_INSTALLED, defaultDate);
    }

    public static int getTotalAppLaunchCount(Context context){
        return getSharedPreferenceInt(context, KEY_APP_LAUNCH_TIMES, 0);
    }


    /**
     * Reads the current count, 0 if unset, and stores count plus times; e.g. 4 stored and times 1
     * gives 5.
     */
    public static void incrementAppLaunchCountBy(Context context, int times){
        setSharedPreferenceInt(context, KEY_APP_LAUNCH_TIMES, getTotalAppLaunchCount(context) + times);
    }

    public static boolean isFeedbackDialogShown(Context context) {
        return getSharedPreferenceBoolean(context, KEY_FIRST_3_DAYS_FEEDBACK_DIALOG_SHOWN, false);
    }

    /**
     * Only ever writes true; no method here sets it back to false.
     */
    public static void setFeedbackDialogShown(Context context) {
        setSharedPreferenceBoolean(context, KEY_FIRST_3_DAYS_FEEDBACK_DIALOG_SHOWN, true);
    }

    public static void setV2DatabaseUpdated(Context context, boolean value) {
        setSharedPreferenceBoolean(context, KEY_V2_DATABASE_UPDATED, value);
    }

    public static boolean isV2DatabaseUpdated(Context context) {
        return getSharedPreferenceBoolean(context, KEY_V2_DATABASE_UPDATED, false);
    }

    public static void setV2FilesPurchasedUpdated(Context context, boolean value) {
        setSharedPreferenceBoolean(context, KEY_V2_PURCHASED_FILES_UPDATED, value);
    }

    public static boolean isV2FilesPurchasedUpdated(Context context) {
        return getSharedPreferenceBoolean(context, KEY_V2_PURCHASED_FILES_UPDATED, false);
    }

    public static void setPlayingFirstTime(Context context, boolean value) {
        setSharedPreferenceBoolean(context, KEY_PLAYING_FIRST_TIME, value);
    }

    public static boolean isPlayingFirstTime(Context context) {
        // Defaults to true, so a fresh install reports first play until set to false.
        return getSharedPreferenceBoolean(context, KEY_PLAYING_FIRST_TIME, true);
    }

    /**
     * Returns true while less than 48 hours have passed since the first recorded call; the very
     * first call stores the current time and so returns true.
     */
    public static boolean isAppTimeIsLess(Context context){
        //Fetching time of first app open, if any
        long timeApp = getSharedPreferenceLong(context,APP_START_TIME,0);
        long currentTime = System.currentTimeMillis();

        //APP_START_TIME is not yet set, so set current time.
        if(timeApp == 0){
            setSharedPreferenceLong(context,APP_START_TIME,currentTime);
        }
        // Re-read after the write; apply() has already updated the in-memory value, so this sees
        // the time just stored.
        timeApp = getSharedPreferenceLong(context,APP_START_TIME,0);
        long diff = System.currentTimeMillis() - timeApp;
        // 172800000 ms is 2 × 24 × 60 × 60 × 1000, i.e. 48 hours; at 47 hours diff is 169200000
        // and the result is true.
        return (diff < 172800000);
    }

    public static void setIsNewUser(Context context, boolean value) {
        setSharedPreferenceBoolean(context, KEY_IS_NEW_USER, value);
    }

    public static boolean isNewUser(Context context) {
        return getSharedPreferenceBoolean(context, KEY_IS_NEW_USER, false);
    }

    public static void setIsSignedInFirstTimeForOldUser(Context context, boolean value) {
        setSharedPreferenceBoolean(context, KEY_IS_LOGGED_IN_FIRST_TIME_FOR_OLD_USER, value);
    }

    public static boolean isSignedInFirstTimeForOldUser(Context context) {
        return getSharedPreferenceBoolean(context, KEY_IS_LOGGED_IN_FIRST_TIME_FOR_OLD_USER, false);
    }

    public static void setShouldUpdateV2Files(Context context, boolean value){
        setSharedPreferenceBoolean(context, KEY_SHOULD_UPDATE_V2_FILES, value);
    }

    public static boolean getShouldUpdateV2Files(Context context){
        return getSharedPreferenceBoolean(context, KEY_SHOULD_UPDATE_V2_FILES, false);
    }

    /**
     * Returns false on the call that first schedules a reset, because the stored date is a year
     * after today's midnight; it turns true once today's midnight reaches that date, i.e. on the
     * anniversary day itself. The method neither resets anything nor moves the date.
     */
    public static boolean isPractiseStatsResetNeeded(Context context) {

        long timestamp = getStatsResetTime(context);
        // Zero means no reset date yet, on a fresh install or after clearPractiseStats wrote 0.
        if (timestamp == 0) {
            timestamp = PracticeStatisticsHelper.getNextYearsTime().getTimeInMillis();
            setSharedPreferenceLong(context, KEY_PRACTICE_STATS_RESET_DATE, timestamp);
        }
        return PracticeStatisticsHelper.getTodaysTime().getTimeInMillis() >= timestamp;
    }

    public static long getStatsResetTime(Context context){
        return getSharedPreferenceLong(context, KEY_PRACTICE_STATS_RESET_DATE, 0);
    }

    /**
     * The Long parameter is unboxed for the write, so passing null throws.
     */
    public static void setStatsResetTime (Context context, Long timestamp) {
        setSharedPreferenceLong(context, KEY_PRACTICE_STATS_RESET_DATE, timestamp);
    }

    public static long getStatsConsistencyTime(Context context){
        return getSharedPreferenceLong(context,  KEY_PRACTICE_STATS_CONSISTENCY_TIME , 0);
    }
	
    public static long getStatsConsistencyDuration(Context context){

        return getSharedPreferenceLong(context,  KEY_PRACTICE_STATS_CONSISTENCY_DURATION , 0);
    }


    public static long getStatsConsistencyResetDate(Context context){
        return getSharedPreferenceLong(context,  KEY_PRACTICE_STATS_CONSISTENCY_RESET_DATE , 0);
    }

    public static void setStatsConsistencyTime (Context context, Long timestamp) {
        setSharedPreferenceLong(context, KEY_PRACTICE_STATS_CONSISTENCY_TIME, timestamp);
    }

	public static void setStatsConsistencyDuration (Context context, Long duration) {
        setSharedPreferenceLong(context, KEY_PRACTICE_STATS_CONSISTENCY_DURATION, duration);
    }
	
    public static void setStatsConsistencyResetDate (Context context, Long date) {
        setSharedPreferenceLong(context, KEY_PRACTICE_STATS_CONSISTENCY_RESET_DATE, date);
    }



	
}

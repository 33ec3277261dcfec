package com.zaldetia.singtico.feedback;

import android.content.Context;

import com.zaldetia.singtico.helpers.SharedPreferencesHelper;

/**
 * Counts the app's launches, which decide when the review flow is offered.
 */
public class FeedbackHelper {

    public static void incrementLaunchTime(Context context) {
        SharedPreferencesHelper.incrementAppLaunchCountBy(context, 1);
    }

    public static int getLaunchTimesSinceInstall(Context context) {
        return SharedPreferencesHelper.getTotalAppLaunchCount(context);
    }
}

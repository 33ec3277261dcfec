package com.zaldetia.singtico.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * A utility class for handling permission checks and request operations.
 */
public class PermissionsHelper {

    /**
     * Checks whether the permission for recording audio is granted.
     *
     * @param activity Activity instance from which this method is called.
     * @return true if permission is granted, false if permission is denied.
     */
    public static boolean hasRecordAudioPermission(final Activity activity) {
        // Checks the current state only and never prompts; use requestRecordAudioPermission to
        // ask.
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests permission for recording audio.
     *
     * @param activity Activity instance from which this method is called.
     */
    public static void requestRecordAudioPermission(final Activity activity) {
        // 23 is the request code returned to the activity's onRequestPermissionsResult, so the
        // handler must compare against the same value. The result arrives asynchronously.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.RECORD_AUDIO},
                23);
    }
}

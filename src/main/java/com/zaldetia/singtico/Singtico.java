package com.zaldetia.singtico;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zaldetia.singtico.admobs.AdsManager;
import com.zaldetia.singtico.helpers.NotificationHelper;

/**
 * The application: sets up the notification channels and ads once per process, and holds the
 * analytics instance.
 */
public class Singtico extends Application {

    private FirebaseAnalytics firebaseAnalytics;
    private boolean migratingFromV1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Where the system has not run FirebaseInitProvider (Robolectric), Firebase starts here.
        FirebaseApp.initializeApp(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        NotificationHelper.initNotificationChannels(this);
        AdsManager.initialise(this);
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public void setMigratingFromV1(boolean migratingFromV1) {
        this.migratingFromV1 = migratingFromV1;
    }
}

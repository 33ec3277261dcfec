/*
 * Handles Firebase Cloud Messaging events: logs token refreshes and turns each incoming message
 * into a notification shown with the app logo.
 */
package com.zaldetia.singtico.firebase.cloud_messaging;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.helpers.NotificationHelper;

public class FirebasePushMessagingService extends FirebaseMessagingService
{
    @Override
    public void onNewToken(String token)
    {
        Log.d("Singtico.tech", "onNewToken");
        // The new token is only logged and passed to the superclass; it is not stored or sent
        // anywhere here.
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        NotificationHelper.createNotificationForCloudMessaging(this, R.drawable.ic_singtic_logo, remoteMessage);
    }
}

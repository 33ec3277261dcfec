/*
 * Builds and posts local notifications on the normal channel and turns incoming cloud messages
 * into notifications. initNotificationChannels subscribes the device to the "all" messaging topic
 * and, on API 26 and up, registers the channel whose id every builder here uses, so it needs to
 * run before the first notify call on those versions. The welcome, plain, Riyaz alarm and
 * cloud-message notifications all post under id 0 and so replace one another. The two download
 * notifications share their own id, so the completion notice replaces the progress one. The KEY_
 * constants name the data fields that createNotificationForCloudMessaging reads from a message
 * payload.
 */
package com.zaldetia.singtico.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.zaldetia.singtico.MainActivity;
import com.zaldetia.singtico.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * A utility class for managing Notifications displayed to the user.
 */
public class NotificationHelper {

    /**
     * Channel id for basic notifications.
     */
    public static final String CHANNEL_ID_NORMAL = "CHANNEL_NORMAL";

    /**
     * Notification id for audio files.
     */
    public static final int NOTIFICATION_ID_DOWNLOADING_AUDIO_FILES = 8090;

    /**
     * Notification type for normal notifications.
     */
    public static final String NOTIFICATION_TYPE_NORMAL = "NOTIFICATION_TYPE_NORMAL";

    /**
     * Notification type for big image notifications.
     */
    public static final String NOTIFICATION_TYPE_BIG_IMAGE = "NOTIFICATION_TYPE_BIG_IMAGE";

    /**
     * Notification type for big text notifications.
     */
    public static final String NOTIFICATION_TYPE_BIG_TEXT = "NOTIFICATION_TYPE_BIG_TEXT";

    /**
     * Key for specifying notification type.
     */
    public static final String KEY_NOTIFICATION_TYPE = "KEY_NOTIFICATION_TYPE";

    /**
     * Key for specifying notification color.
     */
    public static final String KEY_NOTIFICATION_COLOR = "KEY_NOTIFICATION_COLOR";

    /**
     * Key for specifying big picture notification url.
     */
    public static final String KEY_BIG_PICTURE = "KEY_BIG_PICTURE";

    /**
     * Key for specifying large icon notification.
     */
    public static final String KEY_LARGE_ICON = "KEY_LARGE_ICON";

    /**
     * Key for specifying summary only notification.
     */
    public static final String KEY_SUMMARY = "KEY_SUMMARY";

    /**
     * Key for specifying title of expanded notification.
     */
    public static final String KEY_TITLE_EXPANDED = "KEY_TITLE_EXPANDED";

    /**
     * Key for specifying message of expanded notification.
     */
    public static final String KEY_MESSAGE_EXPANDED = "KEY_MESSAGE_EXPANDED";


    /**
     * Subscribes to the "all" topic and creates the notification channels.
     *
     * @param context : Context
     */
    public static void initNotificationChannels(final Context context) {

        /*
         * Subscribe to topic all.
         */
        FirebaseMessaging.getInstance().subscribeToTopic("all")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    // The subscription completes asynchronously and only success is logged; no
                    // failure listener is attached, so a failed subscription leaves no log here.
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("Singtico...Tech", "Firebase : successful subscription to topic");
                    }
                });

        /*
        Notification channels are only needed on Android O (26) and above.
         */
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and up the channel's IMPORTANCE_HIGH, not the builders' setPriority,
            // decides how prominently these notifications appear.
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID_NORMAL,
                    "Channel normal",
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) context.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // If no manager is returned, no channel is created and the method ends without error.
            if (notificationManager != null) {
                // Creating a channel whose id already exists does not add a second one, so
                // repeated calls keep a single channel.
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Creates a welcome message to be sent to user device.
     *
     * @param context Context
     */
    public static void sendWelcomeNotification(Context context, int ICON_RES_NOTIFICATION_SMALL) {
        // No content intent is set, so tapping the welcome notice opens no screen.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID_NORMAL)
                .setContentTitle(context.getResources().getString(R.string.wlcm_notify_title))
                .setContentText(context.getResources().getString(R.string.wlcm_notify_msg))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(ICON_RES_NOTIFICATION_SMALL);
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        // Id 0 is shared with showNotification, the Riyaz alarm and cloud messages, so whichever
        // of these posts later replaces this notice.
        managerCompat.notify(0, builder.build());
    }

    /**
     * Posts a title and message notification that brings MainActivity forward when tapped, under
     * the shared id 0.
     */
    public static void showNotification(final Context context, int ICON_RES_NOTIFICATION_SMALL, final String title, final String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID_NORMAL)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true).
                        setPriority(NotificationCompat.PRIORITY_HIGH).
                        setSmallIcon(ICON_RES_NOTIFICATION_SMALL);
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, finishing
        // activities above it and delivering this intent through onNewIntent instead of creating a
        // second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Pending intents match on the intent's component and action, not its extras, so with
        // request code 0 this one and the Riyaz alarm's are the same PendingIntent, and
        // FLAG_UPDATE_CURRENT gives it the extras of whichever was built last.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        managerCompat.notify(0, builder.build());
    }

    /**
     * Creates an alarm to be sent to user device.
     *
     * @param context Context
     * @param message Message text of the notification.
     */
    public static void sendRiyazAlarmNotification(final Context context, final String message,
                                                  int ICON_RES_NOTIFICATION_SMALL) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID_NORMAL)
                .setContentTitle("Riyaz Notification")
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(ICON_RES_NOTIFICATION_SMALL);
        // The vibration and ringtone fire immediately when this method runs, in addition to any
        // sound the channel plays for the notification itself.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26; older versions use the millisecond overload, so
        // both branches give the same 50 ms buzz.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50,
                    VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(50);
        }
        // The device's default notification sound is looked up and played directly through a
        // Ringtone.
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, notificationSound);
        ringtone.play();
        Intent intent = new Intent(context, MainActivity.class);
        // The boolean extra is how MainActivity can tell this launch apart from one started by
        // showNotification, which sends no extras.
        intent.putExtra("EXTRA_APP_OPEN_FROM_DRAWER", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        // Same id 0 as the other general notifications, so this replaces any of them still
        // showing.
        managerCompat.notify(0, builder.build());
    }

    /**
     * Sends a notification that audio files are currently being downloaded.
     *
     * @param context Context
     */
    public static NotificationCompat.Builder showDownloadingAudioFilesNotification(Context context, int ICON_ID_NOTIFICATION_SMALL) {

        // setProgress(60, 0, false) shows a determinate bar with maximum 60 at value 0, and the
        // bar does not move on its own.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID_NORMAL)
                .setContentTitle("Downloading audio files")
                .setProgress(60, 0, false)
                .setContentText("Please wait while we are fetching audio files from the server.")
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(ICON_ID_NOTIFICATION_SMALL);
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // The fixed id lets later posts update this same notification instead of stacking new
        // ones.
        manager.notify(NOTIFICATION_ID_DOWNLOADING_AUDIO_FILES, builder.build());
        // The caller can change the builder's progress and re-post it under
        // NOTIFICATION_ID_DOWNLOADING_AUDIO_FILES to move the bar.
        return builder;
    }


    /**
     * Sends notification for download audio files completed.
     *
     * @param context Context
     */
    public static NotificationCompat.Builder showDownloadAudioFilesCompletedNotification(Context context, int ICON_ID_NOTIFICATION_SMALL) {
        // This builder sets no content text, progress or auto-cancel, so the posted notice shows
        // only the title.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID_NORMAL)
                .setContentTitle("Download complete.")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(ICON_ID_NOTIFICATION_SMALL);
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Posting under the downloading id replaces that notification, which removes its progress
        // bar.
        manager.notify(NOTIFICATION_ID_DOWNLOADING_AUDIO_FILES, builder.build());
        return builder;
    }

    /**
     * Posts a notification built from a cloud message. Data-only messages, where getNotification()
     * is null, produce nothing. The notification's title and body become the content, its click
     * action becomes the tapped intent's action, and optional payload keys add a colour, a large
     * icon and a big-picture or big-text style.
     */
    public static void createNotificationForCloudMessaging(final Context context, int ICON_ID_SMALL, final RemoteMessage message) {

        Log.d("Singtico.tech", "Notification received: ");

        //Checking if remote message is notification type or data type.
        if (message.getNotification() != null) {

            //Initializing notification
            RemoteMessage.Notification notification = message.getNotification();

            //Extracting notification type
            String notificationType = message.getData().get(KEY_NOTIFICATION_TYPE);

            // When the payload has no "extra_url", null is logged and put on the intent as the
            // extra.
            String extraUrl = message.getData().get("extra_url");

            Log.d("Singtico.tech", "EXTRA URL: " + extraUrl);

            //Initializing intents and pending intents
            Intent intent = new Intent(notification.getClickAction());

            intent.putExtra("extra_url", extraUrl);

            // CLEAR_TOP alone, under the standard launch mode, finishes an existing instance of
            // the target activity and everything above it, then starts it fresh with this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_ONE_SHOT lets the pending intent fire only once. With request code 0 and
            // FLAG_UPDATE_CURRENT, a later message with the same click action overwrites extra_url
            // in the matching PendingIntent.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            //Initializing builder.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID_NORMAL)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody())
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(ICON_ID_SMALL);

            //---- More settings for notification ----
            if (notificationType != null) {

                //Color setting
                Map<String, String> data = message.getData();
                // Color.parseColor accepts forms such as "#FF5722" or "#80FF5722" and a few colour
                // names; any other text throws IllegalArgumentException, which is not caught here.
                if (data.get(KEY_NOTIFICATION_COLOR) != null)
                    builder.setColor(Color.parseColor(data.get(KEY_NOTIFICATION_COLOR)));

                //Choice to set large icon for notification
                try {
                    // A missing KEY_LARGE_ICON gives new URL(null), which throws
                    // MalformedURLException, an IOException, so the catch below handles it and the
                    // notification is posted without a large icon.
                    URL iconURL = new URL(data.get(KEY_LARGE_ICON));
                    // The image is fetched synchronously on the calling thread, so the
                    // notification is posted only after the download finishes or fails.
                    InputStream iconStream = iconURL.openConnection().getInputStream();
                    // decodeStream returns null when the bytes are not a decodable image, and that
                    // null is passed on to setLargeIcon.
                    Bitmap iconBitmap = BitmapFactory.decodeStream(iconStream);
                    iconStream.close();
                    builder.setLargeIcon(iconBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only the two styled types have cases; NOTIFICATION_TYPE_NORMAL or any other
                // value gets just the colour and icon. A null type skips this whole block, colour
                // and icon included.
                switch (notificationType) {
                    case NOTIFICATION_TYPE_BIG_IMAGE:
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        try {
                            // The same URL rules as the large icon apply here: a missing or
                            // unreachable KEY_BIG_PICTURE is caught below.
                            URL bigPictureURL = new URL(data.get(KEY_BIG_PICTURE));
                            InputStream bigPictureStream = bigPictureURL.openConnection().getInputStream();
                            Bitmap bigPictureBitmap = BitmapFactory.decodeStream(bigPictureStream);
                            bigPictureStream.close();
                            bigPictureStyle.bigPicture(bigPictureBitmap);
                            // The style is set only after the fetch, so a failed image fetch
                            // leaves the default style in place.
                            builder.setStyle(bigPictureStyle);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case NOTIFICATION_TYPE_BIG_TEXT:
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        // The expanded title and text come only from the data payload, not from
                        // the notification's own title and body.
                        bigTextStyle.setBigContentTitle(data.get(KEY_TITLE_EXPANDED));
                        bigTextStyle.bigText(data.get(KEY_MESSAGE_EXPANDED));
                        builder.setStyle(bigTextStyle);
                        break;
                }
            }

            //Building notification
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            // Id 0 again, so each cloud message replaces the previous one and any other general
            // notification.
            manager.notify(0, builder.build());
        }
    }
}

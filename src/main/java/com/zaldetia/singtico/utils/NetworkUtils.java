/*
 * Its state is two static fields shared by every caller. bind replaces any earlier binding and
 * registers a receiver for the connectivity broadcast. Each broadcast, and each
 * checkForNetworkAvailability call, reads the active network and posts the result to the main
 * looper, where the current listener, if there is one, hears isOnline or isOffline.
 */
package com.zaldetia.singtico.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Watches connectivity for one bound listener and tells it, on the main thread, whether the
 * device is online.
 */
public class NetworkUtils {

    public interface OnNetworkChangeListener {
        void isOnline();

        void isOffline();
    }

    private static OnNetworkChangeListener listener;
    private static BroadcastReceiver receiver;

    public static void bind(Context context, OnNetworkChangeListener networkChangeListener) {
        // Unregisters any earlier receiver through this context before the new one is made, so one
        // bind leaves at most one receiver registered.
        unbind(context);
        listener = networkChangeListener;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyListener(context);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unbind(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        // Cleared even when there is no receiver, so results already posted but not yet run are
        // dropped by the null check in notifyListener.
        listener = null;
    }

    public static void checkForNetworkAvailability(Context context) throws IOException, InterruptedException {
        notifyListener(context);
    }

    private static void notifyListener(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as offline.
        boolean online = networkInfo != null && networkInfo.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (online) listener.isOnline();
            else listener.isOffline();
        });
    }
}

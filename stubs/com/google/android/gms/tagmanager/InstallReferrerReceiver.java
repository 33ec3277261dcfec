// Stand-in for Google Tag Manager's InstallReferrerReceiver: logs the install referrer broadcast
// it is given.
package com.google.android.gms.tagmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("TagManagerReferrer", intent.getAction() + " " + intent.getExtras());
    }
}

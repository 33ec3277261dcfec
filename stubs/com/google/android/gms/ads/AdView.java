// Stand-in for AdMob's AdView: a View that shows nothing; there is no ad server, so a load never
// brings an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "no ad server: nothing to show");
    }
}

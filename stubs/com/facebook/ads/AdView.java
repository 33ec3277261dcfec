// Stand-in for Facebook Audience Network's banner AdView: a View that shows nothing; there is no
// ad server, so a load never brings an ad.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        Log.i("AdView", "no ad server: nothing to show");
    }

    public void destroy() {
    }
}

// Stand-in for AdMob's AdSize: the banner size the app asks for (the stand-in AdView shows nothing).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}

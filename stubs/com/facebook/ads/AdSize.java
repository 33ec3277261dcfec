// Stand-in for Facebook Audience Network's AdSize: the banner size the app asks for (the
// stand-in AdView shows nothing).
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}

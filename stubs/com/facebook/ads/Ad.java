// Stand-in for Facebook Audience Network's Ad: an ad unit (see InterstitialAd).
package com.facebook.ads;

public interface Ad {
}

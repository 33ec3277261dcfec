// Stand-in for AdMob's InitializationStatus (never given: see MobileAds).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

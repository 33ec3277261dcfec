// Stand-in for AdMob's LoadAdError: every load ends with one, as there is no ad server.
package com.google.android.gms.ads;

public class LoadAdError {
}

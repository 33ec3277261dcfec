/*
 * Loads and shows AdMob and Facebook Audience Network ads through static helpers that keep no
 * state between calls. The banner helpers either configure a view passed in or build a new one,
 * then start loading it. The two interstitial helpers build a fresh ad on each call and show it
 * from the load callback. The ad therefore appears some time after the call returns, and only if
 * loading succeeds. Both interstitial paths do nothing when the premium purchase flag is set. The
 * AdMob path also does nothing while SharedPreferencesHelper.isAppTimeIsLess reports true.
 */
package com.zaldetia.singtico.admobs;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zaldetia.singtico.audio_marketplace.AudioMarketplaceRepository;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;

public class AdsManager {

    // dev id
    private static final String BANNER_AD_MAIN_ACTIVITY_UNIT_ID_DEV = "ca-app-pub-3940256099942544/6300978111";

    //    prod id
    private static final String BANNER_AD_MAIN_ACTIVITY_UNIT_ID_PROD = "YOUR_ADMOB_BANNER_AD_UNIT_ID";

    //    Banner
    private static final String BANNER_AD_WEV_VIEW_ACTIVITY_UNIT_ID_DEV = "ca-app-pub-3940256099942544/6300978111";
    private static final String BANNER_AD_WEV_VIEW_ACTIVITY_UNIT_ID_PROD = "YOUR_ADMOB_BANNER_AD_UNIT_ID";

    // Facebook banner placement id
    private static final String BANNER_FB_ID = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";


    private static final String INTERSTITIAL_AD_UNIT_ID_DEV = "ca-app-pub-3940256099942544/1033173712";
    private static final String INTERSTITIAL_AD_UNIT_ID_PROD = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

    private static final String INTERSTITIAL_FACEBOOK_AD = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";// Facebook interstitial


    /**
     * The completion callback is empty, so nothing in this class waits for initialisation to
     * finish before requesting ads.
     */
    public static void initialise(Context context) {
        MobileAds.initialize(context, initializationStatus -> {
        });

    }

    // initialise banner ads
    public static void showBannerAd(AdView adView, Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The view must not already have a size or unit ID, for example from its layout XML,
        // because the AdMob SDK lets each be set only once per view.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_AD_MAIN_ACTIVITY_UNIT_ID_PROD);
        adView.loadAd(adRequest);
    }

    /**
     * The returned view is still loading when it comes back; the caller must add it to a layout
     * for it to be seen.
     */
    public static com.facebook.ads.AdView createFacebookBannarAd(Context context) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, BANNER_FB_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        return adView;
    }

    // initialise facebook interstitial Ads
    public static void fbInterstitialAds(Context context) {
        // The premium flag is read once per call, so a purchase made after this check does not
        // stop an ad that is already loading.
        boolean isPurchasePreium = AudioMarketplaceRepository.isPremiumPurchased(context);
        if (!isPurchasePreium) {
            final InterstitialAd interstitialAdFacebook = new InterstitialAd(context, INTERSTITIAL_FACEBOOK_AD);
            // The listener ties the ad's whole lifecycle to this call: it shows the ad when loaded
            // and destroys it on error or dismissal to release its resources.
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // The ad is shown as soon as it loads, whenever that happens, even if the user
                    // has moved to another screen by then.
                    interstitialAdFacebook.show();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Toast.makeText(context, "Fb Ads have some error", Toast.LENGTH_SHORT).show();
                    interstitialAdFacebook.destroy();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    interstitialAdFacebook.destroy();
                }
            };

            // The listener is attached through the load config; nothing is requested until loadAd
            // below is called.
            InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = interstitialAdFacebook
                    .buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build();
            interstitialAdFacebook.loadAd(interstitialLoadAdConfig);
        }
    }

    /**
     * Callback for showInterstitialAd, called just before the ad is shown; it is not called when
     * the ad is skipped or fails to load.
     */
    public interface AdLoadListener {
        void onAdLoaded();

    }

    public static void showInterstitialAd(final Activity context, final AdLoadListener adListener) {
        boolean isPurchasePreium = AudioMarketplaceRepository.isPremiumPurchased(context);
        if (!isPurchasePreium && !SharedPreferencesHelper.isAppTimeIsLess(context)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(context, INTERSTITIAL_AD_UNIT_ID_PROD, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    // The listener runs before show, so the caller can react before the
                    // full-screen ad covers the activity.
                    adListener.onAdLoaded();
                    interstitialAd.show(context);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // On failure only the base method runs; adListener is not told, so a caller
                    // waiting on onAdLoaded gets no signal at all.
                    super.onAdFailedToLoad(loadAdError);
                }
            });
        }
    }
}

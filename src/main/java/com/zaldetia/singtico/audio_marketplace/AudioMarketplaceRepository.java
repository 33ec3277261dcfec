/*
 * Reports whether premium was bought by reading the stored KEY_PREMIUM_PURCHASED preference flag,
 * passing false as the default.
 */
package com.zaldetia.singtico.audio_marketplace;

import android.content.Context;

import com.zaldetia.singtico.helpers.SharedPreferencesHelper;

public class AudioMarketplaceRepository {

    public static boolean isPremiumPurchased(Context context) {
        return SharedPreferencesHelper.getSharedPreferenceBoolean(context, "KEY_PREMIUM_PURCHASED", false);
    }
}

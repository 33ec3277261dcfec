/*
 * Gathers fixed values shared across the app: volume and BPM limits, a log tag, the recordings
 * folder path, shared-preference keys, fragment tags, premium product ids, and instrument and
 * purchase lists split by old and new users. Because it is an object, its JvmField values are
 * created once on first access and are reached as static fields from Java.
 */
package com.zaldetia.singtico.helpers

import android.os.Environment
import java.io.File

object AppConstants {

    const val MIN_VOLUME_LIMIT: Int = 0
    const val MAX_VOLUME_LIMIT: Int = 100

    const val MIN_BPM_LIMIT: Int = 10
    const val MAX_BPM_LIMIT: Int = 320

    const val TAG = "Singtico.tech"
    /**
     * Computed once from the external storage root, then Singtico and a trailing slash, so callers
     * can append file names directly.
     */
    @JvmField
    val PATH_RECORDINGS_SAVE_DIRECTORY = Environment.getExternalStorageDirectory().toString() + File.separator + "Singtico" + "/"

    object SharedPreferences {
        const val KEY_SHARED_PREFERENCES = "SINGTICO_SHARED_PREFERENCES"
        const val KEY_LOCAL_DB_POPULATED = "KEY_LOCAL_DB_POPULATED"
        const val KEY_APP_LOADING_FIRST_TIME = "KEY_APP_LOADING_FIRST_TIME"

        const val KEY_AUDIO_FILES_COPIED = "KEY_AUDIO_FILES_COPIED"
    }

    object FRAGMENT_TAGS {
        const val TAG_FRAGMENT_RAAG_LIST = "TAG_FRAGMENT_RAAG_LIST"
        const val TAG_FRAGMENT_BANDISH_LIST = "TAG_FRAGMENT_BANDISH_LIST"
    }

    /**
     * The two discount ids add a suffix to the base id, disc_10 and disc_20.
     */
    const val SINGTICO_PREMIUM_PRODUCT_ID = "singtico_premium"
    const val SINGTICO_PREMIUM_PRODUCT_ID_10_PERCENT_DISCOUNT = "singtico_premium_disc_10"
    const val SINGTICO_PREMIUM_PRODUCT_ID_20_PERCENT_DISCOUNT = "singtico_premium_disc_20"

    /**
     * Both lists hold twelve values stepping by 5, and each old-user value is ten times the
     * new-user value at the same index, e.g. 105 and 1050.
     */
    @JvmField
    val tanpuraInstrumentsForNewUser : ArrayList<Int> = arrayListOf(100, 105, 110, 115, 120, 125, 130, 135, 140, 145, 150, 155)
    @JvmField
    val tanpuraInstrumentsForOldUser : ArrayList<Int> = arrayListOf(1000, 1005, 1010, 1015, 1020, 1025, 1030, 1035, 1040, 1045, 1050, 1055)

    // Product IDs that identify items previously purchased by old users
    @JvmField
    var purchasedItemIdsForOldUser = arrayOf(
        "adha_chautal_v2", "bhajani_v2", "adha_chautal_v1", "adha_sitarkhani_v1", "bhajani_v1",
        "chautal_v1", "dadra_v1", "deepchandi_v1", "dhamar_v1", "dhumali_v1", "ektaal_v1", "farodast_v2",
        "jaitaal_v1", "jat_taal_v1", "jhaptaal_v1", "keherwa_v1", "matta_taal_v1", "pashto_v1", "rupak_v1",
        "sasthi_v1", "shiva_taal_v1", "teentaal_v1", "teevra_v1", "tilwada_v1", "metronome_v1"
    )

    // Item names matching purchasedItemIdsForOldUser, in the same order
    @JvmField
    var purchasedItemNamesForOldUser = arrayOf(
        "adha_chautal_v2", "bhajani_v2", "adha_chautal", "adha_sitarkhani", "bhajani",
        "chautal", "dadra", "deepchandi", "dhamar", "dhumali", "ektaal", "farodast",
        "jaitaal", "jat_taal", "jhaptaal", "keherwa", "matta_taal", "pashto", "rupak",
        "sasthi", "shiva_taal", "teentaal", "teevra", "tilwada", "metronome"
    )
}

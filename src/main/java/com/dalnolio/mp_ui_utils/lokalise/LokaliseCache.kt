/*
 * Stores resolved strings, texts and quantity strings for the caching resources.
 */
package com.dalnolio.mp_ui_utils.lokalise

import android.util.SparseArray
import java.util.Locale

/**
 * Cache of resolved strings, texts and quantity strings; cleared whenever the locale changes.
 */
class LokaliseCache {

    @Volatile
    private var locale: Locale? = null

    val stringCacheArray = SparseArray<String>()
    val textCacheArray = SparseArray<CharSequence>()
    /**
     * Keys pair the resource id with the quantity, so the same plural at 1 and at 2 is stored as
     * two entries.
     */
    val quantityCacheMap = mutableMapOf<Pair<Int, Int>, String>()

    @Synchronized
    fun setLocale(locale: Locale) {
        // The first call always clears because the stored locale starts as null, and repeating the
        // same locale keeps every entry.
        if (this.locale != locale) {
            this.locale = locale
            clear()
        }
    }

    private fun clear() {
        stringCacheArray.clear()
        textCacheArray.clear()
        quantityCacheMap.clear()
    }
}

/*
 * Memoises string, text and quantity-string lookups in the Koin-provided LokaliseCache and falls
 * back to the Lokalise parent resources on a miss. The formatted variants first resolve the raw
 * string through the cached path, then format it.
 */
package com.dalnolio.mp_ui_utils.lokalise

import android.content.Context
import android.content.res.Resources
import android.os.Build
import co.lokalise.android.sdk.LokaliseResources
import java.util.Locale
import org.koin.java.KoinJavaComponent

internal class LokaliseCachingResources(
        context: Context,
        private val originalResources: Resources
) : LokaliseResources(context, originalResources) {
    /**
     * The cache is taken from the global Koin context on the first lookup, so every instance
     * shares whatever single cache Koin supplies.
     */
    private val cache: LokaliseCache by KoinJavaComponent.getKoin().inject(mode = LazyThreadSafetyMode.NONE)

    override fun getString(id: Int): String {
        // Cache misses read through the parent localising resources and store the result, so later
        // calls for the same id skip the lookup.
        return cache.stringCacheArray[id] ?: super.getString(id).also {
            cache.stringCacheArray.put(id, it)
        }
    }

    override fun getString(id: Int, vararg formatArgs: Any?): String {
        // Formats with the configuration's first locale, so "%.1f" with 1.5 gives "1,5" under a
        // German configuration.
        return String.format(locale, getString(id), *formatArgs)
    }

    /**
     * API 24+ reads the first entry of the locale list, and older versions read the single
     * deprecated locale field.
     */
    private val locale: Locale
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            originalResources.configuration.locales[0]
        else
            @Suppress("DEPRECATION") originalResources.configuration.locale

    override fun getText(id: Int): CharSequence {
        return cache.textCacheArray[id] ?: super.getText(id).also {
            cache.textCacheArray.put(id, it)
        }
    }

    override fun getText(id: Int, def: CharSequence): CharSequence {
        // Any exception thrown while resolving the id, such as an unknown resource, returns def
        // instead.
        return runCatching { getText(id) }.getOrNull() ?: def
    }

    override fun getQuantityString(id: Int, quantity: Int): String {
        return cache.quantityCacheMap.getOrPut(id to quantity) {
            // As for strings, misses here go through the parent resources.
            super.getQuantityString(id, quantity)
        }
    }

    override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any?): String {
        // This overload passes no locale, so String.format uses Locale.getDefault() rather than
        // the configuration locale.
        return String.format(getQuantityString(id, quantity), *formatArgs)
    }
}

/*
 * Reads a text asset in one go; a failed open or read is logged and becomes null.
 */
package com.dalnolio.mp_utils

import android.content.Context
import timber.log.Timber
import java.io.IOException

class AssetManager(private val context: Context) {

    /**
     * The whole asset as text, or null when there is no asset of that name.
     */
    fun loadJSONFromAssets(fileName: String): String? = try {
        // use closes the stream even when readText throws.
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (exception: IOException) {
        Timber.e(exception)
        null
    }
}

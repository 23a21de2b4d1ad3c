package com.dalnolio.mp_utils

import android.content.Context
import android.content.Intent
import android.provider.Settings

object LocationSettingsUtils {

    /**
     * Get the location settings page
     */
    fun getSettingActivityIntent(context: Context): Intent? {
        // Not every device has an activity for this settings action, so resolution is checked
        // first.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Returns null when nothing can handle the intent, so callers must handle that instead of
        // starting it.
        return if (intent.canBeHandled(context)) intent else null
    }

    /**
     * Check if the provided intent can be handled
     */
    private fun Intent.canBeHandled(context: Context) =
        resolveActivity(context.packageManager) != null
}

/*
 * Builds the trait map for a user identity and recomputes both language values on every read, so a
 * locale change shows up in the next map. The user type is always "Patient", and userId is not in
 * the map.
 */
package com.dalnolio.analytics

import android.content.res.Resources
import android.os.Build

import java.util.Locale

class UserIdentity(val userId: String, private val deploymentId: String) {

    companion object {
        private const val USER_PROP_TYPE = "user_type"
        private const val USER_PROP_DEPLOYMENT = "user_deployment_id"
        private const val APP_LANGUAGE = "app_language"
        private const val DEVICE_LANGUAGE = "device_language"
    }

    val traitProperties: Map<String, String>
        get() {
            return mapOf(
                USER_PROP_TYPE to "Patient",
                USER_PROP_DEPLOYMENT to deploymentId,
                APP_LANGUAGE to appLanguage,
                DEVICE_LANGUAGE to deviceLanguage
            )
        }

    /**
     * Default locale of the process, named in English, for example "French".
     */
    private val appLanguage: String
        get() = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH)

    /**
     * On API 24 and later this uses the first system locale; older versions use the deprecated
     * single locale field.
     */
    private val deviceLanguage: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources.getSystem().configuration.locales[0].getDisplayLanguage(Locale.ENGLISH)
        } else {
            @Suppress("DEPRECATION")
            Resources.getSystem().configuration.locale.getDisplayLanguage(Locale.ENGLISH)
        }
}

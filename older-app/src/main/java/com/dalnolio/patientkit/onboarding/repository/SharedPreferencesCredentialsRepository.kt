/*
 * Backs CredentialsRepository with a private SharedPreferences file named "credentials". Each of
 * the four properties reads its own key, returning null when the key is unset. Writes go through
 * an editor that is committed in the background with apply(). clear() empties the whole file.
 */
package com.dalnolio.patientkit.onboarding.repository

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesCredentialsRepository(context: Context): CredentialsRepository {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("credentials", Context.MODE_PRIVATE)

    override var emailValidation: String?
        get() = sharedPreferences.getString(EMAIL_VALIDATION, null)
        set(value) {
            // Writing null through putString removes the key, so the getter returns null again
            // afterwards.
            val editProfile = sharedPreferences.edit()
            editProfile.putString(EMAIL_VALIDATION, value)
            editProfile.apply()
        }

    override var phoneValidation: String?
        get() = sharedPreferences.getString(PHONE_VALIDATION, null)
        set(value) {
            val editProfile = sharedPreferences.edit()
            editProfile.putString(PHONE_VALIDATION, value)
            editProfile.apply()
        }

    override var phoneCountryCodeValidation: String?
        get() = sharedPreferences.getString(PHONE_COUNTRY_CODE_VALIDATION, null)
        set(value) {
            val editProfile = sharedPreferences.edit()
            editProfile.putString(PHONE_COUNTRY_CODE_VALIDATION, value)
            editProfile.apply()
        }

    override var cachedVerifiedEmail: String?
        get() = sharedPreferences.getString(CACHED_VERIFIED_EMAIL, null)
        set(value) {
            val editProfile = sharedPreferences.edit()
            editProfile.putString(CACHED_VERIFIED_EMAIL, value)
            editProfile.apply()
        }

    /**
     * Wipes every key in the file, including any key written by code other than these properties.
     * After apply(), reads in this process see the change at once.
     */
    override fun clear() {
        val editProfile = sharedPreferences.edit()
        editProfile.clear()
        editProfile.apply()
    }

    /**
     * Key names inside the credentials file; renaming one leaves values already stored under the
     * old key unread.
     */
    companion object {
        private const val EMAIL_VALIDATION: String = "EMAIL_VALIDATION"
        private const val PHONE_VALIDATION: String = "PHONE_VALIDATION"
        private const val PHONE_COUNTRY_CODE_VALIDATION: String = "PHONE_COUNTRY_CODE_VALIDATION"
        private const val CACHED_VERIFIED_EMAIL: String = "CACHED_VERIFIED_EMAIL"
    }
}

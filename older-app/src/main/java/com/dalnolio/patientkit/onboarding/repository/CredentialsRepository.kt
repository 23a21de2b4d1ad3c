/*
 * Declares four nullable string values kept during onboarding and a clear() that resets them.
 */
package com.dalnolio.patientkit.onboarding.repository

interface CredentialsRepository {
    var emailValidation: String?
    var phoneValidation: String?
    var phoneCountryCodeValidation: String?
    var cachedVerifiedEmail: String?

    fun clear()
}

/*
 * Sends each contact or profile request, tagged with the current session owner's identifier, to
 * CompleteProfileApi and, once it succeeds, updates locally stored flags and pending contact
 * values before calling onSuccess. The stored values link the calls: updatePhone and updateEmail
 * save the unconfirmed value and clear the other channel's, so at most one pending contact
 * remains. verifyEmail moves the pending email into cachedVerifiedEmail, and updateProfileV2
 * clears that cache when it marks the profile complete. Every failure goes straight to onError and
 * leaves stored state as it was.
 */
package com.dalnolio.patientkit.profile.complete

import com.google.common.util.concurrent.FutureCallback
import com.dalnolio.patientkit.common.PatientKitApplication
import com.dalnolio.patientkit.onboarding.repository.CredentialsRepository
import com.dalnolio.patientkit.onboarding.repository.SharedPreferencesCredentialsRepository
import com.dalnolio.patientkit.profile.ProfileV2Update
import com.dalnolio.patientkit.profile.complete.api.CompleteProfileApi
import com.dalnolio.patientkit.profile.complete.api.request.UpdateEmailRequest
import com.dalnolio.patientkit.profile.complete.api.request.UpdatePhoneRequest
import com.dalnolio.patientkit.profile.complete.api.request.VerifyEmailRequest
import com.dalnolio.patientkit.profile.complete.api.request.VerifyPhoneRequest
import com.dalnolio.patientkit.profile.repository.ProfileRepository
import com.dalnolio.patientkit.profile.repository.SharedPreferencesProfileRepository

/**
 * Defaults build the real API client and SharedPreferences-backed repositories from the
 * application context; passing other implementations replaces them.
 */
class CompleteProfileManagerImpl(
    private val completeProfileApi: CompleteProfileApi = CompleteProfileApi(),
    private val profileRepository: ProfileRepository = SharedPreferencesProfileRepository(
        PatientKitApplication.getAppContext()
    ),
    private val credentialsRepository: CredentialsRepository = SharedPreferencesCredentialsRepository(
        PatientKitApplication.getAppContext()
    )
) : CompleteProfileManager {

    /**
     * Computed on every access, so each request uses the session owner at call time rather than at
     * construction.
     */
    private val userId: String
        get() = PatientKitApplication.getSessionOwnerUser().userIdentifier

    override fun updatePhone(
        request: UpdatePhoneRequest,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // The callback's result is Unit, so only completion or failure matters.
        completeProfileApi.updatePhone(userId, request, object : FutureCallback<Unit> {
            override fun onSuccess(result: Unit?) {
                //Save flag that contact information was updated
                profileRepository.isProfileContactInformationUpdate = true
                // The number and country code are kept as a pending pair until verifyPhone clears
                // them.
                credentialsRepository.phoneValidation = request.localPhoneNumber
                credentialsRepository.phoneCountryCodeValidation = request.countryCode
                // Clearing any pending email leaves the phone as the only unconfirmed contact.
                credentialsRepository.emailValidation = null
                onSuccess()
            }

            override fun onFailure(t: Throwable) {
                // On failure no repository value is changed, so an earlier pending contact
                // survives.
                onError(t)
            }
        })
    }

    override fun verifyPhone(
        request: VerifyPhoneRequest,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        completeProfileApi.verifyPhone(userId, request, object : FutureCallback<Unit> {
            override fun onSuccess(result: Unit?) {
                //Clear phoneCountryCode and phoneNumber
                credentialsRepository.phoneValidation = null
                credentialsRepository.phoneCountryCodeValidation = null
                onSuccess()
            }

            override fun onFailure(t: Throwable) {
                onError(t)
            }
        })
    }

    override fun updateEmail(
        request: UpdateEmailRequest,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        completeProfileApi.updateEmail(userId, request, object : FutureCallback<Unit> {
            override fun onSuccess(result: Unit?) {
                //Save flag that contact information was updated
                profileRepository.isProfileContactInformationUpdate = true
                // Saved here so verifyEmail can read it back.
                credentialsRepository.emailValidation = request.emailAddress
                //Make sure there are no phone fields saved
                credentialsRepository.phoneValidation = null
                credentialsRepository.phoneCountryCodeValidation = null
                onSuccess()
            }

            override fun onFailure(t: Throwable) {
                onError(t)
            }
        })
    }

    override fun verifyEmail(
        request: VerifyEmailRequest,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        completeProfileApi.verifyEmail(userId, request, object : FutureCallback<Unit> {
            override fun onSuccess(result: Unit?) {
                // This copy must happen before the clear below; if no successful updateEmail
                // preceded it, this caches null.
                credentialsRepository.cachedVerifiedEmail = credentialsRepository.emailValidation
                //Clear email since it has now been verified
                credentialsRepository.emailValidation = null
                onSuccess()
            }

            override fun onFailure(t: Throwable) {
                onError(t)
            }
        })
    }

    override fun updateProfileV2(profileV2Update: ProfileV2Update, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        completeProfileApi.updateProfileV2(
            userId, profileV2Update, object : FutureCallback<Unit> {
                override fun onSuccess(result: Unit?) {
                    // Completing the profile ends the existing-user update state and discards the
                    // verified email cached by verifyEmail.
                    profileRepository.isExistingUserUpdate = false
                    profileRepository.isPatientProfileComplete = true
                    credentialsRepository.cachedVerifiedEmail = null
                    onSuccess()
                }

                override fun onFailure(t: Throwable) {
                    // A failed submission leaves the completion flags unchanged, so the update can
                    // be retried.
                    onError(t)
                }
            }
        )
    }
}

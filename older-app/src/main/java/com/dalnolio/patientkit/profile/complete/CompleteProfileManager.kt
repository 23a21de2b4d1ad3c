/*
 * Declares the operations for changing and confirming a user's phone number and email address and
 * for submitting a profile update. None of them returns a value: each reports its outcome only by
 * calling onSuccess, or onError with the Throwable that caused the failure.
 */
package com.dalnolio.patientkit.profile.complete

import com.dalnolio.patientkit.profile.ProfileV2Update
import com.dalnolio.patientkit.profile.complete.api.request.UpdateEmailRequest
import com.dalnolio.patientkit.profile.complete.api.request.UpdatePhoneRequest
import com.dalnolio.patientkit.profile.complete.api.request.VerifyEmailRequest
import com.dalnolio.patientkit.profile.complete.api.request.VerifyPhoneRequest

interface CompleteProfileManager {
    /**
     * The implementation stores the submitted number as pending, and verifyPhone later clears it.
     */
    fun updatePhone(request: UpdatePhoneRequest, onSuccess: () -> Unit, onError: (Throwable) -> Unit)
    fun verifyPhone(request: VerifyPhoneRequest, onSuccess: () -> Unit, onError: (Throwable) -> Unit)
    fun updateEmail(request: UpdateEmailRequest, onSuccess: () -> Unit, onError: (Throwable) -> Unit)
    fun verifyEmail(request: VerifyEmailRequest, onSuccess: () -> Unit, onError: (Throwable) -> Unit)
    fun updateProfileV2(
        profileV2Update: ProfileV2Update, onSuccess: () -> Unit, onError: (Throwable) -> Unit
    )
}

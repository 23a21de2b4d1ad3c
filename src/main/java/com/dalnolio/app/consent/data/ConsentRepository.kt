/*
 * Declares the suspending data contract for consent: loading a consent form paired with a Boolean,
 * and submitting a signature, each returning a Result that holds either the value or an Error.
 */
package com.dalnolio.app.consent.data

import android.graphics.Bitmap

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.consent.ConsentForm
import com.dalnolio.mp_networking.models.deployment.ObjIdResponse

import kotlin.Pair

interface ConsentRepository {
    suspend fun fetchConsentForm(): Result<Pair<Boolean, ConsentForm>, Error>

    suspend fun signConsent(
        signature: Bitmap?,
        consentId: String,
        firstName: String?,
        lastName: String?,
        sharingOptionType: Int
    ): Result<ObjIdResponse, Error>
}

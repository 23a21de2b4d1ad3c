/*
 * Builds the sign-up request from SignUpInfo and the configured clientId and projectId. The user's
 * names go into an attribute map and the unique code into a validation map, both under fixed keys.
 */
package com.dalnolio.app.data.converter

import com.dalnolio.app.data.model.SignUpInfo
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_networking.models.auth.SignUpRequest

class SignUpInfoToSignUpConverter(
    private val clientId: String,
    private val projectId: String
) : Converter<SignUpInfo, SignUpRequest> {

    override operator fun invoke(source: SignUpInfo): SignUpRequest {
        // The arguments are passed by position. firstName is sent both directly and inside the
        // attributes map.
        return SignUpRequest(
            clientId,
            source.method,
            projectId,
            source.firstName,
            source.email,
            source.phone,
            source.timezone,
            getUserAttributes(source),
            getValidationData(source)
        )
    }

    private fun getValidationData(signUpInfo: SignUpInfo): HashMap<String, String> {
        // Builds a new one-entry map on each call.
        return hashMapOf(KEY_ACTIVATION_CODE to signUpInfo.uniqueCode)
    }

    private fun getUserAttributes(signUpInfo: SignUpInfo): HashMap<String, String> {
        // lastName is stored under the familyName key.
        return hashMapOf(
            KEY_FAMILY_NAME to signUpInfo.lastName,
            KEY_GIVEN_NAME to signUpInfo.firstName
        )
    }

    companion object {
        const val KEY_ACTIVATION_CODE = "activationCode"
        const val KEY_FAMILY_NAME = "familyName"
        const val KEY_GIVEN_NAME = "givenName"
    }
}

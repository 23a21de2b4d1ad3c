/*
 * Builds the sign-in request from SignInInfo and adds the clientId and projectId supplied when the
 * converter is built.
 */
package com.dalnolio.app.data.converter

import com.dalnolio.app.data.model.SignInInfo
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_networking.models.auth.SignInRequest

class SignInInfoToSignInRequestConverter(
    private val clientId: String,
    private val projectId: String
) : Converter<SignInInfo, SignInRequest> {

    override operator fun invoke(source: SignInInfo): SignInRequest {
        // The arguments are passed by position, so their order must match the SignInRequest
        // constructor.
        return SignInRequest(
            clientId,
            source.confirmationCode,
            source.method,
            projectId,
            source.email,
            source.phone
        )
    }
}

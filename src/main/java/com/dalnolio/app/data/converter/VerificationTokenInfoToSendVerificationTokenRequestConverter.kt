/*
 * Builds the request that asks for a verification token to be sent. It uses the configured
 * clientId and projectId.
 */
package com.dalnolio.app.data.converter

import com.dalnolio.app.data.model.VerificationTokenInfo
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_networking.models.auth.SendVerificationTokenRequest

class VerificationTokenInfoToSendVerificationTokenRequestConverter(
    private val clientId: String,
    private val projectId: String
) : Converter<VerificationTokenInfo, SendVerificationTokenRequest> {
    override fun invoke(source: VerificationTokenInfo): SendVerificationTokenRequest {
        // The arguments are passed by position. The language is always LANGUAGE_EN, whatever the
        // source holds.
        return SendVerificationTokenRequest(
            clientId,
            LANGUAGE_EN,
            source.method,
            projectId,
            source.email,
            source.phone
        )
    }

    companion object {
        const val LANGUAGE_EN = "en"
    }

}

/*
 * Declares one Retrofit call that checks an activation code under the public path prefix rather
 * than the user-scoped extensions prefix.
 */
package com.dalnolio.mp_networking.repo.publicapi

import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.GenericErrorResponse
import com.dalnolio.mp_networking.models.auth.VerifyActivationTokenResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface PublicApi {

    @GET("public/v1beta/activation-code/{$PATH_ACTIVATION_CODE}")
    suspend fun verifyActivationToken(
        @Path(PATH_ACTIVATION_CODE) activationCode: String
    ): NetworkResponse<VerifyActivationTokenResponse, GenericErrorResponse>

    companion object {
        // Shared by the URL template and @Path so both name the same placeholder. As a const it
        // can be interpolated inside the annotation string.
        internal const val PATH_ACTIVATION_CODE = "activation_code"
    }
}

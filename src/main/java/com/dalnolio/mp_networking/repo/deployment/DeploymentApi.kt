/*
 * Declares Retrofit suspend calls that read a user's deployment configuration and post a consent
 * record to be signed. Each call returns a NetworkResponse typed with its success body and
 * GenericErrorResponse for errors.
 */
package com.dalnolio.mp_networking.repo.deployment

import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.GenericErrorResponse
import com.dalnolio.mp_networking.models.deployment.ConsentLog
import com.dalnolio.mp_networking.models.deployment.Deployment
import com.dalnolio.mp_networking.models.deployment.ObjIdResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface DeploymentApi {
    /**
     * The userId value replaces {user_id} in this relative path, which Retrofit resolves against
     * the client's base URL.
     */
    @GET("extensions/v1beta/user/{user_id}/configuration")
    suspend fun getUserConfig(
        @Path("user_id") userId: String
    ): NetworkResponse<Deployment, GenericErrorResponse>

    @POST("extensions/v1beta/user/{user_id}/consent/{consent_id}/sign")
    suspend fun signUserConsent(
        @Path("user_id") userId: String,
        @Path("consent_id") consentId: String,
        @Body body: ConsentLog
    ): NetworkResponse<ObjIdResponse, GenericErrorResponse>
}

/*
 * Retrofit call that posts a CreateUserRequest to the kardia patient path with the given id placed
 * in {user_id}. The success or error body comes back wrapped in one NetworkResponse.
 */
package com.dalnolio.mp_networking.repo.alivecore

import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.GenericErrorResponse
import com.dalnolio.mp_networking.models.alivecore.CreateUserRequest
import com.dalnolio.mp_networking.models.alivecore.CreateUserResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface AliveCoreApi {
    @POST("extensions/v1beta/kardia/patient/{user_id}")
    suspend fun createUser(
        @Path("user_id") userId: String,
        @Body body: CreateUserRequest
    ): NetworkResponse<CreateUserResponse, GenericErrorResponse>
}

/*
 * Declares Retrofit calls that list a user's key actions and post a read marker for one of them,
 * both under the user-scoped extensions path.
 */
package com.dalnolio.mp_networking.repo.keyactions

import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.GenericErrorResponse
import com.dalnolio.mp_networking.models.keyaction.KeyActionItem
import com.dalnolio.mp_networking.models.keyaction.MarkKeyActionReadRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Marked internal, so only code in this module can obtain or call it.
 */
internal interface KeyActionsApi {
    @GET("extensions/v1beta/user/{user_id}/key-action")
    suspend fun getKeyActions(
        @Path("user_id") userId: String
    ): NetworkResponse<List<KeyActionItem>, GenericErrorResponse>

    /**
     * keyActionId fills {key_action_id}; the success type is Unit, so callers learn only whether
     * the post succeeded.
     */
    @POST("extensions/v1beta/user/{user_id}/key-action/{key_action_id}")
    suspend fun markKeyActionRead(
        @Path("user_id") userId: String,
        @Path("key_action_id") keyActionId: String,
        @Body markKeyActionReadRequest: MarkKeyActionReadRequest
    ): NetworkResponse<Unit, GenericErrorResponse>
}

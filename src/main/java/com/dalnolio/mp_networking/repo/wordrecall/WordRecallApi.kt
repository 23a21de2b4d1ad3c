/*
 * Declares Retrofit suspend endpoints for a word recall test under one user's revere-test path.
 * They list tests, start a test that returns words, upload audio for one word list and finish a
 * test. The test and word list ids come from callers, and nothing here links the calls.
 */
package com.dalnolio.mp_networking.repo.wordrecall

import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.GenericErrorResponse
import com.dalnolio.mp_networking.models.wordrecall.AudioUploadModel
import com.dalnolio.mp_networking.models.wordrecall.WordRecallTest
import com.dalnolio.mp_networking.models.wordrecall.WordsList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface WordRecallApi {
    /**
     * This returns the full list of WordRecallTest records despite the method name, so any
     * counting is left to the caller.
     */
    @GET("extensions/v1beta/user/{user_id}/revere-test/")
    suspend fun getCompletedTestCount(
            @Path("user_id") userId: String
    ): NetworkResponse<List<WordRecallTest>, GenericErrorResponse>

    /**
     * This is sent as a POST with no body despite the name getWords, and the reply is parsed as a
     * WordsList.
     */
    @POST("extensions/v1beta/user/{user_id}/revere-test/start/")
    suspend fun getWords(
        @Path("user_id") userId: String
    ): NetworkResponse<WordsList, GenericErrorResponse>

    /**
     * All three path segments must be filled, and the AudioUploadModel is serialized as the
     * request body.
     */
    @POST("extensions/v1beta/user/{user_id}/revere-test/{test_id}/words/{word_list_id}/audio/")
    suspend fun uploadAudio(
        @Path("user_id") userId: String,
        @Path("test_id") testId: String,
        @Path("word_list_id") wordListId: String,
        @Body body : AudioUploadModel
    ): NetworkResponse<Unit, GenericErrorResponse>

    @POST("extensions/v1beta/user/{user_id}/revere-test/{test_id}/finish")
    suspend fun finishTest(
            @Path("user_id") userId: String,
            @Path("test_id") testId: String
    ): NetworkResponse<Unit, GenericErrorResponse>
}

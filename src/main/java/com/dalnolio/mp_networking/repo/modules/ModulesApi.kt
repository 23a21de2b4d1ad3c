/*
 * Declares Retrofit calls for module results: searching a module's stored results, sending new
 * primitives, listing completed Revere tests and requesting aggregated results. Each call returns
 * a NetworkResponse with GenericErrorResponse as the error type.
 */
package com.dalnolio.mp_networking.repo.modules

import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.GenericErrorResponse
import com.dalnolio.mp_networking.models.RetrievePrimitiveResponseItem
import com.dalnolio.mp_networking.models.modules.AggregateModuleResultsRequest
import com.dalnolio.mp_networking.models.modules.AggregatedModuleResultItem
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import com.dalnolio.mp_networking.models.modules.PrimitiveResponse
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveRequest
import com.dalnolio.mp_networking.models.wordrecall.WordRecallTest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Result searches and aggregation both use POST with a request body. The aggregate path is the
 * only one in this interface without a user_id segment.
 */
interface ModulesApi {
    /**
     *  Searches the results of a module for the user
     */
    @POST("extensions/v1beta/user/{user_id}/module-result/{module_id}/search")
    suspend fun fetchResult(
        @Path("user_id") userId: String,
        @Path("module_id") moduleId: String,
        @Body request: RetrievePrimitiveRequest
    ): NetworkResponse<RetrievePrimitiveResponseItem, GenericErrorResponse>

    @POST("extensions/v1beta/user/{user_id}/module-result/{module_id}")
    suspend fun sendResult(
        @Path("user_id") userId: String,
        @Path("module_id") moduleId: String,
        @Query("moduleConfigId") moduleConfigId: String? = null,
        @Body primitives: List<@JvmSuppressWildcards PrimitiveCreate>
    ): NetworkResponse<PrimitiveResponse, GenericErrorResponse>

    /**
     *  Get Revere  Tests
     */
    @GET("extensions/v1beta/user/{user_id}/revere-test/")
    suspend fun getRevereCompletedTests(
        @Path("user_id") userId: String
    ): NetworkResponse<List<WordRecallTest>, GenericErrorResponse>

    /**
     *  Perform Module Aggregation
     *  Get aggregated module results for Single/ Multiple Module data
     */
    @POST("extensions/v1beta/aggregate")
    suspend fun fetchAggregateResult(
        @Body aggregateModuleResultsRequest: AggregateModuleResultsRequest
    ): NetworkResponse<List<AggregatedModuleResultItem>, GenericErrorResponse>
}

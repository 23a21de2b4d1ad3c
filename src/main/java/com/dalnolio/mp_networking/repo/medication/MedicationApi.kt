/*
 * Declares Retrofit calls for a user's medications, all sent as POST requests under that user's
 * medication path. Create and update return an ObjIdResponse, while retrieval returns a list.
 */
package com.dalnolio.mp_networking.repo.medication

import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.GenericErrorResponse
import com.dalnolio.mp_networking.models.deployment.ObjIdResponse
import com.dalnolio.mp_networking.models.medication.CreateMedication
import com.dalnolio.mp_networking.models.medication.Medication
import com.dalnolio.mp_networking.models.medication.RetrieveMedication
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrieval uses POST with a RetrieveMedication body rather than GET, so its criteria travel in
 * the request body. Update sends the whole Medication to the path that carries its id. The
 * trailing slash on createMedication's path is kept in the request URL as written.
 */
interface MedicationApi {
    /**
     *  Creates a new medication item/object
     */
    @POST("extensions/v1beta/user/{user_id}/medication/")
    suspend fun createMedication(
        @Path("user_id") userId: String,
        @Body body: CreateMedication
    ): NetworkResponse<ObjIdResponse, GenericErrorResponse>

    /**
     *  Retrieves the user's medications
     */
    @POST("extensions/v1beta/user/{user_id}/medication/retrieve")
    suspend fun getMedications(
        @Path("user_id") userId: String,
        @Body body: RetrieveMedication
    ): NetworkResponse<List<Medication>, GenericErrorResponse>


    /**
     *  Updates the medication item/object
     */
    @POST("extensions/v1beta/user/{user_id}/medication/{medication_id}")
    suspend fun updateMedication(
        @Path("user_id") userId: String,
        @Path("medication_id") medicationId: String,
        @Body body: Medication
    ): NetworkResponse<ObjIdResponse, GenericErrorResponse>
}

/*
 * Retrofit call that searches a user's appointments. It sends an AppointmentRequest body with PUT
 * to a path holding the user id, and yields the list of matches or a GenericErrorResponse inside a
 * NetworkResponse.
 */
package com.dalnolio.mp_networking.repo.appointment

import com.dalnolio.mp_networking.base.NetworkResponse
import com.dalnolio.mp_networking.models.GenericErrorResponse
import com.dalnolio.mp_networking.models.appointment.Appointment
import com.dalnolio.mp_networking.models.appointment.AppointmentRequest
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

interface AppointmentApi {
    @PUT("extensions/v1beta/user/{user_id}/appointment/search")
    suspend fun getAppointments(
        @Path("user_id") userId: String,
        @Body body: AppointmentRequest
    ): NetworkResponse<List<Appointment>, GenericErrorResponse>

}

/*
 * Fetches one user's appointments for the current local day and turns the networking layer's
 * response into a Result. getAppointments builds the request window from the device clock and
 * zone, then calls the API once. It then tests the response kinds in a fixed order: success,
 * network, timeout, API, unknown. The first predicate that matches decides the outcome, and a
 * response that matches none becomes a generic Unknown error.
 */
package com.dalnolio.app.data.remote

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_networking.ext.getApiError
import com.dalnolio.mp_networking.ext.getNetworkError
import com.dalnolio.mp_networking.ext.getSuccessBody
import com.dalnolio.mp_networking.ext.getTimeoutError
import com.dalnolio.mp_networking.ext.getUnknownError
import com.dalnolio.mp_networking.ext.isApiError
import com.dalnolio.mp_networking.ext.isNetworkError
import com.dalnolio.mp_networking.ext.isSuccess
import com.dalnolio.mp_networking.ext.isTimeoutError
import com.dalnolio.mp_networking.ext.isUnknownError
import com.dalnolio.mp_networking.models.appointment.Appointment
import com.dalnolio.mp_networking.models.appointment.AppointmentRequest
import com.dalnolio.mp_networking.repo.appointment.AppointmentApi
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

class AppointmentRemoteDataSource(private val appointmentApi: AppointmentApi) {

    suspend fun getAppointments(
        userId: String
    ): Result<List<Appointment>, Error> {
        // The window covers today only, from the first to the last instant of the local date, both
        // taken in the system default time zone.
        val startDate = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()
        // LocalTime.MAX is 23:59:59.999999999, so the end instant is the last nanosecond of today.
        // In a zone at UTC+2, for example, the window runs from 22:00 UTC of the previous day to
        // just before 22:00 UTC today.
        val endDate = LocalDate.now().atTime(LocalTime.MAX).atZone(ZoneId.systemDefault()).toInstant()
        val body = AppointmentRequest(endDate, startDate)

        val result = appointmentApi.getAppointments(userId, body)

        return if (result.isSuccess()) {
            val successBody = result.getSuccessBody<List<Appointment>>()
            // If the success body is null, requireNotNull throws IllegalArgumentException rather
            // than returning an Err.
            Ok(requireNotNull(result.getSuccessBody<List<Appointment>>()))
        } else if (result.isNetworkError()) {
            Err(Error.Connection(result.getNetworkError()))
        } else if (result.isTimeoutError()) {
            Err(Error.Connection(result.getTimeoutError()))
        } else if (result.isApiError()) {
            val errorBody = result.getApiError().first
            val errorCode = result.getApiError().second
            // A null error body still produces a message, "Code: null - Msg: null", because the
            // safe calls render null into the template; the separate errorCode is passed alongside
            // it.
            Err(Error.Api(Throwable("Code: ${errorBody?.code} - Msg: ${errorBody?.message}"), errorCode))
        } else if (result.isUnknownError()) {
            Err(Error.Unknown(result.getUnknownError()))
        } else {
            Err(Error.Unknown(Throwable("Unknown response")))
        }
    }
}

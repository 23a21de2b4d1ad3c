/*
 * Fetches the user's appointments from the remote source, using the uid stored in preferences as
 * its only input.
 */
package com.dalnolio.app.data.local

import com.github.michaelbull.result.Result
import com.dalnolio.app.data.remote.AppointmentRemoteDataSource
import com.dalnolio.error.Error
import com.dalnolio.mp_networking.models.appointment.Appointment
import com.dalnolio.mp_utils.PreferencesManager

class AppointmentRepository(
    private val preferencesManager: PreferencesManager,
    private val appointmentRemoteDataSource: AppointmentRemoteDataSource
) {
    /**
     * Errors from the remote source are returned unchanged, and nothing is cached or read locally
     * here.
     */
    suspend fun getAppointments(): Result<List<Appointment>, Error> =
        appointmentRemoteDataSource.getAppointments(preferencesManager.uid)
}

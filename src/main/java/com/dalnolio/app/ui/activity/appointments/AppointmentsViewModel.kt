/*
 * Loads appointments from AppointmentRepository once, when the view model is constructed, and
 * exposes the result read-only through appointments.
 */
package com.dalnolio.app.ui.activity.appointments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.dalnolio.app.data.local.AppointmentRepository
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.mp_networking.models.appointment.Appointment
import timber.log.Timber

class AppointmentsViewModel(
    private val appointmentRepository: AppointmentRepository
) : BaseViewModel() {

    private val _appointments = MutableLiveData<List<Appointment>>()
    val appointments: LiveData<List<Appointment>>
        get() = _appointments

    init {
        // The callback assigns with value, which LiveData allows only on the main thread. On Err
        // the error is logged and appointments keeps no value, so observers are never called.
        ioToUi(
            executor = { appointmentRepository.getAppointments() },
            uiCallback = {
                when(it) {
                    is Ok -> {
                        _appointments.value = it.value
                    }
                    is Err -> Timber.e(it.error.throwable)
                }
            }
        )
    }
}

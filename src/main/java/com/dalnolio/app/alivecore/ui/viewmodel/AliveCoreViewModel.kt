/*
 * Creates a user from an email and a date of birth through the repository and publishes the
 * outcome on a LiveData as a State wrapped in an Event. createUser runs the repository call
 * through ioToUi and passes the result to a handler. The handler turns success into a success
 * event with the returned string and failure into an error event with a message string.
 */
package com.dalnolio.app.alivecore.ui.viewmodel

import android.content.res.Resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.alivecore.data.impl.AliveCoreRepositoryImpl
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.ext.setErrorEvent
import com.dalnolio.ext.setSuccessEvent

import org.threeten.bp.LocalDate

class AliveCoreViewModel(
    private val resources: Resources,
    private val aliveCoreRepositoryImpl: AliveCoreRepositoryImpl
) : BaseViewModel() {

    private val _onUserCreated = MutableLiveData<Event<State<String>>>()
    val getOnUserCreated: LiveData<Event<State<String>>> get() = _onUserCreated

    fun createUser(email: String, dob: LocalDate) {
        ioToUi({
            aliveCoreRepositoryImpl.createUser(email, dob)
        }, { result ->
            handleConsentFormResult(result)
        })
    }

    private fun handleConsentFormResult(result: Result<String, Error?>) {
        when (result) {
            is Ok -> {
                _onUserCreated.setSuccessEvent(result.value)
            }
            is Err -> {
                // A connection error becomes the localized internet error text. Any other error is
                // reported through its toString, so a null error yields the text "null".
                when (result.error) {
                    is Error.Connection -> {
                        _onUserCreated.setErrorEvent(resources.getString(R.string.internet_error))
                    }
                    else -> {
                        _onUserCreated.setErrorEvent(result.error.toString())
                    }
                }
            }
        }
    }

}

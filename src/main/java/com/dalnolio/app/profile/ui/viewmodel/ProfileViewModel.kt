/*
 * Loads the user profile and performs logout for the profile screen. In both, the repository call
 * runs in the first ioToUi block and the second block receives the result. Outcomes reach the UI
 * only through the exposed LiveData, and logout is signalled as a one-shot Event.
 */
package com.dalnolio.app.profile.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.dalnolio.Event
import com.dalnolio.app.profile.data.ProfileRepositoryImpl
import com.dalnolio.app.support.AppSupport
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.mp_model.User

import kotlinx.coroutines.delay

import timber.log.Timber

class ProfileViewModel(
    private val profileRepositoryImpl: ProfileRepositoryImpl,
    private val appSupport: AppSupport?
) : BaseViewModel() {

    private val _user = MutableLiveData<User>()
    private val _logout = MutableLiveData<Event<Unit>>()

    val user: LiveData<User>
        get() = _user

    val logoutEvent: LiveData<Event<Unit>>
        get() = _logout

    fun refresh() {
        ioToUi({
            profileRepositoryImpl.fetchUserData()
        }, {
            // A failed fetch is only logged, so _user keeps its previous value and observers see
            // no change.
            when (it) {
                is Ok -> {
                    _user.value = it.value
                }
                is Err -> {
                    Timber.e(it.error.throwable)
                }
            }
        })
    }

    fun logout(shouldHaveDelay: Boolean = false) {
        ioToUi({
            profileRepositoryImpl.logout()
            appSupport?.logOut()
            // The optional one-second wait comes before the Event is posted. Observers therefore
            // react only after both logouts and the wait have finished.
            if (shouldHaveDelay) delay(1000)
        }, {
            _logout.value = Event(Unit)
        })
    }
}

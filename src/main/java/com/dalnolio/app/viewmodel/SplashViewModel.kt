/*
 * Runs the splash profile check: authProfile asks the repository and publishes the outcome as a
 * State in _userId. A success carries the repository's Boolean and String pair, and a failure
 * carries an error message.
 */
package com.dalnolio.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.State
import com.dalnolio.app.data.local.SplashRepository
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.ext.setError
import com.dalnolio.ext.setSuccess

class SplashViewModel constructor(
    private val splashRepository: SplashRepository
) : BaseViewModel() {

    private val _userId = MutableLiveData<State<Pair<Boolean, String>>>()
    fun getGetUserId(): LiveData<State<Pair<Boolean, String>>> = _userId

    fun authProfile() {
        ioToUi({ splashRepository.authProfile() }, { handleAuthProfileResult(it) })
    }

    private fun handleAuthProfileResult(result: Result<Pair<Boolean, String>, Error>) {
        when (result) {
            is Ok -> _userId.setSuccess(result.value)
            is Err -> {
                // If the throwable or its message is missing, the error text is empty rather than
                // null.
                _userId.setError(result.error.throwable?.localizedMessage.orEmpty())
            }
        }
    }

}

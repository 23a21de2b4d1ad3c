/*
 * Loads a consent form and submits a signed consent through ConsentRepositoryImpl, publishing each
 * outcome on LiveData as an Event wrapping a State. fetchConsentForm and signConsent pass a
 * repository call and a result handler to ioToUi. The handler then maps the Result: Ok becomes a
 * success event and Err becomes an error event. An Err carrying Error.Connection uses the
 * localized internet_error string from Resources; any other Err uses the error's toString().
 */
package com.dalnolio.app.consent.ui.viewmodel

import android.content.res.Resources
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.consent.data.impl.ConsentRepositoryImpl
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.error.Error
import com.dalnolio.ext.setErrorEvent
import com.dalnolio.ext.setSuccessEvent
import com.dalnolio.mp_model.consent.ConsentForm
import com.dalnolio.mp_networking.models.deployment.ObjIdResponse

class ConsentViewModel(private val resources: Resources,
                       private val consentRepository: ConsentRepositoryImpl)
                       : BaseViewModel() {

    /**
     * On success this emits the repository's Boolean/ConsentForm pair unchanged; on failure it
     * emits an error message string.
     */
    private val _consentForm = MutableLiveData<Event<State<Pair<Boolean, ConsentForm>>>>()
    val getConsentForm: LiveData<Event<State<Pair<Boolean, ConsentForm>>>>
        get() = _consentForm

    /**
     * When this is non-null, fetchConsentForm emits it directly and skips the repository call.
     */
    private var consentForm: Pair<Boolean, ConsentForm>? = null

    fun fetchConsentForm() {
        // Serve the held form if present, otherwise load it from the repository
        consentForm?.let {
            _consentForm.setSuccessEvent(it)
        } ?: run {
            ioToUi({
                consentRepository.fetchConsentForm()
            }, {
                handleConsentFormResult(it)
            })
        }
    }

    private fun handleConsentFormResult(result: Result<Pair<Boolean, ConsentForm>, Error>) {
        when (result) {
            is Ok -> {
                _consentForm.setSuccessEvent(result.value)
            }
            is Err -> {
                // Only connection errors get a localized message. For every other Error, the text
                // shown depends entirely on that error's toString().
                if (result.error is Error.Connection) {
                    _consentForm.setErrorEvent(resources.getString(R.string.internet_error))
                } else {
                    _consentForm.setErrorEvent(result.error.toString())
                }
            }
        }
    }

    private val _onConsentSigned = MutableLiveData<Event<State<Boolean>>>()
    val onConsentSigned: LiveData<Event<State<Boolean>>>
        get() = _onConsentSigned

    /**
     * All arguments, including a null signature or null name parts, are passed to the repository
     * as is; this method does no validation.
     */
    fun signConsent(
        signature: Bitmap?,
        consentId: String,
        firstName: String?,
        lastName: String?,
        sharingOptionType: Int
    ) {
        ioToUi({
            consentRepository.signConsent(
                signature,
                consentId,
                firstName,
                lastName,
                sharingOptionType
            )
        }, { result ->
            handleSignConsentResult(result)
        })
    }

    private fun handleSignConsentResult(result: Result<ObjIdResponse, Error>) {
        when (result) {
            is Ok -> {
                // A call that returns counts as signed only if the response id is non-null. An Ok
                // with a null id is reported with the generic error message, so observers see a
                // failure.
                if (result.value.id != null) {
                    _onConsentSigned.setSuccessEvent(true)
                } else {
                    _onConsentSigned.setErrorEvent(resources.getString(R.string.common_error_generic_message)
                    )
                }
            }
            is Err -> {
                // This uses the same error-to-message mapping as handleConsentFormResult, but
                // publishes to the signing LiveData.
                if (result.error is Error.Connection) {
                    _onConsentSigned.setErrorEvent(resources.getString(R.string.internet_error)
                    )
                } else {
                    _onConsentSigned.setErrorEvent(result.error.toString())
                }
            }
        }
    }
}

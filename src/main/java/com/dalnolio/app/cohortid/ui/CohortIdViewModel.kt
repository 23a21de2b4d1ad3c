/*
 * Checks a typed cohort ID whose last character is a check letter and the rest a number. It
 * publishes either a success or an error message as a one-shot event for the screen to observe.
 */
package com.dalnolio.app.cohortid.ui

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.BaseViewModel
import com.dalnolio.ext.setErrorEvent
import com.dalnolio.ext.setSuccessEvent

class CohortIdViewModel(
    private val resources: Resources,
    private val checksumCalculator: ChecksumCalculator
) : BaseViewModel() {

    private val _cohortIdResult = MutableLiveData<Event<State<Boolean>>>()
    val cohortIdResult: LiveData<Event<State<Boolean>>> = _cohortIdResult

    fun verifyFenlandCohortId(cohortId: String) {
        // "123Q" becomes 123. A single character or a non-numeric prefix gives null, which is
        // reported as invalid.
        val cohortIdNumber = cohortId.dropLast(1).toIntOrNull()
        cohortIdNumber?.let {
            verifyChecksumLetter(cohortId, it)
        } ?: run { setInvalidIdResult() }
    }

    private fun verifyChecksumLetter(cohortId: String, cohortIdNumber: Int) {
        val checksum = cohortId.takeLast(1)
        // The comparison ignores case, so "123q" passes. A null letter from the calculator never
        // equals true, so it is invalid.
        if (checksumCalculator.calculate(cohortIdNumber)?.toString()?.equals(checksum, ignoreCase = true) == true) {
            setValidIdResult()

        } else {
            setInvalidIdResult()
        }
    }

    private fun setValidIdResult() {
        _cohortIdResult.setSuccessEvent(true)
    }

    private fun setInvalidIdResult() {
        _cohortIdResult.setErrorEvent(resources.getString(R.string.error_invalid_cohort_id))
    }

}

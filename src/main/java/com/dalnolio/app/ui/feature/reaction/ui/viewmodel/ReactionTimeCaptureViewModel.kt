/*
 * Holds the latest captured reaction duration and exposes it to observers as read-only LiveData.
 */
package com.dalnolio.app.ui.feature.reaction.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import org.threeten.bp.Duration

class ReactionTimeCaptureViewModel : ViewModel() {

    private val _capturedResultLiveData = MutableLiveData<Duration>()
    val captureResultLiveData: LiveData<Duration>
        get() = _capturedResultLiveData

    fun onResultCaptured(duration: Duration) {
        // Assigning value directly means this must be called on the main thread.
        _capturedResultLiveData.value = duration
    }
}

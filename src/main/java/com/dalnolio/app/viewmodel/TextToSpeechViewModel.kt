/*
 * Wraps a Tts engine for a screen by forwarding the initialise, speak, stop and shutdown calls and
 * by turning the engine's callbacks into LiveData. ttsConnect must be called to attach the
 * listeners, or ttsInitialised and ttsSpeakingDone never change.
 */
package com.dalnolio.app.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_utils.tts.Tts

class TextToSpeechViewModel(private val tts: Tts) : BaseViewModel() {

    private val _ttsInitialised = MutableLiveData<Boolean>()
    val ttsInitialised: LiveData<Boolean>
        get() = _ttsInitialised
    private val _ttsSpeakingDone = MutableLiveData<Boolean>()
    val ttsSpeakingDone: LiveData<Boolean>
        get() = _ttsSpeakingDone

    /**
     * The listeners are kept as fields so every ttsConnect attaches the same instances, and
     * postValue lets the callbacks run off the main thread.
     */
    private val ttsInitialiseListener = object : Tts.InitialiseListener {
        override fun onTtsInitialised() {
            _ttsInitialised.postValue(true)
        }
    }
    private val ttsSpeakListener = object : Tts.SpeakListener {
        // The utteranceId is ignored, and this class never resets the value to false, so observers
        // only ever see true.
        override fun onSpeakFinished(utteranceId: String?) {
            _ttsSpeakingDone.postValue(true)
        }
    }

    fun isTtsInitialised(): Boolean {
        return tts.state == Tts.State.INITIALISED
    }

    fun isNotStarted(): Boolean {
        return tts.state == Tts.State.NOT_INITIALISED
    }

    fun ttsInitialise(context: Context) {
        tts.initialise(context)
    }

    fun ttsConnect() {
        tts.initialiseListener = ttsInitialiseListener
        tts.speakListener = ttsSpeakListener
    }

    fun ttsSpeak(text: String, utteranceId: String? = null) {
        tts.speak(text, utteranceId)
    }

    fun ttsStop() {
        tts.stop()
    }

    fun ttsShutdown() {
        tts.shutDown()
    }

}

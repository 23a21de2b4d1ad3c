package com.dalnolio.mp_utils.tts

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.util.Locale
import timber.log.Timber

/**
 * A class that deals with Android's TextToSpeech. Needs to be initialised to work and must be
 * done asynchronously. It is advised to wait for initialised status to proceed.
 *
 */
class Tts {

    private var tts: TextToSpeech? = null

    enum class State {
        NOT_INITIALISED,
        INITIALISING,
        INITIALISED
    }

    var state = State.NOT_INITIALISED

    // these interfaces can be expanded to include more utterance states, like onError etc.
    interface InitialiseListener{
        fun onTtsInitialised()
    }

    var initialiseListener: InitialiseListener? = null

    interface SpeakListener{
        fun onSpeakFinished(utteranceId: String?)
    }

    var speakListener: SpeakListener? = null

    private val utteranceProgressListener = object: UtteranceProgressListener(){
        override fun onDone(utteranceId: String?) {
            Timber.d("UtteranceProgressListener: onDone")
            // Errors also report as finished, so a chain of utterances keeps advancing when one
            // fails.
            speakListener?.onSpeakFinished(utteranceId)
        }

        override fun onError(utteranceId: String?) {
            Timber.d("UtteranceProgressListener: onError")
            speakListener?.onSpeakFinished(utteranceId)
        }

        override fun onStart(utteranceId: String?) {
            Timber.d("UtteranceProgressListener: onStart")
        }
    }

    fun initialise(context: Context) {
        // Set before the engine exists; callers should wait for onTtsInitialised rather than poll
        // for tts.
        state = State.INITIALISING
        tts = TextToSpeech(context, TextToSpeech.OnInitListener { status ->
                if (status != TextToSpeech.SUCCESS){
                    // Initialization failed.
                    onTtsInitFailure()
                } else {
                    onTtsInitSuccess()
                }
            // Runs after success or failure, so state reaches INITIALISED even when tts was
            // cleared and every later call is a no-op.
            onTtsInitComplete()
        })
    }

    private fun onTtsInitSuccess() {
        if (isDefaultLocaleAvailable()) {
            requireTts().language = Locale.getDefault()
            requireTts().setOnUtteranceProgressListener(utteranceProgressListener)
        } else {
            Timber.d("Text to speech locale not available")
            // Dropping the engine here makes speak and stop silently do nothing rather than speak
            // in an unsupported language.
            tts = null
        }
    }

    private fun onTtsInitFailure() {
        Timber.d("Text to speech init failed")
        tts = null
    }

    /**
     * isLanguageAvailable returns negative codes for missing data or unsupported languages; zero
     * and above mean some level of support.
     */
    private fun isDefaultLocaleAvailable() = requireTts().isLanguageAvailable(Locale.getDefault()) >= 0

    private fun requireTts() = tts ?: throw IllegalArgumentException("Required value was null.")

    private fun onTtsInitComplete(){
        state = State.INITIALISED
        initialiseListener?.onTtsInitialised()
    }

    @Suppress("unused")
    fun shutDown() {
        // Resets state so initialise can be called again with a fresh engine.
        state = State.NOT_INITIALISED
        tts?.shutdown()
        tts = null
    }


    /**
     * Speaks text aloud. Must be initialised
     * @param text text to speak aloud
     * @param utteranceId will be passed to the onSpeakFinished callback. Useful in case of chained calls
     */
    @Suppress("unused")
    fun speak(text: String, utteranceId: String? = null) {
        // QUEUE_FLUSH drops anything still queued or speaking, so each call replaces the previous
        // utterance.
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId)

    }

    /**
     * Stops previous speech, if any
     */
    @Suppress("unused")
    fun stop() {
        tts?.stop()
    }

}

/*
 * Reads the speaking instructions aloud, records the user's spoken recall into a cache file,
 * uploads it and moves on according to the current word recall step. onActivityCreated styles the
 * text, wires the Next button and the observers, then starts text to speech. When speaking ends,
 * recording and the amplitude visualiser start, and the Next button is enabled one second later.
 * Tapping Next stops recording and asks the shared view model to upload the file. The upload
 * result, or an already uploaded flag, leads to navigateToNext, which picks the next screen from
 * the step. The recorder and the visualiser timer are owned here, and onPause stops both.
 */
package com.dalnolio.app.ui.fragment.wordrecall.speaking

import android.annotation.SuppressLint
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.dalnolio.Event
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.TextToSpeechViewModel
import com.dalnolio.app.viewmodel.WordRecallViewModel
import com.dalnolio.app.viewmodel.WordRecallViewModel.WordRecallStep
import com.dalnolio.ext.enable
import com.dalnolio.ext.setThrottleFirstOnClickListener
import com.dalnolio.mp_model.resource.Strings
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.Helpers
import com.visualizer.amplitude.AudioRecordView
import java.util.Timer
import java.util.TimerTask
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class SpeakingFragment : BaseFragment() {
    /**
     * Shared with the other word recall screens, so the step, the audio file and the upload flag
     * carry across them.
     */
    private val viewModel: WordRecallViewModel by sharedViewModel()
    private val ttsViewModel: TextToSpeechViewModel by viewModel()

    /**
     * Null whenever nothing is recording; stopRecording and updateVisualiser both skip work on
     * null.
     */
    private var recorder: MediaRecorder? = null
    /**
     * A var because a cancelled Timer cannot schedule again, so startVisualiser replaces it.
     */
    private var timer = Timer("Recording", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared on each creation, so the guard in navigateToNext and the failure toast treat
        // this screen's recording as not yet uploaded.
        viewModel.isAudioUploaded = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.wr_fragment_speaking, container, false)

    @SuppressLint("MissingPermission")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        updateStyle()
        setupListeners()
        setupObservers()
        // Comes after setupObservers, so the ttsSpeakingDone observer that starts recording is in
        // place before speaking begins.
        initialiseTts()
    }

    override fun onPause() {
        // Releases the microphone and stops the visualiser; recorder becomes null, so a second
        // stop does nothing.
        stopRecording()

        super.onPause()
    }

    private fun initialiseTts() {
        ttsViewModel.ttsConnect()

        readInstructions()
    }

    private fun updateStyle() {
        requireView().findViewById<TextView>(R.id.textBodyOne).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.body)
        }

        requireView().findViewById<TextView>(R.id.textBodyTwo).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.body)
        }
    }

    private fun setupListeners() {
        // Throttle-first keeps a burst of taps from starting several uploads.
        requireView().findViewById<Button>(R.id.btnNext).setThrottleFirstOnClickListener {
            onDoneClick()
        }
    }

    private fun onDoneClick() {
        // The upload is always requested; navigation waits for its result unless the flag is
        // already set.
        recordingDone()

        // move on straight away if the audio has already been uploaded
        if (viewModel.isAudioUploaded) {
            navigateToNext()
        }
    }

    private fun setupObservers() {
        ttsViewModel.ttsSpeakingDone.observe(viewLifecycleOwner, Observer { readingDone() })
        // Null events are ignored.
        viewModel.audioFileUploaded.observe(viewLifecycleOwner, Observer { it?.let(::onAudioFileUploaded) })
        viewModel.testFinished.observe(viewLifecycleOwner, ::onTestFinished)
    }

    private fun readInstructions() {
        getString(R.string.word_recall_speaking_body_text_one).run {
            ttsViewModel.ttsSpeak(this, this)
        }
    }

    private fun readingDone() {
        startRecording()

        // The Next button only becomes usable 1000 ms after recording starts; view? avoids
        // touching a destroyed view.
        Handler().postDelayed({
            view?.findViewById<Button>(R.id.btnNext)?.enable()
        }, ENABLE_DONE_BUTTON_DELAY_MS)
    }

    private fun startRecording() {
        val filePath = getFilePath()
        recorder = MediaRecorder()
        recorder?.run {
            // MediaRecorder needs the source, then the format, then the encoder, with the output
            // file set before prepare() and prepare() before start().
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // AAC at 96000 bits per second, sampled at 44100 Hz.
            setAudioEncodingBitRate(AUDIO_ENCODINGRATE)
            setAudioSamplingRate(AUDIO_SAMPLINGRATE)
            setOutputFile(filePath)

            prepare()
            start()

            startVisualiser()
            // Stores the path against the current step, ready for uploadAudioFile.
            viewModel.setCurrentAudioFile(viewModel.currentStep, filePath)
        }
    }

    private fun stopRecording() {
        // The timer is cancelled first so no visualiser tick reads maxAmplitude while the recorder
        // is being released.
        timer.cancel()
        recorder?.run {
            stop()
            reset()
            release()
        }
        recorder = null
    }

    private fun startVisualiser() {
        // Cancel the old timer, then create a fresh one to schedule on.
        timer.cancel()
        timer = Timer("Recording", false)
        timer.purge()
        // Runs at once and then every 100 ms, about ten updates a second, posting each to the UI
        // thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread { updateVisualiser() }
            }
        }, TIMER_START_DELAY, TIMER_UPDATE_DELAY)
    }

    private fun updateVisualiser() {
        recorder?.run {
            // maxAmplitude gives the peak since the previous call, so each bar is the loudest
            // sample of roughly the last 100 ms.
            requireView().findViewById<AudioRecordView>(R.id.audioRecordView).update(maxAmplitude)
        }
    }

    private fun getFilePath(): String {
        val id = viewModel.getCurrentTestId()
        val listId = viewModel.getCurrentWordListId()
        // For test id 12 and word list id 3 the file is 12-3.mp4 in the external cache directory,
        // so a retry of the same list overwrites it.
        return "${requireActivity().externalCacheDir?.absolutePath}/$id-$listId.mp4"
    }

    private fun recordingDone() {
        stopRecording()
        viewModel.uploadAudioFile()
        // The spinner stays until onAudioFileUploaded hides it.
        requireView().findViewById<Button>(R.id.btnNext).showLoading()
    }

    private fun onAudioFileUploaded(fileUploadedEvent: Event<State<Unit>>) {
        requireView().findViewById<Button>(R.id.btnNext).hideLoading()

        // Only content not yet handled is acted on, so a re-delivered event does not navigate
        // twice.
        fileUploadedEvent.getContentIfNotHandled()?.run {
            when (this) {
                is State.Success -> navigateToNext()

                is State.Failure -> {
                    // No error toast once the audio counts as uploaded.
                    if (!viewModel.isAudioUploaded) {
                        with(Helpers) { requireActivity().toast(
                            getString(R.string.word_recall_error_submit_failed),
                            ContextCompat.getColor(requireContext(), R.color.pink_light)
                        ) }
                    }
                }
                else -> Unit
            }
        }
    }

    private fun navigateToNext() {
        findNavController().currentDestination?.run {
            // Leaves unless this screen is current and the upload is done, so a late event or a
            // second tap cannot navigate twice.
            if (id != R.id.speakingFragment || !viewModel.isAudioUploaded) {
                return
            }

            // Steps one to five go to the speaking done screen, six and seven start the next
            // step's instructions, and eight ends the test.
            when (viewModel.currentStep) {
                WordRecallStep.ONE,
                WordRecallStep.TWO,
                WordRecallStep.THREE,
                WordRecallStep.FOUR,
                WordRecallStep.FIVE -> navigateToSpeakingDone()

                WordRecallStep.SIX,
                WordRecallStep.SEVEN -> navigateToSpeakingInstructions()

                WordRecallStep.EIGHT -> callTestFinished()
            }
        }
    }

    private fun navigateToSpeakingDone() {
        navigate(R.id.toSpeakingDoneFragment)
    }

    private fun navigateToSpeakingInstructions() {
        // The step advances before navigating, so the instructions screen sees the new step.
        viewModel.nextStep()
        navigate(R.id.toSpeakingInstructionsFragment)
    }

    private fun callTestFinished() {
        // The spinner covers the finish request; onTestFinished handles the result.
        requireView().findViewById<Button>(R.id.btnNext).showLoading()
        viewModel.testFinished()
    }

    private fun onTestFinished(finished: State<Unit>) {
        // Any state other than success or failure is ignored.
        if (finished is State.Success) {
            navigateToThankYou()
        } else if (finished is State.Failure) {
            with(Helpers) { requireActivity().toast(
                Strings.unknownError,
                ContextCompat.getColor(requireContext(), R.color.pink_light)
            ) }
        }
    }

    private fun navigateToThankYou() {
        // close the test activity
        requireActivity().finish()

        // Launch the thank you
        navigate(R.id.toThankYouActivity)
    }

    companion object {
        const val ENABLE_DONE_BUTTON_DELAY_MS = 1000L

        const val AUDIO_ENCODINGRATE = 96000
        const val AUDIO_SAMPLINGRATE = 44100

        const val TIMER_START_DELAY = 0L
        const val TIMER_UPDATE_DELAY = 100L
    }
}

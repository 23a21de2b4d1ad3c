/*
 * Runs a CameraX photo screen for one waist-to-height measurement shot and passes the saved
 * picture on to the next screen. After the view is created, startCamera waits for the camera
 * provider, and bindCamera then builds the preview and capture use cases from the lens, flash and
 * timer settings held in MeasurementCameraViewModel. The shutter either captures at once or starts
 * a one-second countdown. A saved photo's URI and measurement type go to the shared
 * WeistToHeightViewModel before navigating to the result screen. The timer, task and imageCapture
 * fields are shared state that snap, stopTimer and takePhoto read to decide what a click does.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera

import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightViewModel
import com.dalnolio.mp_ui_utils.base.BaseFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

internal class MeasurementCameraFragment : BaseFragment() {

    companion object {
        /**
         * Includes milliseconds, so two captures within the same second still get different cache
         * file names.
         */
        private const val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
    }

    /**
     * The type selects the overlay drawable and is passed along with the saved photo and to the
     * next destination.
     */
    private val args by navArgs<MeasurementCameraFragmentArgs>()

    private val viewModel: WeistToHeightViewModel by sharedViewModel()
    /**
     * Holds the lens, flash mode and timer option, so every bindCamera call rebuilds the use cases
     * with the user's current choices.
     */
    private val cameraViewModel: MeasurementCameraViewModel by sharedViewModel()

    /**
     * These stay null until bindCamera runs, so takePhoto does nothing if the shutter is pressed
     * before the camera is bound.
     */
    private var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    private var camera: Camera? = null
    private var cameraSelector: CameraSelector? = null

    /**
     * A non-null timerTask means a countdown is running. snap then treats the shutter as a cancel
     * button, and the timer icon does not open its menu.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * Makes sure the radio button is set from the stored option only once. After that, the user's
     * own click has already checked the right button.
     */
    private var initialTimerSelected = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_weist_to_height_measurment_camera, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startCamera()

        requireView().findViewById<ImageView>(R.id.ivOverlay).setImageResource(
            when (args.type) {
                MeasurementType.FRONT -> R.drawable.ic_camera_measurment_front_overlay
                MeasurementType.SIDE -> R.drawable.ic_camera_measurment_side_overlay
            }
        )

        subscribe()
        setListeners()
    }

    override fun onStop() {
        super.onStop()
        // Stops further countdown ticks once the fragment is no longer visible, so no tick posts
        // view updates or captures a photo in the background.
        timer?.cancel()
        timer = null
    }

    private fun subscribe() {
        cameraViewModel.timerOption.observe(
            viewLifecycleOwner,
            Observer {
                requireView().findViewById<TextView>(R.id.tvTimerType)
                    .text = when (it) {
                    TimerOption.THREE -> getString(R.string.bvi_timer_3s)
                    TimerOption.FIVE -> getString(R.string.bvi_timer_5s)
                    TimerOption.TEN -> getString(R.string.bvi_timer_10s)
                    else -> ""
                }
                if (initialTimerSelected.not()) {
                    initialTimerSelected = true
                    when (it) {
                        TimerOption.THREE -> requireView().findViewById<RadioButton>(R.id.rbTimer3s)
                        TimerOption.FIVE -> requireView().findViewById<RadioButton>(R.id.rbTimer5s)
                        TimerOption.TEN -> requireView().findViewById<RadioButton>(R.id.rbTimer10s)
                        else -> requireView().findViewById<RadioButton>(R.id.rbTimerOff)
                    }.isChecked = true
                }

            }
        )
    }

    private fun setListeners() {
        requireView().findViewById<ImageView>(R.id.ivTakePhoto).setOnClickListener {
            snap()
        }
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            this.activity?.onBackPressed()
        }
        requireView().findViewById<ImageView>(R.id.ivFlash).setOnClickListener {
            switchFlash()
        }
        requireView().findViewById<ImageView>(R.id.ivSwitchCamera).setOnClickListener {
            switchLens()
        }
        requireView().findViewById<ImageView>(R.id.ivTimer).setOnClickListener {
            // Ignored while a countdown runs, so the timer option cannot change mid-countdown.
            if (timerTask == null) {
                openTimerMenu()
            }
        }
        requireView().findViewById<ImageView>(R.id.ivTimerMenu).setOnClickListener {
            openBaseMenu()
        }
        requireView().findViewById<RadioButton>(R.id.rbTimerOff).setOnClickListener {
            switchTimerOption(TimerOption.OFF)
        }
        requireView().findViewById<RadioButton>(R.id.rbTimer3s).setOnClickListener {
            switchTimerOption(TimerOption.THREE)
        }
        requireView().findViewById<RadioButton>(R.id.rbTimer5s).setOnClickListener {
            switchTimerOption(TimerOption.FIVE)
        }
        requireView().findViewById<RadioButton>(R.id.rbTimer10s).setOnClickListener {
            switchTimerOption(TimerOption.TEN)
        }
    }

    private fun switchTimerOption(option : TimerOption) {
        // Updating the LiveData triggers the observer in subscribe, which rewrites the timer
        // label.
        cameraViewModel.setTimerOption(option)
        openBaseMenu()
    }

    /**
     * Base menu and timer menu are mutually exclusive: this and openTimerMenu set the same three
     * groups to opposite visibilities.
     */
    private fun openBaseMenu() {
        requireView().findViewById<Group>(R.id.baseMenuGroup).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.timerItemGroup).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.timerMenuGroup).visibility = View.GONE
    }

    private fun openTimerMenu() {
        requireView().findViewById<Group>(R.id.baseMenuGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.timerItemGroup).visibility = View.GONE
        requireView().findViewById<Group>(R.id.timerMenuGroup).visibility = View.VISIBLE
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        // The listener runs on the main thread once the provider future completes, so bindCamera's
        // own get() follows initialization and its view work is on the UI thread.
        cameraProviderFuture.addListener(
            {
                bindCamera()
            },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    private fun bindCamera() {
        val cameraProvider: ProcessCameraProvider =
            ProcessCameraProvider.getInstance(requireContext()).get()

        preview = Preview.Builder()
            .build()

        // Rebuilt on every bind with the stored flash mode, so switching lens keeps the flash
        // setting.
        imageCapture = ImageCapture.Builder()
            .setFlashMode(cameraViewModel.flashMode)
            .setTargetResolution(Size(600, 800))
            .build()

        // Called after imageCapture is assigned because the icon is derived from its flash mode.
        refreshFlashIcon()

        cameraSelector = CameraSelector.Builder()
            .requireLensFacing(cameraViewModel.cameraPosition)
            .build()

        try {
            // Clears the previous binding first, so rebinding from switchLens does not clash with
            // the use cases already attached.
            cameraProvider.unbindAll()

            // Bound to the fragment's lifecycle, so CameraX opens and closes the camera as the
            // fragment starts and stops.
            camera = cameraProvider.bindToLifecycle(
                this, cameraSelector!!, preview, imageCapture
            )

            preview?.setSurfaceProvider(
                requireView().findViewById<PreviewView>(R.id.viewFinder).createSurfaceProvider()
            )
        } catch (exc: Exception) {
            Timber.e(exc)
        }
    }

    private fun snap() {
        // Closes the timer menu if it was open when the shutter was pressed.
        openBaseMenu()
        if (timerTask != null) {
            stopTimer()
        } else {
            // A missing option counts as OFF, so capture is immediate.
            val timerOption = cameraViewModel.timerOption.value ?: TimerOption.OFF

            if (timerOption == TimerOption.OFF) {
                takePhoto()
            } else {
                startTimer()
            }
        }
    }

    private fun startTimer() {
        // Hides the menu and shows a stop icon on the shutter while counting down. stopTimer
        // restores both.
        requireView().findViewById<Group>(R.id.baseMenuGroup).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivTakePhoto)
            .setImageResource(R.drawable.ic_stop)
        val timerOption = cameraViewModel.timerOption.value ?: TimerOption.THREE

        timer = Timer()
        // Ticks once per second on the main thread, counting down to the photo
        timerTask = object : TimerTask() {
            // The background timer thread only posts, and stepsLeft is read and changed only
            // inside the main-thread block. With seconds of 3, the screen shows 3, 2 and 1 at 0, 1
            // and 2 seconds, and at 3 seconds stepsLeft is 0, so the photo is taken.
            var stepsLeft = timerOption.seconds
            override fun run() {
                ContextCompat.getMainExecutor(requireContext()).execute {
                    if (stepsLeft <= 0) {
                        stopTimer()
                        takePhoto()
                    }
                    requireView().findViewById<TextView>(R.id.tvTimeLeft).text =
                        stepsLeft.toString()
                    requireView().findViewById<TextView>(R.id.tvTimeLeft).visibility = View.VISIBLE
                    stepsLeft--
                }
            }
        }
        // The zero delay shows the starting number immediately, and then the task repeats every
        // 1000 ms.
        timer?.schedule(timerTask, 0, 1000)
    }

    /**
     * Both the Timer and its task are cancelled and nulled, so snap and the timer button see the
     * idle state again.
     */
    fun stopTimer() {
        timer?.cancel()
        timer = null
        timerTask?.cancel()
        timerTask = null
        requireView().findViewById<Group>(R.id.baseMenuGroup).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvTimeLeft).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivTakePhoto).setImageDrawable(null)
    }

    fun takePhoto() {

        val imageCapture = imageCapture ?: return

        // Saved to the app cache directory and named by the capture timestamp.
        val photoFile = File(
            requireContext().cacheDir,
            SimpleDateFormat(FILENAME_FORMAT, Locale.US)
                .format(System.currentTimeMillis()) + ".jpg"
        )

        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // Results are delivered on the main executor, so the callback can touch the view models
        // and navigation directly.
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    // On failure the error is only logged, and the user stays on the camera screen
                    // to try again.
                    Timber.e(exc)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // The photo must be stored before navigating, so the result screen can read it
                    // from the shared view model.
                    viewModel.setPendingPhoto(Uri.fromFile(photoFile), args.type)
                    this@MeasurementCameraFragment.toPreview()
                }
            })
    }

    private fun switchLens() {
        // Any value other than back becomes back. A new selector only takes effect through a fresh
        // bindCamera.
        cameraViewModel.cameraPosition =
            if (cameraViewModel.cameraPosition == CameraSelector.LENS_FACING_BACK) CameraSelector.LENS_FACING_FRONT
            else CameraSelector.LENS_FACING_BACK
        bindCamera()
    }

    private fun switchFlash() {
        imageCapture?.flashMode =
            imageCapture?.flashMode.let {
                if (it == ImageCapture.FLASH_MODE_OFF) {
                    ImageCapture.FLASH_MODE_ON
                } else {
                    ImageCapture.FLASH_MODE_OFF
                }
            }
        // Persisted so the next bindCamera, for example after a lens switch, reapplies it.
        cameraViewModel.flashMode = imageCapture?.flashMode ?: ImageCapture.FLASH_MODE_OFF
        refreshFlashIcon()
    }

    private fun refreshFlashIcon() {
        requireView().findViewById<ImageView>(R.id.ivFlash)
            .setImageResource(
                if (imageCapture?.flashMode == ImageCapture.FLASH_MODE_ON)
                    R.drawable.ic_flash_on else R.drawable.ic_flash_off
            )
    }

    private fun toPreview() {
        // Passes the same measurement type on, so the result screen knows which shot was taken.
        findNavController().navigate(
            MeasurementCameraFragmentDirections.actionMeasurementCameraFragmentToResultCameraFragment(
                args.type
            )
        )
    }
}

/*
 * Gates the add-media flow on the camera permission, then launches the system photo or video
 * capture app and passes the result to the host activity through AddMediaFlowBridge. The close and
 * back icons call bridge.goBack(). Both buttons call goToCamera, which either requests CAMERA or
 * goes straight to startPhotoORVideo, and onRequestPermissionsResult resumes that path after a
 * grant. The start mode from the arguments chooses photo or video, while RETAKE_PHOTO_MODE opens
 * the photo camera from onCreate without checking the permission. The photo output path is saved
 * in instance state so onActivityResult can still pass it on after the fragment is recreated.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.add

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.FileUtils
import kotlinx.android.synthetic.main.permission_info_fragment.*
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.koin.core.scope.Scope
import java.io.File
import java.io.IOException

class PermissionInfoFragment : Fragment() {

    /**
     * Recomputed in goToCamera and onRequestPermissionsResult, and read only right after it is set
     * there.
     */
    private var cameraPermissionGranted = false
    /**
     * Set when the photo output file is created or restored from saved state; reading it in
     * onActivityResult before that throws UninitializedPropertyAccessException.
     */
    private lateinit var pathToCapturedImage: String

    /**
     * The host activity is cast on first use, so a host that doesn't implement AddMediaFlowBridge
     * throws ClassCastException on the first click or result.
     */
    private val bridge: AddMediaFlowBridge by lazy { activity as AddMediaFlowBridge }
    /**
     * Bundle.getInt returns 0 when the key is absent, so this is null only when the fragment has
     * no arguments at all; 0 matches no mode and launches nothing.
     */
    private val startMode: Int? by lazy { arguments?.getInt(START_MODE_KEY) }

    @OptIn(KoinInternal::class)
    private val rootScope: Scope = KoinContextHandler.get().scopeRegistry.rootScope

    /**
     * Lazy without synchronization; it is only touched from updateStyle on the main thread.
     */
    private val styler: Styler by lazy(LazyThreadSafetyMode.NONE) {
        rootScope.get<Styler>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before identifyMode so a capture result delivered after recreation still finds
        // the path.
        savedInstanceState?.getString(CAPTURED_IMAGE_PATH_KEY)?.let { pathToCapturedImage = it }
        identifyMode()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The property is still uninitialized if no photo file was created, and reading it would
        // throw.
        if (::pathToCapturedImage.isInitialized)
            outState.putString(CAPTURED_IMAGE_PATH_KEY, pathToCapturedImage)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.permission_info_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyle()
        initListeners()
    }

    private fun updateStyle() {
        tvHeader.setTypeStyle(styler.typeStyler.largeTitle)
        tvPermissionLabel.setTypeStyle(styler.typeStyler.title2)
        tvNeedsCamera.setTypeStyle(styler.typeStyler.body)

        tvHeader.setTextColor(styler.colorStyler.greyTextColor)
        tvPermissionLabel.setTextColor(styler.colorStyler.greyTextColor)
        tvNeedsCamera.setTextColor(styler.colorStyler.darkTextColor)
    }

    private fun goToCamera() {
        // When the fragment is detached the context is null and the click does nothing.
        context?.let { context ->
            cameraPermissionGranted = ContextCompat.checkSelfPermission(
                context, android.Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
            if (!cameraPermissionGranted)
                // Requested through the fragment, so the answer arrives in this fragment's
                // onRequestPermissionsResult with code 10.
                requestPermissions(arrayOf(android.Manifest.permission.CAMERA), PERMISSION_REQUEST_CODE)
            else
                startPhotoORVideo()
        }
    }

    private fun initListeners() {
        ivClose.setOnClickListener {
            bridge.goBack()
        }
        btnGivePermission.setOnClickListener {
            goToCamera()
        }
        btnSkip.setOnClickListener {
            goToCamera()
        }
        ivPrevious.setOnClickListener {
            bridge.goBack()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Another request code or an empty grantResults (dialog dismissed) counts as denied, and a
        // denial does nothing further, so this screen stays shown.
        cameraPermissionGranted = requestCode == PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
        if (cameraPermissionGranted) {
            startPhotoORVideo()
        }
    }

    private fun identifyMode() {
        when {
            // Null, 13, 15 and 16 do nothing here; only 14 launches at creation.
            startMode == null || startMode == REGULAR_PHOTO_MODE -> {
                //nothing
            }
            startMode == RETAKE_PHOTO_MODE -> {
                // Runs during onCreate, before the view exists and without the CAMERA check done
                // in goToCamera.
                startPhotoCamera()
            }
        }

    }

    private fun startPhotoORVideo() {
        // Only 13 and 16 launch anything, so with null or 14 the buttons check or request the
        // permission and then stop.
        when {
            startMode == REGULAR_PHOTO_MODE -> {
                startPhotoCamera()
            }
            startMode == REGULAR_VIDEO_MODE -> {
                startVideoCamera()
            }
        }
    }

    private fun startPhotoCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app handles ACTION_IMAGE_CAPTURE, the method returns without feedback.
        if (cameraIntent.resolveActivity(context?.packageManager!!) != null) {
            var photoFile: File? = null
            try {
                // The file is created first so its path is known when the result comes back; on
                // IOException the camera is not launched.
                val imageFile = FileUtils.createImageFile(requireContext())
                pathToCapturedImage = imageFile.absolutePath
                photoFile = imageFile
            } catch (ex: IOException) {
                ex.printStackTrace()
                return
            }

            var photoURI: Uri? = null
            // EXTRA_OUTPUT points at the created file; if file creation failed the camera is not
            // launched.
            if (photoFile != null)
                // The authority is the package name plus ".fileprovider", so a provider with that
                // authority must be declared for getUriForFile to succeed.
                photoURI = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", photoFile)

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            startActivityForResult(cameraIntent, CAPTURE_PHOTO_FROM_CAMERA_REQUEST_CODE)
        }
    }

    private fun startVideoCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // No EXTRA_OUTPUT is set, so the capture app chooses where to store the video and returns
        // its URI in the result data.
        startActivityForResult(cameraIntent, CAPTURE_VIDEO_FROM_CAMERA_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_CANCELED counts as success; a cancel for any request code
        // navigates back.
        if (resultCode != Activity.RESULT_CANCELED) {
            when (requestCode) {
                CAPTURE_PHOTO_FROM_CAMERA_REQUEST_CODE -> {
                    // Uses the path set in startPhotoCamera or restored in onCreate.
                    bridge.openCameraImagePreviewFragment(pathToCapturedImage, ImagePreviewFragment.CAMERA_MODE)
                }
                CAPTURE_VIDEO_FROM_CAMERA_REQUEST_CODE -> {
                    bridge.pickVideoFromCamera(data?.data)
                }
                CAPTURE_PHOTO_FROM_GALLERY_REQUEST_CODE -> {
                    bridge.openGalleryImagePreviewFragment(data?.data.toString(), ImagePreviewFragment.GALLERY_MODE)
                }
            }
        } else bridge.goBack()
    }

    companion object {
        private const val CAPTURE_PHOTO_FROM_GALLERY_REQUEST_CODE = 12
        /**
         * These request codes tell apart the callbacks in onRequestPermissionsResult and
         * onActivityResult.
         */
        private const val PERMISSION_REQUEST_CODE = 10
        private const val CAPTURED_IMAGE_PATH_KEY = "captured_image_path_key"
        const val CAPTURE_PHOTO_FROM_CAMERA_REQUEST_CODE = 11
        const val CAPTURE_VIDEO_FROM_CAMERA_REQUEST_CODE = 22
        const val CAPTURE_VIDEO_FROM_GALLERY_REQUEST_CODE = 24

        const val START_MODE_KEY = "start_mode_key"
        const val REGULAR_PHOTO_MODE = 13
        const val RETAKE_PHOTO_MODE = 14
        const val RETAKE_GALLERY_MODE = 15
        const val REGULAR_VIDEO_MODE = 16

        /**
         * No arguments are set, so startMode is null and the buttons only check or request the
         * permission.
         */
        fun newInstance(): PermissionInfoFragment {
            return PermissionInfoFragment()
        }
    }
}

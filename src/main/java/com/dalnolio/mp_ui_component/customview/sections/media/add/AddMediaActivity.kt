/*
 * Runs the flow for adding a photo or video. On a fresh start it reads the launch mode from the
 * intent and starts the camera or a gallery picker, or shows a permission info screen when camera
 * permission is missing. Results arrive in onActivityResult, which shows an image or video preview
 * fragment in the single container, and a cancelled result closes the activity. The fragments call
 * back through the AddMediaFlowBridge methods to discard, to ask for a retake or to finish with
 * success. The captured photo path is kept in saved state so the camera result can still find its
 * file after recreation.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.add

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleDiscardedEvent
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.base.AbsComponentActivity
import com.dalnolio.mp_utils.FileUtils
import java.io.File
import java.io.IOException

/**
 * Started through openForResult, which stores the request code both as the start mode extra and as
 * the request code, so the caller gets the same code back in its own onActivityResult.
 */
internal class AddMediaActivity : AbsComponentActivity(),
                                  AddMediaFlowBridge {

    companion object {

        internal const val START_MODE_KEY = "start_mode_key"

        /**
         * These four codes are the start modes read from the intent, and the two gallery codes are
         * also the picker request codes; camera launches use PermissionInfoFragment's codes
         * instead.
         */
        internal const val ADD_PHOTO_FROM_CAMERA_REQUEST_CODE = 4
        internal const val ADD_PHOTO_FROM_GALLERY_REQUEST_CODE = 5
        internal const val ADD_VIDEO_FROM_CAMERA_REQUEST_CODE = 6
        internal const val ADD_VIDEO_FROM_GALLERY_REQUEST_CODE = 7

        const val URI_KEY = "uri_key"
        const val ADD_PHOTO_GALLERY_RETAKE_MODE_KEY = "photo_retake_mode_key"
        const val ADD_VIDEO_RETAKE_MODE_KEY = "video_retake_mode_key"
        /**
         * Bundle key used only to carry pathToCapturedImage through saved instance state.
         */
        private const val CAPTURED_IMAGE_PATH_KEY = "captured_image_path_key"

        /**
         * For example, openForResult(activity, ADD_VIDEO_FROM_GALLERY_REQUEST_CODE) puts 7 under
         * START_MODE_KEY and starts with request code 7, so identifyStartMode opens the video
         * picker.
         */
        fun openForResult(activity: Activity, requestId: Int) {
            val intent = Intent(activity, AddMediaActivity::class.java)
            intent.putExtra(AddMediaActivity.START_MODE_KEY, requestId)
            activity.startActivityForResult(intent, requestId)
        }

        fun openForResult(fragment: Fragment, requestId: Int) {
            val intent = Intent(fragment.context, AddMediaActivity::class.java)
            intent.putExtra(AddMediaActivity.START_MODE_KEY, requestId)
            fragment.startActivityForResult(intent, requestId)
        }
    }

    /**
     * Bundle.getInt returns 0 when the extra is absent, which matches none of the four modes, so
     * identifyStartMode launches nothing and getModuleType reports Videos.
     */
    private val startMode: Int? by lazy { intent?.extras?.getInt(START_MODE_KEY) }
    /**
     * Absolute path of the file the camera writes into. It is set just before the capture intent
     * is sent and read when the result arrives.
     */
    private lateinit var pathToCapturedImage: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_photo_activity)

        // On recreation only the saved photo path is restored, so the camera or picker is not
        // launched a second time.
        if (savedInstanceState == null) {
            identifyStartMode()
        } else {
            savedInstanceState.getString(CAPTURED_IMAGE_PATH_KEY)?.let { pathToCapturedImage = it }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The lateinit field is unset in gallery and video modes and reading it would throw, so it
        // is saved only once it has been set.
        if (::pathToCapturedImage.isInitialized) {
            outState.putString(CAPTURED_IMAGE_PATH_KEY, pathToCapturedImage)
        }
    }

    override fun onBackPressed() {
        // lastOrNull() gives null if no fragment has been added yet, such as while
        // the camera or gallery is still open.
        var activeFragment = supportFragmentManager.fragments.lastOrNull()

        // Glide's request manager fragment sits on top; use the one below it
        if (activeFragment is SupportRequestManagerFragment) {
            // Takes the second-to-last fragment: with [ImagePreviewFragment, Glide fragment],
            // lastIndex is 1, so index 0 is used.
            activeFragment = supportFragmentManager.fragments[supportFragmentManager.fragments.lastIndex - 1]
        }

        // Preview fragments handle back themselves. Anything else, including the permission screen
        // or no fragment at all, gets the default behaviour.
        when (activeFragment) {
            is ImagePreviewFragment -> {
                activeFragment.goBack()
            }
            is VideoPreviewFragment -> {
                activeFragment.goBack()
            }
            else -> super.onBackPressed()
        }
    }

    private fun identifyStartMode() {
        when (startMode) {

            ADD_PHOTO_FROM_CAMERA_REQUEST_CODE -> {
                // Without camera permission no capture intent is sent, and the permission info
                // fragment is shown in REGULAR_PHOTO_MODE instead.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                        // Ensure that there's a camera activity to handle the intent
                        if (resolveActivity(packageManager) != null) {
                            // Create the File where the photo should go
                            var photoFile: File? = null
                            try {
                                photoFile = FileUtils.createImageFile(this@AddMediaActivity)
                                // Stored before launch so that onActivityResult can hand this path
                                // to the image preview.
                                pathToCapturedImage = photoFile.absolutePath
                            } catch (ex: IOException) {
                                // Error occurred while creating the File
                                ex.printStackTrace()
                                // Leaves identifyStartMode with no camera launched and no fragment
                                // shown.
                                return
                            }

                            // A failed file creation returns above, so the camera is only
                            // launched with an output location.
                            val photoURI = photoFile?.let {
                                // Builds a content URI with the app's FileProvider authority,
                                // packageName plus ".fileprovider", which the camera receives
                                // through EXTRA_OUTPUT.
                                FileProvider.getUriForFile(
                                        this@AddMediaActivity,
                                        "$packageName.fileprovider",
                                        it
                                )
                            }

                            putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                            // Uses PermissionInfoFragment's photo capture code rather than
                            // ADD_PHOTO_FROM_CAMERA_REQUEST_CODE, and onActivityResult dispatches
                            // on that same code.
                            startActivityForResult(this, PermissionInfoFragment.CAPTURE_PHOTO_FROM_CAMERA_REQUEST_CODE)
                        }
                    }
                } else {
                    openPermissionInfoFragment(PermissionInfoFragment.REGULAR_PHOTO_MODE)
                }
            }

            ADD_PHOTO_FROM_GALLERY_REQUEST_CODE -> {
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivityForResult(this, ADD_PHOTO_FROM_GALLERY_REQUEST_CODE)
                }
            }

            // VIDEO
            ADD_VIDEO_FROM_CAMERA_REQUEST_CODE -> {
                // Video capture sets no EXTRA_OUTPUT, so the recorded video's URI is read from the
                // result intent's data.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
                        startActivityForResult(this, PermissionInfoFragment.CAPTURE_VIDEO_FROM_CAMERA_REQUEST_CODE)
                    }
                } else {
                    openPermissionInfoFragment(PermissionInfoFragment.REGULAR_VIDEO_MODE)
                }
            }

            ADD_VIDEO_FROM_GALLERY_REQUEST_CODE -> {
                Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).apply {
                    startActivityForResult(this, ADD_VIDEO_FROM_GALLERY_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * Uses replace without addToBackStack, so back from this screen falls through to the
     * activity's default handling.
     */
    override fun openPermissionInfoFragment(startMode: Int) {
        val bundle = Bundle()
        bundle.putInt(START_MODE_KEY, startMode)

        val fragment = PermissionInfoFragment.newInstance()
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.flMainContainer, fragment)
            .commit()
    }

    override fun openCameraImagePreviewFragment(
        url: String,
        mode: Int) {
        val bundle = Bundle()
        // Camera previews get a file path under "url_key", while gallery previews get a content
        // URI string under URI_KEY. Both carry the mode under "mode_key".
        bundle.putString("url_key", url)
        bundle.putInt("mode_key", mode)

        val fragment = ImagePreviewFragment.newInstance()
        fragment.arguments = bundle
        // Preview fragments go on the back stack, named by their class simple name.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flMainContainer, fragment)
            .addToBackStack(fragment::class.java.simpleName)
            .commit()
    }

    override fun openGalleryImagePreviewFragment(
        uri: String,
        mode: Int) {
        val bundle = Bundle()
        bundle.putString(URI_KEY, uri)
        bundle.putInt("mode_key", mode)

        val fragment = ImagePreviewFragment.newInstance()
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.flMainContainer, fragment)
            .addToBackStack(fragment::class.java.simpleName)
            .commit()
    }

    override fun openVideoPreviewFragment(uri: Uri) {
        val fragment = VideoPreviewFragment.newInstance(uri)
        supportFragmentManager.beginTransaction()
            .replace(R.id.flMainContainer, fragment)
            .addToBackStack(fragment::class.java.simpleName)
            .commit()
    }

    /**
     * A null URI is ignored and the current screen stays.
     */
    override fun pickVideoFromCamera(uri: Uri?) {
        uri?.let { openVideoPreviewFragment(it) }
    }

    override fun goBack() {
        // Logs the discard as Photo or Videos, derived from the start mode, then closes without
        // setting a result.
        Analytics.track(ModuleDiscardedEvent(getModuleType()))
        finish()
    }

    /**
     * For example, start mode 5 maps to Photo, while 6, 7 or an absent mode (0) map to Videos.
     */
    private fun getModuleType(): ModuleTaskType = when (startMode) {
        ADD_PHOTO_FROM_CAMERA_REQUEST_CODE, ADD_PHOTO_FROM_GALLERY_REQUEST_CODE -> ModuleTaskType.Photo
        else -> ModuleTaskType.Videos
    }

    override fun goBackImageRetake() {
        // Returns RESULT_OK with a retake flag, so the caller can tell a retake from plain
        // success, which sets no extras.
        Intent().apply {
            putExtra(ADD_PHOTO_GALLERY_RETAKE_MODE_KEY, true)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    override fun goBackVideoRetake() {
        Intent().apply {
            putExtra(ADD_VIDEO_RETAKE_MODE_KEY, true)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    override fun goBackSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera or picker closes this activity, and the caller gets the default
        // cancelled result because none was set.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish()
        } else {
            when (requestCode) {
                // pathToCapturedImage was set in identifyStartMode before the camera launched, or
                // restored from saved state if the activity was recreated in between.
                PermissionInfoFragment.CAPTURE_PHOTO_FROM_CAMERA_REQUEST_CODE -> openCameraImagePreviewFragment(pathToCapturedImage, ImagePreviewFragment.CAMERA_MODE)

                ADD_PHOTO_FROM_GALLERY_REQUEST_CODE -> {
                    openGalleryImagePreviewFragment(
                        data?.data.toString(),
                        ImagePreviewFragment.GALLERY_MODE
                    )
                }

                // Both video sources open the same preview, and a result with no data URI opens
                // nothing.
                PermissionInfoFragment.CAPTURE_VIDEO_FROM_CAMERA_REQUEST_CODE -> data?.data?.let { openVideoPreviewFragment(it) }

                ADD_VIDEO_FROM_GALLERY_REQUEST_CODE -> data?.data?.let { openVideoPreviewFragment(it) }
            }
        }
    }
}

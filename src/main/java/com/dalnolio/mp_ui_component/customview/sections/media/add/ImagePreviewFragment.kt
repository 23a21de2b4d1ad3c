/*
 * Shows a photo picked from the gallery or taken with the camera, asks for a note, and uploads the
 * photo and note through a view model taken from the Koin root scope. onViewCreated styles the
 * views, wires the listeners, starts loading the image and then observes the upload state, in that
 * order. In gallery mode the image is decoded from the uri argument into a bitmap, which is
 * uploaded later. In camera mode the image is shown from the url argument, and that url is what
 * gets uploaded. A successful upload opens a thank-you screen for a result, and an OK result is
 * reported to the hosting activity through AddMediaFlowBridge.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.add

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleCompletedEvent
import com.dalnolio.analytics.event.ModuleDiscardedEvent
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.dialogs.CloseLoosePhotoDialogFragment
import com.dalnolio.mp_ui_component.customview.dialogs.UploadBottomDialog
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_ui_component.customview.sections.media.MediaSectionViewModel
import com.dalnolio.mp_ui_component.customview.thankyou.ThankYouActivity
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.NetworkUtils
import kotlinx.android.synthetic.main.image_preview_notes_fragment.view.*
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.koin.core.scope.Scope

class ImagePreviewFragment : Fragment() {
    @OptIn(KoinInternal::class)
    private val rootScope: Scope = KoinContextHandler.get().scopeRegistry.rootScope


    /**
     * Set only in gallery mode, once Glide has decoded the uri. Submit stays disabled until then,
     * because reading this field before it is set throws.
     */
    private lateinit var bitmap: Bitmap

    /**
     * Assigned only when submit is clicked while online. Both observers read it, so they rely on a
     * submit having happened before the view model emits.
     */
    private lateinit var uploadDialog: UploadBottomDialog

    internal val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        rootScope.get<MediaSectionViewModel>()
    }

    /**
     * The hosting activity must implement AddMediaFlowBridge. The cast runs on first use, and it
     * throws there if the activity does not.
     */
    private val bridge by lazy {
        activity as AddMediaFlowBridge
    }

    /**
     * Read untyped and compared with the Int constants below. A missing argument gives null, so
     * neither branch runs and no image is loaded.
     */
    internal val mode by lazy {
        arguments?.get(MODE_KEY)
    }

    internal val cameraImageUrl by lazy {
        arguments?.getString(URL_KEY)
    }

    private val uri by lazy {
        Uri.parse(arguments?.get("uri_key") as String?)
    }

    private val styler by lazy(LazyThreadSafetyMode.NONE) {
        rootScope.get<Styler>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.image_preview_notes_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initListeners disables submit before representImage can enable it. The observers are
        // attached last.
        updateStyle()
        initListeners()
        representImage()
        observe()
    }

    private fun observe() {
        // True opens ThankYouActivity with request code 2, and its result arrives in
        // onActivityResult. False dismisses the upload dialog and shows the error text for TIMEOUT
        // (2500 ms). The delayed hide uses safe calls because the view may be gone by then.
        viewModel.wasPhotoSaved.observe(viewLifecycleOwner, Observer {
            if (it) {
                ThankYouActivity.openForResult(
                    this,
                    2
                )
            } else {
                uploadDialog.dismiss()
                view!!.tvErrorUploading.visibility = View.VISIBLE
                Handler().postDelayed({
                    view?.tvErrorUploading?.visibility = View.GONE
                }, TIMEOUT)
            }
        })
        viewModel.photoUploadingProgress.observe(viewLifecycleOwner, Observer {
            uploadDialog.setUploadingProgress(it)
        })
    }

    private fun updateStyle() {
        view!!.tvNoteLabel.setTypeStyle(styler.typeStyler.headline)
        view!!.etAddNote.setTypeStyle(styler.typeStyler.body)
        view!!.tvHeader.setTypeStyle(styler.typeStyler.largeTitle2)
        view!!.tvErrorUploading.setTypeStyle(styler.typeStyler.headline)
        view!!.tvNoteLabel.setTextColor(styler.colorStyler.darkTextColor)
        view!!.etAddNote.setTextColor(styler.colorStyler.darkTextColor)
        view!!.tvHeader.setTextColor(styler.colorStyler.greyTextColor)
        view!!.tvErrorUploading.setTextColor(styler.colorStyler.darkTextColor)
    }

    private fun representImage() {
        view!!.pbLoading.visibility = View.VISIBLE
        // Posting delays the scroll until after layout, so fullScroll can reach the bottom of the
        // content.
        view!!.svPreview.post {
            view!!.svPreview.fullScroll(View.FOCUS_DOWN)
        }

        // The image is decoded to a bitmap first. Once it is ready, submit is enabled only if the
        // note is non-blank, and the same bitmap is loaded centre-cropped into the preview. For
        // example, if the user has typed "hi" before decoding ends, submit turns on as soon as the
        // bitmap arrives.
        if (mode == GALLERY_MODE) {
            view!!.btnSubmit.isEnabled = false
            val target = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    this@ImagePreviewFragment.bitmap = resource
                    this@ImagePreviewFragment.view!!.pbLoading.visibility = View.GONE
                    this@ImagePreviewFragment.view!!.btnSubmit.isEnabled =
                        !this@ImagePreviewFragment.view!!.etAddNote.text.toString().isBlank()
                    Glide.with(this@ImagePreviewFragment)
                        .load(resource)
                        .centerCrop()
                        .into(this@ImagePreviewFragment.view!!.ivPreview)
                }

                // Nothing is released here, because the decoded bitmap stays in the bitmap field
                // for the upload.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            }
            Glide.with(this).asBitmap().load(uri).into(target)
        } else if (mode == CAMERA_MODE) {
            showImage()
        }
    }

    /**
     * Both listener callbacks return true, which tells Glide the event is handled so it does not
     * touch ivPreview itself. The bitmap is set by hand instead. A failed load leaves the preview
     * empty and the progress bar showing.
     */
    private fun showImage() {
        view!!.pbLoading.visibility = View.VISIBLE
        context?.let {
            Glide.with(it)
                .asBitmap()
                .load(cameraImageUrl)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return true
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        resource?.let {
                            view!!.ivPreview.setImageBitmap(it)
                            view!!.pbLoading.visibility = View.GONE
                        }
                        return true
                    }
                })
                .into(view!!.ivPreview)
        }
    }

    private fun initListeners() {
        // afterTextChanged enables submit only for a non-blank note and, in gallery mode, only
        // after a decoded bitmap exists. For example, in gallery mode a note of "  " keeps submit
        // disabled even after the image loads.
        view!!.btnSubmit.isEnabled = false
        view!!.ivClose.setOnClickListener {
            goBack()
        }
        view!!.tvRetake.setOnClickListener {
            bridge.goBackImageRetake()
        }
        view!!.btnSubmit.setOnClickListener {
            when {
                // When offline, the NoConnectionActivity screen opens and nothing is uploaded.
                !NetworkUtils.isNetworkAvailable(requireContext()) -> {
                    NoConnectionActivity.open(
                        requireContext()
                    )
                }
                else -> {
                    // A new dialog is created on each submit. Its cancel callback resets the shown
                    // progress to 0 and cancels the upload in the view model.
                    uploadDialog = UploadBottomDialog.getUploadPhotoDialog {
                        uploadDialog.setUploadingProgress(0)
                        viewModel.cancelUpload()
                    }
                    uploadDialog.show(parentFragmentManager, uploadDialog.tag)
                    val description = view!!.etAddNote.text.toString()
                    // Gallery mode uploads the decoded bitmap and camera mode uploads the image
                    // url. Either way the description is the note text.
                    if (mode == GALLERY_MODE) {
                        viewModel.savePhotoFromGallery(bitmap, description)
                    } else if (mode == CAMERA_MODE) {
                        viewModel.savePhotoFromCamera(cameraImageUrl, description)
                    }
                }
            }
        }
        view!!.etAddNote.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                view!!.btnSubmit.isEnabled = !editable.toString().isBlank() &&
                    (mode != GALLERY_MODE || ::bitmap.isInitialized)
            }

            override fun beforeTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    /**
     * Asks for confirmation before leaving. Confirming tracks a discarded event and navigates back
     * through the bridge. The second callback is empty, so dismissing the dialog keeps the user on
     * this screen.
     */
    fun goBack() {
        val dialog = CloseLoosePhotoDialogFragment(
            {
                Analytics.track(ModuleDiscardedEvent(ModuleTaskType.Photo))
                bridge.goBack()
            },
            {})
        dialog.show(parentFragmentManager, dialog.tag)
    }

    /**
     * Any request code with RESULT_OK counts as completion. It tracks the completed event and then
     * tells the bridge that the flow succeeded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            Analytics.track(ModuleCompletedEvent(ModuleTaskType.Photo))
            bridge.goBackSuccess()
        }
    }

    /**
     * newInstance sets no arguments, so mode, uri and url stay null unless the caller supplies the
     * bundle under these keys.
     */
    companion object {
        const val URL_KEY = "url_key"
        const val MODE_KEY = "mode_key"
        const val CAMERA_MODE = 0
        const val GALLERY_MODE = 1
        const val TIMEOUT = 2500L
        fun newInstance() = ImagePreviewFragment()
    }
}

/*
 * Shows one photo's details. The MediaObject comes from the fragment arguments, and the date and
 * note text are styled through the Styler. The photo and back buttons are wired to the host's
 * MediaDetailFlowBridge. The fragment asks the view model to download the original image; when
 * downloadedOriginalUrl emits, Glide loads that URL into the photo view and hides the spinner.
 * Styler, date utilities and view model are all pulled from the Koin root scope, and the host
 * activity must implement the bridge.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.detailedview.photo

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.media.MediaSectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.media.adapter.MediaObject
import com.dalnolio.mp_ui_component.customview.sections.media.detailedview.MediaDetailFlowBridge
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.DateTimeUtils
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.koin.core.scope.Scope
import kotlin.LazyThreadSafetyMode

class PhotoDetailsFragment : Fragment() {
    /**
     * Null when no arguments were set; then no download is requested and the date and note texts
     * are set to null.
     */
    private val media: MediaObject? by lazy {
        arguments?.getSerializable(MEDIA_KEY) as MediaObject?
    }

    /**
     * The cast runs only on the first click that needs it. It throws if the fragment has no
     * activity or the host does not implement the bridge.
     */
    private val bridge: MediaDetailFlowBridge by lazy {
        activity as MediaDetailFlowBridge
    }

    companion object {
        /**
         * Private to this fragment; it only matches the activity's key by string, and the two are
         * not linked.
         */
        private const val MEDIA_KEY = "media_key"

        /**
         * Stored in arguments rather than a constructor, so the media survives the fragment being
         * recreated by the fragment manager.
         */
        fun newInstance(media: MediaObject): PhotoDetailsFragment {
            return PhotoDetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(MEDIA_KEY, media)
                }
            }
        }
    }

    /**
     * Read when the fragment is constructed, so Koin must already be started by then.
     */
    @OptIn(KoinInternal::class)
    private val rootScope: Scope = KoinContextHandler.get().scopeRegistry.rootScope
    /**
     * Lazy with NONE has no locking; these are first read from lifecycle callbacks on the main
     * thread.
     */
    private val styler: Styler by lazy(LazyThreadSafetyMode.NONE) { rootScope.get() }
    private val dateTimeUtil: DateTimeUtils by lazy(LazyThreadSafetyMode.NONE) { rootScope.get() }
    /**
     * Taken from the Koin root scope, not a ViewModelProvider, so its lifetime follows the Koin
     * definition rather than this fragment.
     */
    val viewModel: MediaSectionViewModel by lazy(LazyThreadSafetyMode.NONE) { rootScope.get() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.photo_detail_fragment,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers call requireView, so they can run only once the view exists, here or later.
        updateStyle()
        initListeners()

        // The spinner is hidden only in onResourceReady after a bitmap arrives.
        requireView().findViewById<ProgressBar>(R.id.progressCLPB).visibility = View.VISIBLE
        media?.let {
            // A download is requested only when originalFileName is non-null, and the bucket is
            // passed on as is.
            it.originalFileName?.let { originalFileName ->
                viewModel.downloadOriginalImage(
                    originalFileName,
                    it.bucket
                )
            }
        }
        // Bound to viewLifecycleOwner, so the observer stops with this view rather than living as
        // long as the fragment.
        viewModel.downloadedOriginalUrl.observe(viewLifecycleOwner, {
            // If the fragment is detached, context is null and the load is skipped.
            context?.let { context ->
                Glide
                    .with(context)
                    .asBitmap()
                    .load(it)
                    .listener(object : RequestListener<Bitmap> {
                        // Returning true marks the failure as handled, so Glide does not apply the
                        // target's error handling.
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
                            // Because true is returned, Glide does not put the bitmap into the
                            // target itself. So it is set here by hand, together with hiding the
                            // spinner. A null bitmap changes neither the image nor the spinner.
                            resource?.let {
                                requireView().findViewById<AppCompatImageView>(R.id.photoACIV)
                                    .setImageBitmap(it)
                                requireView().findViewById<ProgressBar>(R.id.progressCLPB).visibility =
                                    View.GONE
                            }
                            return true
                        }
                    })
                    .into(requireView().findViewById<AppCompatImageView>(R.id.photoACIV))
            }
        })

        // The date is converted only when createDateTime is non-null. Otherwise null is set and
        // the field shows empty.
        requireView().findViewById<AppCompatTextView>(R.id.tvDate)
            .text = media?.createDateTime?.let { dateTimeUtil.convertMediaServerToUser(it) }
        requireView().findViewById<AppCompatTextView>(R.id.tvNoteText).text = media?.note
    }

    /**
     * The note label and date use the headline style, the note body uses the body style, and all
     * three use the dark text colour.
     */
    private fun updateStyle() {
        requireView().findViewById<AppCompatTextView>(R.id.tvNoteLabel).setTypeStyle(
            styler.typeStyler.headline
        )

        requireView().findViewById<AppCompatTextView>(R.id.tvNoteText).setTypeStyle(
            styler.typeStyler.body
        )

        requireView().findViewById<AppCompatTextView>(R.id.tvDate).setTypeStyle(
            styler.typeStyler.headline
        )

        requireView().findViewById<AppCompatTextView>(R.id.tvNoteLabel).setTextColor(
            styler.colorStyler.darkTextColor
        )
        requireView().findViewById<AppCompatTextView>(R.id.tvNoteText).setTextColor(
            styler.colorStyler.darkTextColor
        )
        requireView().findViewById<AppCompatTextView>(R.id.tvDate).setTextColor(
            styler.colorStyler.darkTextColor
        )
    }

    private fun initListeners() {
        // Asks the host to stack the full-screen photo for the same media over this fragment.
        requireView().findViewById<AppCompatImageView>(R.id.photoACIV).setOnClickListener {
            media?.let { bridge.openPhotoFullScreenFragment(it) }
        }

        // Goes through goBack, which closes the whole activity rather than popping a fragment.
        requireView().findViewById<ImageView>(R.id.ivPrevious).setOnClickListener {
            bridge.goBack()
        }
    }
}

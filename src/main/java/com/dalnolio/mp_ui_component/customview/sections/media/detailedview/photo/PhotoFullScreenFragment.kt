/*
 * Shows one photo full screen with its creation date, taking the MediaObject from the arguments
 * bundle that newInstance fills. Glide loads the image from the object's download link, and
 * DateTimeUtils, fetched from the Koin root scope, converts the date. Tapping the previous button
 * passes the same object to the host activity, which must implement MediaDetailFlowBridge, so it
 * can reopen the photo details screen.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.detailedview.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.media.adapter.MediaObject
import com.dalnolio.mp_ui_component.customview.sections.media.detailedview.MediaDetailFlowBridge
import com.dalnolio.mp_utils.DateTimeUtils
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.full_screen_fragment.*
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler

class PhotoFullScreenFragment: Fragment() {

    /**
     * Read once on first use; it is null when there are no arguments or no entry under MEDIA_KEY.
     */
    private val media: MediaObject? by lazy { arguments?.getSerializable(MEDIA_KEY) as MediaObject? }

    /**
     * The cast throws on first use if the host activity does not implement MediaDetailFlowBridge.
     */
    private val bridge: MediaDetailFlowBridge by lazy { activity as MediaDetailFlowBridge }

    @OptIn(KoinInternal::class)
    private val rootScope = KoinContextHandler.get().scopeRegistry.rootScope
    private val dateTimeUtil: DateTimeUtils by lazy(LazyThreadSafetyMode.NONE) { rootScope.get<DateTimeUtils>() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.full_screen_fragment, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()

        // A missing media object or date leaves the text null, so the view stays empty.
        tvDate.text = media?.createDateTime?.let { dateTimeUtil.convertMediaServerToUser(it) }

        // Glide starts only while the fragment has a context.
        context?.let {
            Glide.with(it)
                .load(media?.downloadLink)
                .into(ivPhoto)
        }
    }

    private fun initListeners() {
        ivPrevious.setOnClickListener {
            media?.let { bridge.openPhotoDetailsFragment(it) }
        }
    }

    companion object {
        private const val MEDIA_KEY = "media_key"

        fun newInstance(media: MediaObject) = PhotoFullScreenFragment().apply {
            arguments = Bundle().apply {
                putSerializable(MEDIA_KEY, media)
            }
        }
    }
}

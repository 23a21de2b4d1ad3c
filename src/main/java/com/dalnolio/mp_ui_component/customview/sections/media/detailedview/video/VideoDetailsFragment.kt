/*
 * Shows one media item's video with its note and date. The item travels in the fragment's
 * arguments bundle, is read lazily, and fills the text views once the view exists. A new ExoPlayer
 * is built and prepared on every resume and released on every stop, so playback position does not
 * survive leaving the screen. Navigation and full-screen requests go to the host activity through
 * MediaDetailFlowBridge, and styling and date conversion come from Koin's root scope.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.detailedview.video

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.media.adapter.MediaObject
import com.dalnolio.mp_ui_component.customview.sections.media.detailedview.MediaDetailFlowBridge
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_utils.DateTimeUtils
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.video_detail_fragment.*
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler

class VideoDetailsFragment : Fragment() {

    private var player: SimpleExoPlayer? = null
    private lateinit var videoSource: MediaSource

    /**
     * The cast runs on first use, so a host activity that does not implement MediaDetailFlowBridge
     * fails only when a click first reaches the bridge.
     */
    private val bridge: MediaDetailFlowBridge by lazy { activity as MediaDetailFlowBridge }

    /**
     * Null when the fragment was created without newInstance; every use of media then does
     * nothing.
     */
    private val media: MediaObject? by lazy { arguments?.getSerializable(MEDIA_KEY) as MediaObject? }

    /**
     * Resolved when the fragment object is constructed, so Koin must already be started; styler
     * and dateTimeUtil are looked up only on first access.
     */
    @OptIn(KoinInternal::class)
    private val rootScope = KoinContextHandler.get().scopeRegistry.rootScope
    private val styler: Styler by lazy(LazyThreadSafetyMode.NONE) { rootScope.get<Styler>() }
    private val dateTimeUtil: DateTimeUtils by lazy(LazyThreadSafetyMode.NONE) { rootScope.get<DateTimeUtils>() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.video_detail_fragment, container, false)
    }

    /**
     * These steps use the synthetic view references, which are valid only after the layout has
     * been inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyle()
        initListeners()
        setInfo()
    }

    private fun updateStyle() {
        tvNoteLabel.setTypeStyle(styler.typeStyler.headline)
        tvNoteText.setTypeStyle(styler.typeStyler.body)
        tvDate.setTypeStyle(styler.typeStyler.headline)

        tvNoteLabel.setTextColor(styler.colorStyler.darkTextColor)
        tvNoteText.setTextColor(styler.colorStyler.darkTextColor)
        tvDate.setTextColor(styler.colorStyler.darkTextColor)
    }

    /**
     * The player is created here rather than in onViewCreated because onStop releases it; coming
     * back from the background or from full screen builds a new one that starts from the
     * beginning.
     */
    override fun onResume() {
        super.onResume()
        initPlayer()
    }

    private fun initPlayer() {
        // context is null only while detached; the view then gets a null player.
        player = context?.let { SimpleExoPlayer.Builder(it).build() }
        pvVideo.setPlayer(player)

        val userAgent = context?.run { Util.getUserAgent(this, resources.getString(R.string.app_name)) }
        val mediaDataSourceFactory = DefaultDataSourceFactory(context, userAgent)
        // Without a download link the method returns here, leaving the player attached but
        // unprepared, so pressing play has nothing to play.
        val downloadLink = media?.downloadLink ?: return
        videoSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(downloadLink))
        player?.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // The play overlay is hidden while playing and shown again whenever playback
                // pauses, buffers or ends.
                if(isPlaying) ivPlayPause.visibility = View.GONE else ivPlayPause.visibility = View.VISIBLE
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
            }
        })
        // Preparing only loads the source; playback starts once ivPlayPause sets playWhenReady.
        player?.prepare(videoSource)
    }

    private fun setInfo() {
        tvDate.text = media?.createDateTime?.let { dateTimeUtil.convertMediaServerToUser(it) }
        tvNoteText.text = media?.note

    }

    private fun initListeners() {
        pvVideo.setOnClickListener {
            media?.let { media -> bridge.openVideoFullScreenFragment(media) }
        }

        ivPlayPause.setOnClickListener {
            // There is no pause branch because this button is hidden while the video plays.
            player?.playWhenReady = true
        }

        ivPrevious.setOnClickListener {
            bridge.goBack()
        }

        ivFullScreen.setOnClickListener {
            media?.let { media -> bridge.openVideoFullScreenFragment(media) }
        }
    }

    override fun onStop() {
        // The reference is kept after release; the next onResume replaces it with a new player.
        player?.release()
        super.onStop()
    }

    companion object {
        private const val MEDIA_KEY = "media_key"

        /**
         * This is how media reaches the fragment; MediaObject must be Serializable for
         * putSerializable.
         */
        fun newInstance(media: MediaObject) =
            VideoDetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(MEDIA_KEY, media)
                }
            }

    }

}

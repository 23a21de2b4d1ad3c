/*
 * Plays a media item's downloadLink full screen in a PlayerView, and hands the item back to the
 * host activity when the close button is tapped. newInstance stores the MediaObject in the
 * arguments, and `media` reads it back lazily. onResume builds a new player, attaches it to the
 * view, prepares a progressive source from the link and starts playback. onStop releases that
 * player, so playback is rebuilt on every resume.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.detailedview.video

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.media.adapter.MediaObject
import com.dalnolio.mp_ui_component.customview.sections.media.detailedview.MediaDetailFlowBridge

class VideoFullScreenFragment : Fragment() {
    /**
     * Cast lazily, so a host that is not a MediaDetailFlowBridge only fails on the first close
     * tap.
     */
    private val bridge: MediaDetailFlowBridge by lazy { activity as MediaDetailFlowBridge }
    /**
     * Null when the arguments or MEDIA_KEY are absent; then close does nothing and onResume skips
     * playback.
     */
    private val media: MediaObject? by lazy { arguments?.getSerializable(MEDIA_KEY) as MediaObject? }
    /**
     * Stays null before onResume, and also when there is no context or no downloadLink.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Assigned only in onResume, after the downloadLink null check, so it is only read there.
     */
    private lateinit var videoSource: MediaSource

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.video_full_screen_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initListeners calls requireView, so it must run after the view exists, as it does here.
        initListeners()
    }

    private fun initListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.btnClose).setOnClickListener {
            media?.let {
                bridge.openVideoDetailsFragment(it)
            }
        }
    }

    companion object {
        private const val MEDIA_KEY = "media_key"
        /**
         * Build the fragment through this factory so MEDIA_KEY is set; otherwise `media` is null.
         */
        fun newInstance(media: MediaObject): VideoFullScreenFragment =
            VideoFullScreenFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(MEDIA_KEY, media)
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // Without a link, the method returns before any player is created or attached.
        val downloadLink = media?.downloadLink ?: return
        val context = context
        // A detached fragment gives a null context and a null player, so the player?.run block
        // below is skipped.
        player = context?.let {
            SimpleExoPlayer.Builder(it).build()
        }
        val pvVideo = requireView().findViewById<PlayerView>(R.id.pvVideo)
        pvVideo.player = player
        val userAgent: String? = context?.let {
            Util.getUserAgent(
                it, it.resources.getString(R.string.app_name)
            )
        }
        // Fetches the progressive stream, sending a user agent built from the app_name string.
        val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
        // Only a non-null downloadLink reaches Uri.parse.
        videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(downloadLink))

        player?.run {
            // The source must be prepared before playback; playWhenReady then starts it as soon as
            // it is buffered.
            this.prepare(videoSource)
            playWhenReady = true
            addListener(
                object : Player.EventListener {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        super.onPlayerStateChanged(playWhenReady, playbackState)
                    }

                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        super.onIsPlayingChanged(isPlaying)
                    }

                    override fun onPlayerError(error: ExoPlaybackException) {
                        super.onPlayerError(error)
                    }
                }
            )
        }
    }

    override fun onStop() {
        // The released instance is not reused; the next onResume builds a fresh player.
        player?.release()
        super.onStop()
    }
}

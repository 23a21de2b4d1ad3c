/*
 * Plays one video from a URL string passed in the launching intent. A new player and media source
 * are built on every onStart and released in onStop, so playback starts again from the beginning
 * each time the activity becomes visible.
 */
package com.dalnolio.app.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import kotlinx.android.synthetic.main.activity_video_player.*

class VideoPlayerActivity : BaseActivity(false) {

    companion object {
        private const val EXTRA_URL = "extra-url"

        fun getLauncherIntent(context: Context, uri: String): Intent {
            return Intent(context, VideoPlayerActivity::class.java)
                .putExtra(EXTRA_URL, uri)
        }
    }

    private var player: SimpleExoPlayer? = null
    private lateinit var videoSource: MediaSource

    private val args by lazy { intent.extras }
    // Null when the intent has no extras or no string under EXTRA_URL.
    private val url by lazy { args?.getString(EXTRA_URL) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
    }

    override fun onStart() {
        super.onStart()
        initPlayer()
    }

    private fun initPlayer() {
        player = SimpleExoPlayer.Builder(this).build()
        videoView.player = player
        // The user agent for the data source is built from the app name.
        val dataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, resources.getString(R.string.app_name))
        )
        videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(url))
        // playWhenReady is set before prepare, so playback begins as soon as enough data is
        // buffered.
        player?.playWhenReady = true
        player?.prepare(videoSource)
    }

    override fun onStop() {
        // The field keeps pointing at the released player until the next onStart replaces it.
        player?.release()
        super.onStop()
    }
}

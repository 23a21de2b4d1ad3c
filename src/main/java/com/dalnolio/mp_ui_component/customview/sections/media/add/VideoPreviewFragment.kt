/*
 * Shows a recorded video for preview, asks for a note, and uploads both through the shared
 * MediaSectionViewModel. onViewCreated styles the views, wires the listeners and starts watching
 * save results. onResume builds a fresh player and onStop releases it, so playback lives only
 * between those two calls. Submit opens the upload dialog and calls saveVideo. The wasVideoSaved
 * result then either opens ThankYouActivity or shows an error for TIMEOUT milliseconds, and an OK
 * result from that activity records completion and hands control back to the host activity.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.add

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleCompletedEvent
import com.dalnolio.analytics.event.ModuleDiscardedEvent
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.dialogs.CloseLooseVideoDialogFragment
import com.dalnolio.mp_ui_component.customview.dialogs.UploadBottomDialog
import com.dalnolio.mp_ui_component.customview.sections.media.MediaSectionViewModel
import com.dalnolio.mp_ui_component.customview.thankyou.ThankYouActivity
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler

class VideoPreviewFragment : Fragment() {

    /**
     * Rebuilt in every onResume and released in onStop; it stays null when no context is attached,
     * so every use goes through ?.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Rebuilt together with the player in initPlayer from videoUriString.
     */
    private lateinit var videoSource: MediaSource
    /**
     * Casts the host activity on first use, so the fragment must be hosted by an activity
     * implementing AddMediaFlowBridge or the first callback that touches it throws
     * ClassCastException.
     */
    private val bridge: AddMediaFlowBridge by lazy { activity as AddMediaFlowBridge }
    /**
     * Read once from the arguments written by newInstance; null when the fragment was created
     * without them.
     */
    private val videoUriString: String? by lazy { arguments?.getString(MEDIA_URI) }
    internal val viewModel: MediaSectionViewModel by KoinContextHandler.get().inject<MediaSectionViewModel>()
    private val styler: Styler by KoinContextHandler.get().inject<Styler>()
    /**
     * Assigned only when submit is pressed; observeData dismisses it when a save fails.
     */
    private lateinit var uploadDialog: UploadBottomDialog

    companion object {
        private const val MEDIA_URI = "media_key"
        /**
         * Stores the URI as a string in the arguments Bundle under MEDIA_URI, which is where
         * videoUriString reads it back.
         */
        fun newInstance(uri: Uri): VideoPreviewFragment {
            return VideoPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString(MEDIA_URI, uri.toString())
                }
            }
        }

        /**
         * Milliseconds the upload error label stays visible before it is hidden again.
         */
        const val TIMEOUT: Long = 2500
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.video_preview_notes_fragment, container, false)
    }

    /**
     * updateStyle, initListeners and setInfo all rely on requireView, which succeeds here because
     * the view already exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStyle()
        initListeners()
        setInfo()
        observeData()
    }


    override fun onResume() {
        super.onResume()
        initPlayer()
    }

    private fun initListeners() {
        val button = requireView().findViewById<Button>(R.id.btnSubmit)
        // Submit starts disabled, and the note watcher enables it only for non-blank text, so a
        // note of three spaces keeps it disabled.
        button.isEnabled = false
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            goBack()
        }
        requireView().findViewById<Button>(R.id.tvRetake).setOnClickListener {
            bridge.goBackVideoRetake()
        }
        // Only starts playback; the icon hides itself through the player listener once playing
        // begins.
        requireView().findViewById<AppCompatImageView>(R.id.ivPlayPauseVideo).setOnClickListener {
            player?.playWhenReady = true
        }
        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            // Cancelling from the dialog calls cancelUpload on the view model.
            uploadDialog = UploadBottomDialog.getUploadVideoDialog {
                viewModel.cancelUpload()
            }
            uploadDialog.show(parentFragmentManager, uploadDialog.tag)
            // The note is read at click time, so it is whatever the field holds when submit is
            // pressed.
            viewModel.saveVideo(videoUriString, requireView().findViewById<AppCompatEditText>(R.id.etAddNote).text.toString())
        }
        val text = requireView().findViewById<AppCompatEditText>(R.id.etAddNote)
        text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                requireView().findViewById<Button>(R.id.btnSubmit).isEnabled = !editable.toString().isBlank()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun initPlayer(){
        // Evaluates to null when the fragment has no context, which leaves the PlayerView without
        // a player.
        player = context?.let {
            SimpleExoPlayer.Builder(it).build()
        }
        val playerview = requireView().findViewById<PlayerView>(R.id.pvVideo)
        playerview.player = player


        // The user agent is built from the app_name string resource.
        val dataSourceFactory = DefaultDataSourceFactory(
            context,
            context?.let {
                Util.getUserAgent(it, it.resources.getString(R.string.app_name))
            }
        )

        videoSource =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                Uri.parse(videoUriString))

        player?.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
            }

            // Keeps the play icon in step with playback: hidden while playing, shown for any other
            // state, such as paused or ended.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                if (isPlaying) {
                    requireView().findViewById<AppCompatImageView>(R.id.ivPlayPauseVideo).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.ivPlayPauseVideo).visibility =
                        View.VISIBLE
                }
            }
        })

        // Loads the source without starting it; playback waits until the play icon sets
        // playWhenReady.
        player?.prepare(videoSource)
    }

    private fun setInfo(){
        requireView().findViewById<AppCompatTextView>(R.id.tvHeader).text = ""
    }

    /**
     * Releases before super.onStop; the field keeps the released instance until the next onResume
     * replaces it.
     */
    override fun onStop() {
        player?.apply {
            release()
        }
        super.onStop()
    }


    private fun updateStyle(){
        requireView().findViewById<AppCompatTextView>(R.id.tvNoteLabel).setTypeStyle(styler.typeStyler.headline)
        requireView().findViewById<AppCompatEditText>(R.id.etAddNote).setTypeStyle(styler.typeStyler.body)
        requireView().findViewById<AppCompatTextView>(R.id.tvHeader).setTypeStyle(styler.typeStyler.largeTitle2)
        requireView().findViewById<AppCompatTextView>(R.id.tvErrorUploading).setTypeStyle(styler.typeStyler.headline)

        requireView().findViewById<AppCompatTextView>(R.id.tvNoteLabel).setTextColor(styler.colorStyler.darkTextColor)
        requireView().findViewById<AppCompatEditText>(R.id.etAddNote).setTextColor(styler.colorStyler.darkTextColor)
        requireView().findViewById<AppCompatTextView>(R.id.tvHeader).setTextColor(styler.colorStyler.greyTextColor)
        requireView().findViewById<AppCompatTextView>(R.id.tvErrorUploading).setTextColor(styler.colorStyler.darkTextColor)
    }

    private fun observeData(){
        // Bound to viewLifecycleOwner, so observation stops with the view. A non-null value counts
        // as a successful save and null as a failure.
        viewModel.wasVideoSaved.observe(viewLifecycleOwner, Observer{
            if (it != null){
                ThankYouActivity.openForResult(this, 2)
            }else{
                uploadDialog.dismiss()
                requireView().findViewById<AppCompatTextView>(R.id.tvErrorUploading).visibility = View.VISIBLE
                // view?. is used because the view may be gone when the delayed hide runs 2500 ms
                // later.
                Handler().postDelayed({
                    view?.findViewById<AppCompatTextView>(R.id.tvErrorUploading)?.visibility = View.GONE
                }, TIMEOUT)
            }

        })
    }

    /**
     * The first lambda runs when discarding is confirmed; the second does nothing, which leaves
     * the user on this screen.
     */
    fun goBack(){
        val dialog = CloseLooseVideoDialogFragment({
            Analytics.track(ModuleDiscardedEvent(ModuleTaskType.Videos))
            bridge.goBack()
            },
            {

            })
        dialog.show(parentFragmentManager, dialog.tag)
    }

    /**
     * Any request code with RESULT_OK counts as completion; other result codes leave the fragment
     * as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            Analytics.track(ModuleCompletedEvent(ModuleTaskType.Videos))
            bridge.goBackSuccess()
        }
    }

}

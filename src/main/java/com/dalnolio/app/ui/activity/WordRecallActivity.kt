/*
 * Hosts the word recall module screen and reports a module-start analytics event tagged with the
 * referrer passed through getLauncherIntent. Each resume sets up the transparent top bar. Its
 * close button and the system back button both open the safety-net destination instead of closing.
 * Leaving the foreground shuts down text-to-speech and finishes the activity.
 */
package com.dalnolio.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleStartedEvent
import com.dalnolio.app.R
import com.dalnolio.app.viewmodel.TextToSpeechViewModel
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.BarType
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarView
import com.dalnolio.mp_ui_utils.base.AbsBaseActivity
import kotlinx.android.synthetic.main.activity_word_recall.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode

class WordRecallActivity : AbsBaseActivity() {

    /**
     * Created on first access without synchronization, so it must only be touched from the main
     * thread; here that first access happens in onPause.
     */
    private val ttsViewModel: TextToSpeechViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        getViewModel<TextToSpeechViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_word_recall)

        trackModuleStart()
    }

    private fun trackModuleStart() {
        // The safe cast yields null when the extra is missing or is not a Source, and the event is
        // still tracked with that null source.
        val source = intent?.getSerializableExtra(EXTRA_REFERRER) as? ModuleStartedEvent.Source
        val moduleStartedEvent = ModuleStartedEvent(ModuleTaskType.RevereTest, source)
        Analytics.track(moduleStartedEvent)
    }

    override fun onResume() {
        super.onResume()
        setupView()
    }

    /**
     * Text-to-speech is shut down before finish on every pause, including switching apps, so this
     * activity never comes back after being paused.
     */
    override fun onPause() {
        ttsViewModel.ttsShutdown()
        finish()
        super.onPause()
    }

    private fun setupView() {
        val topBarState: TopBarState = TopBarState(getString(R.string.module_word_recall_title), 0, BarType.Transparent)
        topBarView.viewModel.setData(topBarState)
        topBarView.onCloseClicked = {
            onBackPressed()
        }
    }

    /**
     * Back, like the top bar's close button, never closes the activity directly but navigates to
     * the safety-net destination.
     */
    override fun onBackPressed() {
        showSafetyNet()
    }

    private fun showSafetyNet() {
        findNavController(cn.dalnolio.monitoring.R.id.hostFragmentContainer)
            .navigate(R.id.safetyNetFragment)
    }

    companion object {

        const val ADD_WORD_RECALL_START_CODE = 1155
        private const val EXTRA_REFERRER =
                "com.dalnolio.app.ui.activity.WordRecallActivity.EXTRA_REFERRER"

        fun getLauncherIntent(
                context: Context,
                referrer: ModuleStartedEvent.Source? = null): Intent {
            val intent = Intent(context, WordRecallActivity::class.java)
            // A null referrer is still stored, so trackModuleStart reads it back as null.
            intent.putExtra(EXTRA_REFERRER, referrer)
            return intent
        }

        val permissionsRequired: Array<String> = arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO)
    }
}

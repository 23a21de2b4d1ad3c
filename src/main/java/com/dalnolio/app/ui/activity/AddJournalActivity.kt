/*
 * Screen where the user writes a journal entry for the journal module. On start it logs a
 * module-started analytics event with the optional referrer, then asks the view model for the
 * Journal task. Once the task arrives, the typing area's listener saves each submitted text as a
 * Journal task result. A successful save returns RESULT_OK and closes the screen.
 */
package com.dalnolio.app.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.dalnolio.State
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleStartedEvent
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.viewmodel.AddJournalViewModel
import com.dalnolio.mp_model.JournalResultValue
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.customview.sections.journal.TypingAreaView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.threeten.bp.Instant

class AddJournalActivity : BaseActivity(false) {

    /**
     * NONE skips locking, so the view model must only be reached from the main thread, as the
     * lifecycle callbacks here are.
     */
    private val viewModel: AddJournalViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<AddJournalViewModel>() }

    companion object {

        const val EXTRA_TASK = "EXTRA_TASK"
        const val ADD_JOURNAL_START_CODE = 1144

        fun getIntent(
            context: Context,
            referrer: ModuleStartedEvent.Source? = null
        ) = Intent(context, AddJournalActivity::class.java).apply {
            // A null referrer is still stored as an extra and reads back as null in trackStart.
            putExtra(EXTRA_REFERRER, referrer)
        }

        private const val EXTRA_REFERRER =
            "com.dalnolio.app.ui.activity.AddJournalActivity.EXTRA_REFERRER"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_journal)
        trackStart()
        // The entry typed is saved as a Journal result of the journal module; the module screen
        // refreshes on RESULT_OK.
        viewModel.getFetchedTask.observe(this, Observer { task ->
            findViewById<TypingAreaView>(R.id.typingArea).listener = { text ->
                viewModel.saveTaskResult(task.id ?: "",
                    TaskResult("", ModuleTaskType.Journal.name, Instant.now(), JournalResultValue(text)))
            }
        })
        // Only Success ends the screen; any other state leaves it open.
        viewModel.getAddedTaskResult.observe(this, Observer { state ->
            if (state is State.Success) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        // Called after both observers are attached, so the fetched task reaches the listener setup
        // above.
        viewModel.fetchTask(ModuleTaskType.Journal.name)
    }

    private fun trackStart() {
        val referrer =
            intent.getSerializableExtra(EXTRA_REFERRER) as? ModuleStartedEvent.Source
        val event = ModuleStartedEvent(
            ModuleTaskType.Journal,
            referrer
        )
        Analytics.track(event)
    }
}

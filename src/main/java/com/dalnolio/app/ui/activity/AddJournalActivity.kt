package com.dalnolio.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleStartedEvent
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.mp_model.ModuleTaskType

class AddJournalActivity : BaseActivity(false) {

    companion object {

        const val EXTRA_TASK = "EXTRA_TASK"
        const val ADD_JOURNAL_START_CODE = 1144

        /**
         * Referrer may be null; it is stored as a Serializable extra and read back in trackStart.
         */
        fun getIntent(
            context: Context,
            referrer: ModuleStartedEvent.Source? = null
        ) = Intent(context, AddJournalActivity::class.java).apply {
            putExtra(EXTRA_REFERRER, referrer)
        }

        private const val EXTRA_REFERRER =
            "com.dalnolio.app.ui.activity.AddJournalActivity.EXTRA_REFERRER"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_journal)
        // Tracked on every onCreate, so recreation such as rotation logs another start event.
        trackStart()
    }

    private fun trackStart() {
        // A missing or wrong-typed extra yields null, and the event is still tracked without a
        // source.
        val referrer =
            intent.getSerializableExtra(EXTRA_REFERRER) as? ModuleStartedEvent.Source
        val event = ModuleStartedEvent(
            ModuleTaskType.Journal,
            referrer
        )
        Analytics.track(event)
    }
}

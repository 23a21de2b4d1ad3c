/*
 * Hosts the daily check-in screen and sends a module-started analytics event each time onCreate
 * runs. Callers build the launch intent through the companion, which stores an optional referrer
 * as a serializable extra. onCreate inflates the layout and then reads that extra back to tag the
 * event.
 */
package com.dalnolio.app.dailycheckin.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleStartedEvent
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.mp_model.ModuleTaskType

class DailyCheckInActivity : BaseActivity(true) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_daily_check_in)
        trackStart()
    }

    private fun trackStart() {
        // The safe cast yields null when the extra is absent or of another type, so the event is
        // still tracked, just without a source.
        val source = intent.getSerializableExtra(EXTRA_REFERRER) as? ModuleStartedEvent.Source
        val event = ModuleStartedEvent(ModuleTaskType.Covid19DailyCheckIn, source)
        Analytics.track(event)
    }

    companion object {
        private const val EXTRA_REFERRER =
            "om.dalnolio.app.dailycheckin.ui.activity.DailyCheckInActivity.EXTRA_REFERRER"

        fun getLauncherIntent(context: Context, referrer: ModuleStartedEvent.Source? = null) =
            Intent(context, DailyCheckInActivity::class.java).apply {
                putExtra(EXTRA_REFERRER, referrer)
            }

    }
}

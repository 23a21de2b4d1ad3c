/*
 * Wires up a heart rate monitor: each call creates a new vendor monitor for the given measurement
 * period and wraps it, together with the state converter, in the HeartRateMonitor that callers
 * use.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.factory

import android.content.Context
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.converter.BelleRiaStateToHeartMonitorStateConverter
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.heartrate.BelleRiaMonitor
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.heartrate.HeartRateMonitor

internal object HeartRateMonitorFactory {
    fun create(context: Context, measurementPeriodInSeconds: Int): HeartRateMonitor {
        val monitor = BelleRiaMonitor(context, measurementPeriodInSeconds)
        val converter = BelleRiaStateToHeartMonitorStateConverter()
        return HeartRateMonitor(monitor, converter)
    }
}

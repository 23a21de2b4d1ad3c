/*
 * Sends the resting heart rate library-used event to the shared Analytics tracker, with a new
 * event built by the injected factory on each call.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.analytics

import com.dalnolio.analytics.Analytics
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.analytics.factory.RestingHeartRateAnalyticsEventFactory

internal class RestingHeartRateAnalytics(
    private val factory: RestingHeartRateAnalyticsEventFactory
) {
    fun submitRhrLibraryUsedEvent() =
        Analytics.track(
            factory.createRHRLibraryUsedEvent()
        )
}

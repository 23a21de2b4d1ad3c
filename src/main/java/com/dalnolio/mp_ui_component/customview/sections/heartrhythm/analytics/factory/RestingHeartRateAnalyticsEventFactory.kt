/*
 * Builds the library-used analytics event that names the resting heart rate library.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.analytics.factory

import com.dalnolio.analytics.event.LibraryUsedEvent

class RestingHeartRateAnalyticsEventFactory {
    fun createRHRLibraryUsedEvent() =
        LibraryUsedEvent("belleRiaRestingHeartRate")
}

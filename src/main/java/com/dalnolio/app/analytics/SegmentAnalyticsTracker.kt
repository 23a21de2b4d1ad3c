/*
 * Adapts the app's Analytics.Tracker interface to the Segment library. initialise must run first:
 * it stores the application context and installs a Segment singleton that also tracks lifecycle
 * events. Every later call looks up that singleton and converts the app's property maps into
 * Segment Properties or Traits, dropping null values on the way.
 */
package com.dalnolio.app.analytics

import android.content.Context
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.Event
import com.dalnolio.analytics.Screen
import com.dalnolio.analytics.Trait
import com.dalnolio.analytics.UserIdentity
import com.dalnolio.app.R
import com.segment.analytics.Properties
import com.segment.analytics.Traits

private typealias Segment = com.segment.analytics.Analytics

class SegmentAnalyticsTracker : Analytics.Tracker {

    private lateinit var applicationContext: Context

    /**
     * Looked up on each access; reading it before initialise throws, because applicationContext is
     * lateinit.
     */
    private val segment: Segment
        get() {
            return Segment.with(applicationContext)
        }

    override fun initialise(context: Context) {
        applicationContext = context.applicationContext
        initialiseSegment()
    }

    private fun initialiseSegment() {
        val writeKey = applicationContext.getString(R.string.analytics_segment_write_key)
        Segment.setSingletonInstance(
            com.segment.analytics.Analytics.Builder(applicationContext, writeKey)
                .trackApplicationLifecycleEvents()
                .build()
        )
    }

    override fun track(event: Event) {
        segment.track(event.name, event.propertiesMap.toSegmentProperties())
    }

    override fun screen(screen: Screen) {
        // A null properties map stays null rather than becoming an empty Properties.
        segment.screen(screen.screenName, screen.propertiesMap?.toSegmentProperties())
    }

    override fun identify(userIdentity: UserIdentity) {
        // If every trait value is null, the traits argument is null and only the user id is sent.
        segment.identify(userIdentity.userId, userIdentity.traitProperties.toSegmentTraits(), null)
    }

    override fun trait(trait: Trait) {
        // No identify call happens when no non-null trait remains.
        trait.traitProperties.toSegmentTraits()?.let {
            segment.identify(it)
        }
    }

    private fun Map<String, Any?>.toSegmentProperties(): Properties {
        // The initial capacity counts null entries too, but only non-null values are stored, e.g.
        // {"a" to 1, "b" to null} yields just a=1.
        return Properties(this.size).apply {
            this@toSegmentProperties
                .filterValues {
                    it != null
                }
                .forEach { (key, value) ->
                    putValue(key, value)
                }
        }
    }

    // Returns null when no non-null trait values remain
    private fun Map<String, Any?>.toSegmentTraits(): Traits? {
        return Traits(this.size).apply {
            this@toSegmentTraits
                .filterValues {
                    it != null
                }
                .forEach { (key, value) ->
                    putValue(key, value)
                }
        }.takeIf {
            // For example, {"plan" to null} gives an empty Traits, so null is returned.
            it.isNotEmpty()
        }
    }
}

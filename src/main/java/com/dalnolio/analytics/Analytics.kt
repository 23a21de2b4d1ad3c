/*
 * Forwards analytics calls to one swappable tracker and logs each call through Timber first. Every
 * method passes the call on only while tracker is set; while it is null, calls are logged and
 * otherwise dropped.
 */
package com.dalnolio.analytics

import android.content.Context

import timber.log.Timber

object Analytics {

    /**
     * Assign this before initialise, because a tracker set afterwards never receives the
     * initialise call.
     */
    var tracker: Tracker? = null

    fun initialise(context: Context) {
        Timber.d("Initialise analytics with tracker: $tracker")
        tracker?.initialise(context)
    }

    fun track(event: Event) {
        Timber.d("Track event: ${event.name}, properties: ${event.propertiesMap}")
        tracker?.track(event)
    }

    fun screen(screen: Screen) {
        Timber.d("Screen view: ${screen.screenName}, properties: ${screen.propertiesMap}")
        tracker?.screen(screen)
    }

    fun identify(userIdentity: UserIdentity) {
        Timber.d("User identifier: $userIdentity, traits ${userIdentity.traitProperties}")
        tracker?.identify(userIdentity)
    }

    fun trait(trait: Trait) {
        Timber.d("Traits: ${trait.traitProperties}")
        tracker?.trait(trait)
    }

    interface Tracker {
        fun initialise(context: Context)
        fun track(event: Event)
        fun screen(screen: Screen)
        fun identify(userIdentity: UserIdentity)
        fun trait(trait: Trait)
    }
}

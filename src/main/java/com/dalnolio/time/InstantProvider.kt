package com.dalnolio.time

import org.threeten.bp.Instant

/**
 * Use this class to resolve "now" to a specific Instant value.
 */
class InstantProvider {

    /**
     * Having "now" come from an instance lets callers supply a fixed Instant instead.
     */
    fun getInstantNow(): Instant {
        return Instant.now()
    }
}

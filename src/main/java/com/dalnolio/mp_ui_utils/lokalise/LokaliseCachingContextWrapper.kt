/*
 * Wraps a context so that getResources returns caching Lokalise resources. They are built around
 * the parent wrapper's resources and the application context.
 */
package com.dalnolio.mp_ui_utils.lokalise

import android.content.Context
import android.content.res.Resources
import co.lokalise.android.sdk.core.LokaliseContextWrapper

class LokaliseCachingContextWrapper(base: Context) : LokaliseContextWrapper(base) {
    /**
     * Built lazily, so each wrapper creates one instance on the first getResources call and reuses
     * it afterwards.
     */
    private val cachingResources: Resources by lazy {
        LokaliseCachingResources(
            baseContext.applicationContext,
            super.getResources()
        )
    }

    override fun getResources(): Resources {
        return cachingResources
    }
}

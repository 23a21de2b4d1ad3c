/*
 * Chooses the base context handed to activities, wrapping it in the caching wrapper when the
 * toggle is on and otherwise returning it unchanged.
 */
package com.dalnolio.app.lokalise

import android.content.Context
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_ui_utils.lokalise.LokaliseActivityBaseContextProvider
import com.dalnolio.mp_ui_utils.lokalise.LokaliseCachingContextWrapper

class LokaliseActivityBaseContextProviderImpl(
    featureToggles: FeatureToggles
) : LokaliseActivityBaseContextProvider {
    /**
     * The toggle is read once at construction, so later changes do not affect this instance.
     */
    private val isLocaliseEnabled = featureToggles.isLocaliseSdkEnabled

    override fun provideContext(baseContext: Context): Context = if (isLocaliseEnabled) {
        LokaliseCachingContextWrapper(baseContext)
    } else {
        baseContext
    }
}

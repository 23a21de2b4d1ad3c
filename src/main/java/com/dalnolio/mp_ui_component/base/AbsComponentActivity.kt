package com.dalnolio.mp_ui_component.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalnolio.mp_ui_utils.lokalise.LokaliseActivityBaseContextProvider
import org.koin.android.ext.android.getKoin

/**
 *  Base activity that wraps its base context in [attachBaseContext]
 *  using the [LokaliseActivityBaseContextProvider].
 */
abstract class AbsComponentActivity : AppCompatActivity() {
    /**
     * Retrieve the [LokaliseActivityBaseContextProvider] from the koin instance for this activity
     */
    private val contextProvider: LokaliseActivityBaseContextProvider by lazy(LazyThreadSafetyMode.NONE) {
        // Resolved lazily without locking because attachBaseContext runs on the main thread before
        // any other access.
        getKoin().get(LokaliseActivityBaseContextProvider::class)
    }

    /**
     * The context provider wraps the base context before the activity uses it, so resources
     * resolved later go through the wrapped context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(contextProvider.provideContext(newBase))
    }
}

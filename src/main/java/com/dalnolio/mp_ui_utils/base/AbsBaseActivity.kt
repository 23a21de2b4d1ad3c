/*
 * Hides the action bar and draws the window behind a transparent status bar with a transparent
 * navigation bar, and swaps the base context for one from an injected provider. The base context
 * is swapped before any resource lookup. The bar styling is applied after each layout resource is
 * inflated. The styler comes lazily from Koin on first access, using unsynchronized lazy
 * initialisation, so it should be read from the main thread.
 */
package com.dalnolio.mp_ui_utils.base

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dalnolio.mp_ui_style.style.Styler
import com.dalnolio.mp_ui_utils.lokalise.LokaliseActivityBaseContextProvider
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

abstract class AbsBaseActivity @JvmOverloads constructor(private val statusBarTransparent: Boolean = true) : AppCompatActivity() {
    val styler: Styler by lazy(LazyThreadSafetyMode.NONE) { getKoin().get() }
    private val contextProvider: LokaliseActivityBaseContextProvider by inject()

    /**
     * This runs before onCreate and is the first access to contextProvider, so Koin must already
     * be started when the activity is created.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(contextProvider.provideContext(newBase))
    }

    /**
     * Only the layout-resource overload applies the bar styling; the View-based setContentView
     * overloads leave the bars untouched.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        if (statusBarTransparent) {
            setTransparentStatusBar(this)
        }
        setTransparentNavigationBar(this)
    }

    private fun setTransparentStatusBar(activity: Activity) {

        // The action bar is hidden because the content is laid out underneath the status bar.
        supportActionBar?.hide()
        activity.window.apply {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            this.statusBarColor = android.graphics.Color.TRANSPARENT

            // Lay out behind the status bar; on API 23+ also request dark status bar icons
            decorView.systemUiVisibility =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
        }
    }

    /**
     * The navigation bar is made transparent whatever statusBarTransparent says.
     */
    private fun setTransparentNavigationBar(activity: Activity) {
        activity.window.apply {
            this.navigationBarColor = android.graphics.Color.TRANSPARENT
        }
    }

}

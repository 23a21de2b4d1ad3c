/*
 * Builds a title bar with an optional navigation icon, a title, an optional close icon and a row
 * of menu buttons. Construction inflates the children, styles them from a Styler resolved through
 * Koin, and routes both icons' clicks to replaceable listener properties. After that, the property
 * setters and the menu calls update the views.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base.appbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.SmallButton
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Root scope is taken now, the styler itself is resolved on first use
    @OptIn(KoinInternal::class)
    private val styler: Styler by KoinContextHandler.get().scopeRegistry.rootScope.let { rootScope ->
        val qualifier: Qualifier? = null
        val parameters: ParametersDefinition? = null
        // No locking is done. The only read is from updateStyle during construction, on the thread
        // that constructs the view.
        lazy(LazyThreadSafetyMode.NONE) { rootScope.get<Styler>(qualifier, parameters) }
    }

    var navIcon: Int? = null
        set(value) {
            field = value
            // Null hides the icon. Any other value is treated as a drawable resource id, then
            // loaded and shown. The setter does not run for the initial null, so until the first
            // assignment the icon looks as the layout defines it.
            when (value) {
                null -> findViewById<ImageView>(R.id.imageNavIcon).gone()
                else -> {
                    findViewById<ImageView>(R.id.imageNavIcon).setImageDrawable(
                        context.getDrawable(value)
                    )
                    findViewById<ImageView>(R.id.imageNavIcon).visible()
                }
            }
        }

    var onNavigationIconClickedListener : ((View) -> Unit)? = null

    var onCloseIconClickedListener : ((View) -> Unit)? = null

    var title: String = ""
        set(value) {
            field = value
            // Like the other setters, this runs only on assignment, so the inflated title text
            // stays until title is set.
            findViewById<TextView>(R.id.textTitle).setText(field)
        }

    var isCloseButtonEnabled: Boolean = false
        set(value) {
            field = value
            when (value) {
                true -> findViewById<ImageView>(R.id.imageCloseIcon).visible()
                else -> findViewById<ImageView>(R.id.imageCloseIcon).gone()
            }
        }

    init {
        // Inflating with attachToRoot true must come first, because the styling and listener steps
        // look up these children and would fail on a null lookup otherwise.
        LayoutInflater.from(context).inflate(R.layout.merge_app_bar, this, true)
        updateStyle()
        initialiseListeners()
    }

    private fun updateStyle() {
        // Colors
        findViewById<TextView>(R.id.textTitle).setTextColor(styler.colorStyler.darkTextColor)

        // Typography
        findViewById<TextView>(R.id.textTitle).setTypeStyle(styler.typeStyler.title2)

        // Close icon
        findViewById<ImageView>(R.id.imageCloseIcon).imageTintList = ColorStateList.valueOf(styler.colorStyler.blackColor)
    }

    private fun initialiseListeners() {
        // The handlers read the listener properties at click time. Listeners assigned later
        // therefore take effect, and a null listener makes the click do nothing.
        findViewById<ImageView>(R.id.imageNavIcon).setOnClickListener { view -> onNavigationIconClickedListener?.invoke(view) }
        findViewById<ImageView>(R.id.imageCloseIcon).setOnClickListener { view -> onCloseIconClickedListener?.invoke(view) }
    }

    fun addMenuView(button: SmallButton) {
        // Appends the button to the end of the menu row. A button that already has a parent makes
        // addView throw.
        findViewById<LinearLayout>(R.id.layoutMenu).addView(button)
    }

    fun removeMenuView(button: SmallButton) {
        findViewById<LinearLayout>(R.id.layoutMenu).removeView(button)
    }

}

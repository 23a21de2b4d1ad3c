/*
 * Image view that shows a check, an empty circle or nothing depending on its selection state, and
 * recolours its tint from the Styler whenever the state is assigned. Assigning state is the only
 * thing that redraws the icon.
 */
package com.dalnolio.app.ui.devices.mydevices.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dalnolio.app.R
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.koin.core.scope.Scope

class DeviceSelectedIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): AppCompatImageView(context, attrs, defStyleAttr) {

    @OptIn(KoinInternal::class)
    private val rootScope: Scope = KoinContextHandler.get().scopeRegistry.rootScope
    private val styler: Styler by lazy(LazyThreadSafetyMode.NONE) { rootScope.get<Styler>() }

    enum class SelectedState {
        NONE,
        SELECTED,
        NOT_SELECTED
    }

    /**
     * Every assignment redraws the icon, even when the new value equals the old one.
     */
    var state = SelectedState.NONE
        set(value) {
            field = value
            updateIcon()
        }

    /**
     * This block runs after rootScope and the state field are initialized. That lets the lazy
     * Styler resolve here, and lets the edit-mode assignment go through the setter to show a
     * checked icon in layout previews.
     */
    init {
        imageTintList = ColorStateList.valueOf(styler.colorStyler.greyTextColor)
        if (isInEditMode) state = SelectedState.SELECTED
    }

    private fun updateIcon() {
        when (state) {
            // Only the drawable is cleared; the tint keeps whatever the previous state set.
            SelectedState.NONE -> setImageDrawable(null)
            SelectedState.SELECTED -> {
                setImageResource(R.drawable.ic_check_circle)
                imageTintList = ColorStateList.valueOf(styler.colorStyler.primaryColor)
            }
            SelectedState.NOT_SELECTED -> {
                setImageResource(R.drawable.ic_uncheck_circle)
                imageTintList =  ColorStateList.valueOf(styler.colorStyler.veryLightGray)
            }
        }
    }
}

/*
 * SmallButton is a MaterialButton configured entirely in init: its text and background colours
 * come from state lists built from the Koin Styler and switch on the enabled state. The shape and
 * padding come from ButtonStyler, and the default shadow and minimum size are removed so the
 * padding alone sets its size.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import com.google.android.material.button.MaterialButton
import com.dalnolio.ext.dp
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.core.context.KoinContextHandler

class SmallButton @JvmOverloads constructor (
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialButton(context, attrs, defStyleAttr) {
    private  val txtColor : ColorStateList
    private  val bgColor : ColorStateList

    /**
     * inject() resolves lazily, so the first access inside init triggers the lookup in the global
     * Koin context.
     */
    val styler : Styler by KoinContextHandler.get().inject()

    init {
        // A ColorStateList uses the first state set that matches, so an enabled button takes the
        // first colour and a disabled one the second.
        txtColor = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
            intArrayOf(styler.colorStyler.whiteColor, styler.colorStyler.blackColor))
        bgColor = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
            intArrayOf(styler.colorStyler.primaryColor, styler.colorStyler.veryLightGray))

        setTextColor(txtColor)
        setTypeStyle(styler.typeStyler.action3)
        cornerRadius = ButtonStyler.ShapeStyle.smallCornerRadiusPx
        backgroundTintList = bgColor
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        isAllCaps = false
        // Clearing the state list animator and the elevation removes the raised shadow that
        // MaterialButton gives on press.
        stateListAnimator = null
        elevation = 0f
        isClickable = true
        isFocusable = true
        // With both minimums at zero, the button's size comes only from its text and the padding
        // below.
        setMinWidth(0)
        setMinHeight(0)
        setPadding(
            dp(ButtonStyler.ShapeStyle.smallButtonHorizontalPadding).toInt(),
            dp(ButtonStyler.ShapeStyle.smallButtonVerticalPadding).toInt(),
            dp(ButtonStyler.ShapeStyle.smallButtonHorizontalPadding).toInt(),
            dp(ButtonStyler.ShapeStyle.smallButtonVerticalPadding).toInt()
        )
    }
}

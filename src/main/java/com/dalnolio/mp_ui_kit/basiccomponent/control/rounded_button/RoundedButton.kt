/*
 * Custom view wrapping a MaterialButton from button_rounded, styled from RoundedButtonStyler and
 * backed by a Koin-injected RoundedButtonViewModel. Construction inflates the layout, then applies
 * the style, then wires click forwarding; both later steps look up the btn view, so inflation must
 * come first. Text reaches the button through setText or, once a lifecycle owner is attached, from
 * each state the view model publishes. Clicks go to the nullable onClickListener lambda, which is
 * read when the click happens, so it can be assigned after construction.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.rounded_button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_utils.Helpers.spToPx
import org.koin.core.context.KoinContextHandler

class RoundedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<RoundedButtonState, RoundedButtonViewModel>(context, attrs, defStyle) {

    /**
     * Resolved lazily from the global Koin context, so a RoundedButtonViewModel definition must be
     * registered before the view model is first used.
     */
    override val viewModel: RoundedButtonViewModel by KoinContextHandler.get().inject()
    var onClickListener:(() -> Unit)? = null

    init {
        View.inflate(context, R.layout.button_rounded, this)
        updateStyle()
        setupListeners()
    }

    fun setText(text:String){
        findViewById<MaterialButton>(R.id.btn).text = text
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, { state ->
            state?.run {
                findViewById<MaterialButton>(R.id.btn).text = text
            }
        })
    }

    private fun setupListeners() {
        findViewById<MaterialButton>(R.id.btn).run {
            setOnClickListener {
                onClickListener?.invoke()
            }
        }
    }

    private fun updateStyle() {
        findViewById<MaterialButton>(R.id.btn).run {
            setTextColor(RoundedButtonStyler.ColorStyle.textColor)
            setBackgroundColor(RoundedButtonStyler.ColorStyle.backgroundColor)
            textSize = RoundedButtonStyler.TypeStyle.textSize
            typeface = RoundedButtonStyler.TypeStyle.textFont(context)
            shapeAppearanceModel = getRoundedCorner()
            // Replaces the single color from the first setTextColor with a state list:
            // selectedTextColor when the button is checked, textColor otherwise.
            setTextColor(getTextColorStateList())
        }
    }

    /**
     * Observation starts only here, so until a lifecycle owner arrives the button shows only text
     * from setText.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
    }

    private fun getBackgroundColorStateList() : ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )

        val colors = intArrayOf(
            RoundedButtonStyler.ColorStyle.selectedBackgroundColor,
            RoundedButtonStyler.ColorStyle.backgroundColor
        )

        return ColorStateList(states, colors)
    }

    private fun getTextColorStateList() : ColorStateList {
        // ColorStateList picks the first matching entry, so the empty default set must stay last;
        // placed first it would match every state.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )

        val colors = intArrayOf(
            RoundedButtonStyler.ColorStyle.selectedTextColor,
            RoundedButtonStyler.ColorStyle.textColor
        )

        return ColorStateList(states, colors)
    }

    private fun getRoundedCorner(): ShapeAppearanceModel {
        return ShapeAppearanceModel().toBuilder().run {
            setAllCorners(RoundedCornerTreatment())
            setAllCornerSizes(RoundedButtonStyler.AppearanceStyle.cornerRadius.spToPx(context))
        }.build()
    }
}

/*
 * A compound view that inflates a two-text layout, styles it, and shows each ValueUnitState its
 * injected view model publishes. The view model is taken from the global Koin context when first
 * used. The texts start updating only once a lifecycle owner is attached, and each new state then
 * replaces both texts.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.valueunit

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout

import kotlinx.android.synthetic.main.text_view_value_unit.view.*

import org.koin.core.context.KoinContextHandler

class ValueUnitTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
        BaseConstraintLayout<ValueUnitState, ValueUnitViewModel>(context,attrs,defStyle) {

    private val viewModelLazy: ValueUnitViewModel by KoinContextHandler.get().inject()

    init {
        // Inflation must come before updateStyle, because that function reaches tvValue and tvUnit
        // from this layout.
        View.inflate(context, R.layout.text_view_value_unit, this)
        updateStyle()
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getLiveData().observe(lifecycleOwner, Observer {
            // All spaces are removed from the value, so "1 234" shows as "1234". A null state or
            // null value clears the text.
            tvValue.text = it?.value?.replace(" ","")
            tvUnit.text = it?.unit
        })
    }

    /**
     * Backs the base class's viewModel with the lazily injected instance.
     */
    override val viewModel get() = viewModelLazy
}

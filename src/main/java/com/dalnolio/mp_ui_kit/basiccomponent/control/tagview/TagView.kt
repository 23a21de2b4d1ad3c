/*
 * A single selectable chip whose text comes from a TagViewModel resolved through Koin. The init
 * block inflates and styles the chip and forwards its checked changes to onCheckedChanged. Once a
 * lifecycle owner is attached, each LiveData emission sets the chip's text.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.tagview

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.chip.Chip
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import org.koin.core.context.KoinContextHandler

class TagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<TagViewState, TagViewModel>(context, attrs, defStyle) {

    /**
     * Resolved lazily from the global Koin context on first access, with no locking
     * (LazyThreadSafetyMode.NONE).
     */
    override val viewModel by KoinContextHandler.get().inject<TagViewModel>(mode = LazyThreadSafetyMode.NONE)

    /**
     *  Observe the TagViewModel's LiveData
     */
    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, Observer {

            // Null emissions are skipped, so the chip keeps its current text.
            it?.let { tagViewState ->
                val chip = findViewById<Chip>(R.id.chip)
                chip.text = tagViewState.text
            }
        })
    }

    /**
     * When null, checked changes are ignored; it receives no argument, so the new state must be
     * read from the chip.
     */
    var onCheckedChanged: (() -> Unit)? = null


    init {
        inflate(context, R.layout.view_tag, this)
        // Both calls look up R.id.chip, so the layout must be inflated first.
        updateStyle()
        setupListeners()
    }

    /**
     *  Set up listeners
     */
    private fun setupListeners() {

        findViewById<Chip>(R.id.chip).setOnCheckedChangeListener { chip, isSelected ->
            onCheckedChanged?.let { onCheckedChanged ->
                onCheckedChanged()
            }
        }

    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // Observation starts only here, but LiveData delivers its latest value to a new observer,
        // so data set earlier still appears.
        observeLiveData(lifecycleOwner)
    }

}

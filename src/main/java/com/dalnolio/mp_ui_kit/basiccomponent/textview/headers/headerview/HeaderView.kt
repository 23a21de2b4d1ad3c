/*
 * A header widget inflates a title and subtitle layout, applies default styling, and later mirrors
 * its view model's state onto those two text views. Rendering starts only after the base layout
 * reports a lifecycle owner, which triggers observeLiveData. Each emitted HeaderState sets both
 * texts and restyles the title according to its header type.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.text_view_header.view.*
import org.koin.core.context.KoinContextHandler

class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<HeaderState, HeaderViewModel>(context, attrs, defStyle) {

    /**
     * Injected from the Koin container on first access without synchronization, so it should be
     * read on a single thread.
     */
    override val viewModel: HeaderViewModel by KoinContextHandler.get().inject(mode = LazyThreadSafetyMode.NONE)

    init {
        View.inflate(context, com.dalnolio.mp_ui_kit.R.layout.text_view_header, this)

        // Runs after inflation because updateStyle uses the inflated tvTitle and tvSubtitle.
        updateStyle()
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, Observer { state ->
            if (state != null) {
                tvTitle.text = state.title
                tvSubtitle.text = state.subtitle
                setHeaderType(state.headerType)
            }
        })
    }

    private fun setHeaderType(headerType: HeaderType) {
        when (headerType) {
            HeaderType.Small -> {
                tvTitle.setTypeStyle(styler.typeStyler.title2)
            }
            HeaderType.Large -> {
                tvTitle.setTypeStyle(styler.typeStyler.title1)
            }
            HeaderType.LargeSerif -> {
                tvTitle.setTypeStyle(styler.typeStyler.largeTitle)
            }
        }
        // Only the title's type style depends on the header type; for example, Small uses title2.
        // Colors and the subtitle style are then reset the same way for every type, replacing the
        // defaults set by updateStyle.
        tvTitle.setTextColor(styler.colorStyler.greyTextColor)
        tvSubtitle.setTypeStyle(styler.typeStyler.body)
        tvSubtitle.setTextColor(styler.colorStyler.darkTextColor)
    }

    private fun setTextAlignment(textAlign: TextAlign) {
        when (textAlign) {
            TextAlign.Left -> {
                tvTitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            }
            TextAlign.Center -> {
                tvTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
            TextAlign.Right -> {
                tvTitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            }
        }
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
    }
}

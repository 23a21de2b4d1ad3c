/*
 * Shows a due or overdue label. Once a lifecycle owner attaches, each state from the view model
 * sets the label text and then its style. A separate boolean stream shows the whole view or
 * removes it.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.due

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import kotlinx.android.synthetic.main.text_view_due.view.*

class DueTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<DueState, DueViewModel>(context, attrs, defStyle) {

    override val viewModel = DueViewModel()

    init {
        inflate(context, R.layout.text_view_due, this)
        // Null returns early, so no style applies until a state arrives.
        updateStyle(null)
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, Observer {
            // For each emitted state, the text is set before the style.
            setData(it)
            updateStyle(it)
        })
        viewModel.showsDueLabels.observe(lifecycleOwner, Observer {
            // GONE also frees the view's layout space.
            this.visibility = if (it) View.VISIBLE else View.GONE
        })
    }

    private fun setData(dueState: DueState?) {
        if (dueState == null) return
        val state = dueState.dueState
        when (state) {
            is DueStateValue.due -> {
                // For days = 3, the plural form for 3 is chosen and 3 is formatted into it.
                tvDueLabel.text = context.resources.getQuantityString(R.plurals.labels_due_in, state.days, state.days)
            }
            is DueStateValue.overdue -> {
                tvDueLabel.text = context.getString(R.string.labels_overdue)
            }
            else -> Unit
        }
    }
}

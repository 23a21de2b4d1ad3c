/*
 * Shows a "seen" caption and a tick icon, driven by the view's own SeenViewModel. The layout is
 * inflated and styled during construction. Once a lifecycle owner is attached, each state set on
 * the view model's LiveData updates the text and the icon's visibility.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.seen

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import kotlinx.android.synthetic.main.text_view_seen.view.*

class SeenTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<SeenState, SeenViewModel>(context, attrs, defStyle) {

    override val viewModel: SeenViewModel = SeenViewModel()

    init {
        View.inflate(context, R.layout.text_view_seen, this)
        updateStyle()
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // Each attachment adds another observer to the same LiveData.
        observeLiveData(lifecycleOwner)
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getLiveData().observe(lifecycleOwner, Observer { state ->
            with(state){
                // The state must carry a non-null isSeen, because the !! throws on null. false
                // clears the text and hides the icon.
                tvSeen.text = if (isSeen!!)  context.getString(R.string.labels_seen) else "";
                ivSeen.visibility = if(isSeen!!) View.VISIBLE else View.GONE
                ivSeen.setImageResource(R.drawable.ic_seen_ticks)
            }
        })
    }
}

/*
 * Custom layout that inflates a title/value/unit/date row, styles it, and fills it from a view
 * model taken from the Koin root scope. Data reaches the text views only once a lifecycle owner is
 * attached and the LiveData is observed.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.module_value

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import kotlinx.android.synthetic.main.text_view_module_view.view.*
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import kotlin.LazyThreadSafetyMode

class ModuleValueTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<ModuleValueState, ModuleValueViewModel>(context, attrs, defStyle) {

    @OptIn(KoinInternal::class)
    private val rootScope = (KoinContextHandler.get().scopeRegistry.rootScope)
    /**
     * LazyThreadSafetyMode.NONE uses no locking, so the first read must not race across threads.
     */
    override val viewModel: ModuleValueViewModel by lazy(LazyThreadSafetyMode.NONE) {
        rootScope.get<ModuleValueViewModel>()
    }

    init {
        // Inflation comes first because updateStyle reaches the child views through synthetic
        // properties that resolve only after the layout is inside this view.
        inflate(context, R.layout.text_view_module_view, this)
        updateStyle()
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {

        viewModel.liveData.observe(lifecycleOwner) {
            tvTitle.text = it?.title
            tvValue.text = it?.value
            tvUnit.text = it?.unit
            tvDate.text = it?.date

            // Blank counts as missing, so a title of "  " hides the row; value and unit are never
            // hidden here.
            if (it?.title.isNullOrBlank())
                tvTitle.gone()
            else
                tvTitle.visible()

            if (it?.date.isNullOrBlank())
                tvDate.gone()
            else
                tvDate.visible()
        }
    }
}

/*
 * Shows how many tests have been completed, as one section on screen. During construction it
 * inflates its layout, styles it and asks the view model to fetch the count. Once a lifecycle
 * owner is attached, it observes the view model's LiveData and writes each count it receives into
 * the count text view.
 */
package com.dalnolio.mp_ui_component.customview.sections.wordrecall

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.base.SectionView
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.model.RevereTestCompleteCountModel
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_style.style.Stylable
import kotlin.LazyThreadSafetyMode
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.koin.core.scope.Scope

class CompletedCountSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<RevereTestCompleteCountModel, RevereCountViewModel>(
    context, attrs, defStyle
    ), Stylable, SectionView {

    /**
     * Both properties must be assigned before they are first read; reading either while it is
     * unset throws UninitializedPropertyAccessException.
     */
    override lateinit var title: String
    override lateinit var type: String

    // The root scope is taken at construction; the view model is resolved on first access.
    @OptIn(KoinInternal::class)
    override val viewModel: RevereCountViewModel by KoinContextHandler.get().scopeRegistry.rootScope.let { rootScope: Scope ->
        lazy(LazyThreadSafetyMode.NONE) {
            // The lazy delegate is not synchronized, so the first access should stay on the
            // constructing thread, as the access from init does.
            rootScope.get<RevereCountViewModel>(RevereCountViewModel::class, null, null)
        }
    }

    init {
        // Inflation must come first because updateStyle and setCount look up views that this
        // layout creates.
        View.inflate(context, R.layout.layout_completed_count, this)
        updateStyle()
        getCompletionCount()
    }

    private fun getCompletionCount() {
        viewModel.getTotalNumberOfTestsCompleted()
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observerData(lifecycleOwner)
    }

    private fun observerData(lifecycleOwner: LifecycleOwner) {
        // Values arrive only while the owner is at least started, and a count posted before this
        // call is delivered once observation begins.
        viewModel.totalTestCount.observe(lifecycleOwner, Observer {
            onCountFetched(it)
        })
    }

    private fun onCountFetched(completeCount: RevereTestCompleteCountModel) {
        setCount(completeCount.count)
    }

    /**
     * Shows the raw integer, so 7 becomes "7"; textTotal is not changed here.
     */
    private fun setCount(count: Int) {
        (findViewById(R.id.textCount) as TextView).text = count.toString()
    }
}

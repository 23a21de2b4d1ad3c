/*
 * A section view that shows questionnaires in a RecyclerView, fed by a view model injected from
 * the Koin root scope. When attached to a window, it asks the view model to load questionnaires
 * for its type. Once a lifecycle owner is attached, it observes the view model's list and passes
 * each update to the adapter. Both title and type must be set before attachment, because loading
 * reads type.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.base.SectionView
import com.dalnolio.mp_ui_component.customview.sections.questionnaire.list.adapter.QuestionAdapter
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler

class QuestionnaireListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr: Int = 0):
        BaseConstraintLayout<QuestionnaireModel, QuestionnaireListViewModel>(context, attrs,defStyleAttr), SectionView {
    var clickListener: ((QuestionnaireViewData) -> Unit)? =null
    @OptIn(KoinInternal::class)
    override val viewModel: QuestionnaireListViewModel by KoinContextHandler.get().scopeRegistry.rootScope
            .inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * The adapter is created on first use, which also installs it on the inflated RecyclerView. It
     * receives clickListener's value at that moment, so assigning the listener later does not
     * reach the adapter.
     */
    private val questionAdapter by lazy {
        QuestionAdapter(clickListener).also {
            findViewById<RecyclerView>(R.id.recyclerView).adapter = it
        }
    }


    /**
     * Inflating here makes R.id.recyclerView exist before the adapter is first created.
     */
    init {
        View.inflate(context, R.layout.view_questionnaire_list, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getData()
    }


    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        viewModel.questionnaires.observe(lifecycleOwner, Observer {
            questionAdapter.set(it)
        })
    }


    private fun getData() {
        viewModel.getData(type)
    }

    override lateinit var title: String
    /**
     * Reading type before it is assigned throws, and getData reads it as soon as the view is
     * attached.
     */
    override lateinit var type: String
}

/*
 * Shows a section of four module values loaded for a given type and rendered into child
 * ModuleValueTextView views. When the view attaches to a window it asks the view model to load
 * data for `type`. Once a LifecycleOwner is attached it observes the view model's LiveData. Each
 * emitted ZScoreState is split into its four ModuleValueState parts, and each part goes to the
 * matching child. `type` must be assigned before the view attaches, or reading the lateinit
 * property throws.
 */
package com.dalnolio.mp_ui_component.customview.sections.zscore

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.base.SectionView
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_kit.basiccomponent.textview.module_value.ModuleValueState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.module_value.ModuleValueTextView
import kotlin.LazyThreadSafetyMode
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler

class ZScoreSectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    BaseConstraintLayout<ZScoreState, ZScoreViewModel>(context, attrs, defStyle),
    SectionView {

    override lateinit var title: String
    override lateinit var type: String

    // The ViewModel is resolved from the Koin root scope
    @OptIn(KoinInternal::class)
    override val viewModel: ZScoreViewModel by KoinContextHandler.get().scopeRegistry.rootScope.let { rootScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            // LazyThreadSafetyMode.NONE skips locking, so the first read of viewModel has to come
            // from a single thread, as the UI callbacks here do.
            rootScope.get<ZScoreViewModel>(null, null)
        }
    }

    init {

        // Inflates with this view as root, so the ids looked up in setData resolve among its own
        // children.
        inflate(context, R.layout.view_z_score_section, this as ViewGroup)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Populate view
        getAboutData()
    }

    private fun observeData(lifecycleOwner: LifecycleOwner) {

        viewModel.getZScoreData.observe(lifecycleOwner) { state ->
            setData(state)
        }
    }

    private fun getAboutData() {

        viewModel.getZScoreData(type)
    }

    /**
     * Runs on every LiveData emission, and each time it looks the four child views up again by id.
     */
    private fun setData(zScoreState: ZScoreState) {

        // Set items from zScoreState

        val moduleValue = findViewById<ModuleValueTextView>(R.id.moduleValue)
        setupView(moduleValue, zScoreState.moduleValue)

        val zScoreValue = findViewById<ModuleValueTextView>(R.id.zScoreValue)
        setupView(zScoreValue, zScoreState.zScoreValue)

        val growthRateMonthValue = findViewById<ModuleValueTextView>(R.id.growthRateMonthValue)
        setupView(growthRateMonthValue, zScoreState.growthRateMonthValue)

        val growthRateYearValue = findViewById<ModuleValueTextView>(R.id.growthRateYearValue)
        setupView(growthRateYearValue, zScoreState.growthRateYearValue)
    }

    /**
     * Hands the state to the child's own view model instead of setting text on the view directly.
     */
    private fun setupView(tv: ModuleValueTextView, moduleValueState: ModuleValueState) {

        val viewModel = tv.viewModel
        viewModel.setData(moduleValueState)
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeData(lifecycleOwner)
    }
}

/*
 * Shows whether an AliveCore device is synced, as a section in a larger screen. Init inflates
 * view_info and styles it. Each attach to a window starts a user data load through the
 * Koin-provided view model. Once a lifecycle owner is attached, the view observes the view model's
 * LiveData, and a load that finished earlier is still delivered when observing starts.
 */
package com.dalnolio.mp_ui_component.customview.sections.alivecore

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.base.SectionView
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_style.style.Stylable
import com.dalnolio.mp_ui_style.style.Styler
import kotlinx.android.synthetic.main.view_info.view.*
import org.koin.core.context.KoinContextHandler

class AliveCoreSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseConstraintLayout<AliveCoreModel, AliveCoreSectionViewModel>(context, attrs, defStyleAttr), SectionView, Stylable {

    init {
        View.inflate(context, R.layout.view_info, this)
        // Must follow the inflate, since updateStyle looks up views from view_info.
        updateStyle()
    }

    /**
     * Resolved on first use with no locking, so it should only be touched from the main thread.
     */
    override val viewModel: AliveCoreSectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        KoinContextHandler.get().get<AliveCoreSectionViewModel>()
    }

    /**
     * Reading title or type before they are set throws UninitializedPropertyAccessException.
     */
    override lateinit var title: String
    override lateinit var type: String
    override val parentStyler: Styler?
        get() = super<Stylable>.parentStyler

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getAliveCoreData()
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeData(lifecycleOwner)
    }

    private fun observeData(lifecycleOwner: LifecycleOwner) {
        viewModel.getAliveCoreInfo.observe(lifecycleOwner, Observer { value ->
            displayInfo(value)
        })
    }

    private fun getAliveCoreData() {
        viewModel.getAliveCoreData()
    }

    private fun displayInfo(aliveCoreModel: AliveCoreModel) {
        // Only a null id means not synced, so even an empty id shows the synced texts.
        if (aliveCoreModel.kardiId != null) {
            tvInfoTitle.text = context.getString(R.string.alivecore_device_synced_title)
            tvInfoDescription.text = context.getString(R.string.ecg_synced_description)
        } else {
            tvInfoTitle.text = context.getString(R.string.alivecore_device_not_synced_title)
            tvInfoDescription.text = context.getString(R.string.ecg_not_synced_description)
        }
    }
}

/*
 * Displays an about section made of a title and HTML text with links, with its content supplied by
 * an injected AboutViewModel. When the view attaches to a window, it requests the info that
 * matches type. Once a lifecycle owner is attached, it observes the view model's data and renders
 * each value. The section hides itself whenever the text is null or blank.
 */
package com.dalnolio.mp_ui_component.customview.sections.about

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalnolio.ext.gone
import com.dalnolio.ext.setHtmlWithLinks
import com.dalnolio.ext.visible
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.base.SectionView
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_style.style.Stylable
import kotlinx.android.synthetic.main.view_about.view.*
import org.koin.core.context.KoinContextHandler

class AboutSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<AboutModel, AboutViewModel>(
    context,
    attrs,
    defStyle
), SectionView, Stylable {

    override lateinit var title: String
    /**
     * Must be assigned before the view is attached, because onAttachedToWindow reads it and an
     * unset lateinit throws.
     */
    override lateinit var type: String

    /**
     * Resolved lazily from the global Koin context on first access.
     */
    override val viewModel: AboutViewModel by KoinContextHandler.get().inject()

    init {
        View.inflate(context, R.layout.view_about, this)
        updateStyle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getAboutData()
    }


    private fun observeData(lifecycleOwner: LifecycleOwner) {
        viewModel.getAboutData.observe(lifecycleOwner,
            Observer {
                fetchData(it)
            })
    }

    private fun getAboutData() {
        viewModel.getAboutInfo(type)
    }

    private fun fetchData(aboutModel: AboutModel) {

        when {
            // Visibility depends only on the text, so a section with a title but blank text is
            // still hidden.
            !aboutModel.aboutText.isNullOrBlank() -> {
                visible()
            }
            else -> {
                gone()
            }
        }

        tvTitle.text = aboutModel.title
        tvAbout.setHtmlWithLinks(aboutModel.aboutText)
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeData(lifecycleOwner)
    }
}

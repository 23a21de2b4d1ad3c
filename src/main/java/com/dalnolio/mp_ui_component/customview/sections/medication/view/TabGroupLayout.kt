/*
 * A tab layout with fixed styling that builds its tabs from a list of label resources and gives
 * each tab label the headline type style. Init sets the text colors, the indicator drawable and
 * fixed mode. setData clears the tabs and rebuilds them in list order. Each tab added goes through
 * the addTab override, which finds that tab's view and styles its text views with a Styler taken
 * from the Koin root scope on first use.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.medication.model.TabItemViewData
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import kotlin.LazyThreadSafetyMode
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler

/**
 * Custom TabLayout.
 */
class TabGroupLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * The root scope is captured when the view is built, but the Styler is fetched only on first
     * read. NONE skips locking, so it should be read on a single thread.
     */
    @OptIn(KoinInternal::class)
    val styler: Styler by KoinContextHandler.get().scopeRegistry.rootScope.let { rootScope ->
        lazy(LazyThreadSafetyMode.NONE) { rootScope.get<Styler>() }
    }

    init {
        setTabTextColors(
            ContextCompat.getColorStateList(
                context,
                R.color.libui_tab_group_text_color_selector
            )
        )
        setSelectedTabIndicator(R.drawable.libui_rectangle_24dp_radius_sky_blue_background)
        // Fixed mode lays out all tabs across the available width instead of letting them scroll.
        tabMode = MODE_FIXED
        setUnboundedRipple(true)
    }

    fun setData(tabGroupViewData: List<TabItemViewData>) {
        // Clearing first means repeated calls replace the tabs rather than appending to them.
        removeAllTabs()
        tabGroupViewData.forEachIndexed { index, tabItemViewData ->
            addTab(getTab(index, tabItemViewData))
        }
    }

    private fun getTab(index: Int, tabItemViewData: TabItemViewData): Tab {
        val tab = newTab()
        tab.text = getTabLabel(tabItemViewData.tabLabelResId)
        return tab
    }

    private fun getTabLabel(@StringRes tabLabelRes: Int): String = context.getString(tabLabelRes)

    fun setSelectedTab(index: Int) {
        // An index with no tab gives null, so the call does nothing.
        getTabAt(index)?.select()
    }

    override fun addTab(tab: Tab) {
        super.addTab(tab)
        // The first child holds one view per tab in order, so tab.position picks out the view that
        // super.addTab just added.
        val tabLayout = (this.getChildAt(0) as ViewGroup).getChildAt(tab.position) as ViewGroup
        for (j in 0 until tabLayout.childCount) {
            val tabChildView = tabLayout.getChildAt(j)
            if (tabChildView is TextView) {
                tabChildView.setTypeStyle(styler.typeStyler.headline)
            }
        }
    }
}

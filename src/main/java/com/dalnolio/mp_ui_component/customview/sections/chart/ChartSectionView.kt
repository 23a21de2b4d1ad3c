/*
 * Shows a chart section with a day/week/month/year tab strip, backed by a view model resolved from
 * Koin by section type. Attaching to the window or selecting a tab shows the progress bar and asks
 * the view model for that range's data. The observed chart data then hides the progress bar and is
 * handed to the chart container. Range and point selections on the chart go back to the view
 * model, and point results come back as popups. The point listeners and the popup dismissal share
 * a click counter that decides when the range value container shows again.
 */
package com.dalnolio.mp_ui_component.customview.sections.chart

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.tabs.TabLayout
import com.dalnolio.ext.invisible
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.charts.chartcontainer.ChartContainer
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeType
import com.dalnolio.mp_ui_component.customview.charts.data.ListData
import com.dalnolio.mp_ui_component.customview.sections.base.SectionView
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

class ChartSectionView @JvmOverloads constructor(

    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0

) : BaseConstraintLayout<ChartModel, ChartViewModel>(context, attrs, defStyle), SectionView {

    /**
     * The Koin qualifier, the key for getChartData, and the value compared with ModuleTaskType
     * names to pick titles, popup offset and text splitting. It must be assigned before the view
     * is attached or a tab is selected, since both read it.
     */
    override lateinit var type: String
    override lateinit var title: String

    // A view model registered under the section type is preferred, the default one is the fallback
    override val viewModel: ChartViewModel by lazy {
        // The lazy delegate resolves only once, so changing type after the first access keeps the
        // view model already chosen.
        KoinJavaComponent.getKoin().getOrNull<ChartViewModel>(named(type))
            ?: KoinJavaComponent.getKoin().get<ChartViewModel>()
    }

    /**
     * Counts point taps whose popup has not finished its delayed dismissal; the range value
     * container returns only when this drops back to zero.
     */
    private var chartClickCounter: Int = 0

    init {
        // Inflation must come first, because initListeners and updateStyle look up child views by
        // id.
        inflate(context, R.layout.view_chart, this)
        initListeners()
        updateStyle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The progress bar stays up until setChartData receives the result.
        showProgressBar()
        // Every attach reloads the range of the selected tab, day when none is selected.
        val range = when (findViewById<TabLayout>(R.id.tlPeriod).selectedTabPosition) {
            1 -> ChartRangeType.week
            2 -> ChartRangeType.month
            3 -> ChartRangeType.year
            else -> ChartRangeType.day
        }
        // For example, tab position 2 requests ChartRangeType.month.
        viewModel.getChartData(type, range)
    }

    /**
     * When lifeCycleOwner attached we could observe data from View
     * */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // Observers are registered here rather than in init, because observing needs a lifecycle
        // owner.
        observeData(lifecycleOwner)
    }

    private fun observeData(lifecycleOwner: LifecycleOwner) {
        viewModel.run {

            // Each chart data emission ends the loading state started by showProgressBar.
            getChartData.observe(lifecycleOwner) { setChartData(it) }
            getAverageValue.observe(lifecycleOwner) {
                // The average value string gets the same number/unit styling as the popup value.
                findViewById<TextView>(R.id.tvValue).text = textStyling(it)
            }
            getTimeRange.observe(lifecycleOwner) {
                findViewById<TextView>(R.id.tvPeriod).text = it
            }
            getChartPointData.observe(lifecycleOwner) {
               // Each point emission opens a new popup.
               showChartPointValuePopup(it)
            }
        }
    }

    private fun initListeners() {
        findViewById<TabLayout>(R.id.tlPeriod).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Positions follow the same mapping as onAttachedToWindow; a null tab or any other
                // position requests nothing and leaves the progress bar untouched.
                when (tab?.position) {
                    0 -> {
                        viewModel.getChartData(type, ChartRangeType.day)
                        showProgressBar()
                    }
                    1 -> {
                        viewModel.getChartData(type, ChartRangeType.week)
                        showProgressBar()
                    }
                    2 -> {
                        viewModel.getChartData(type, ChartRangeType.month)
                        showProgressBar()
                    }
                    3 -> {
                        viewModel.getChartData(type, ChartRangeType.year)
                        showProgressBar()
                    }
                }
            }

            // Reselecting the current tab does not reload data.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        findViewById<ChartContainer>(R.id.chartContainer).run {
            // Passes the selected time window and its items to the view model for a range value.
            chartRangeListener = { startTime, endTime, items ->
                this@ChartSectionView.viewModel.calculateValueByRange(startTime, endTime, items)
            }
            // Each tap hides the range value container and raises the counter; the matching
            // popup's delayed dismissal lowers it again.
            chartPointListener = {
                chartClickCounter++
                this@ChartSectionView.findViewById<LinearLayout>(R.id.llChartRangeValueContainer).visibility =
                    View.INVISIBLE
                this@ChartSectionView.viewModel.calculateAverageByPoint(it)
            }
            // Bar charts use their own view model calculations for ranges and points.
            barChartRangeListener = { startTime, endTime, items ->
                this@ChartSectionView.viewModel.calculateBarChartAverageByRange(startTime, endTime, items)
            }
            barChartPointListener = {
                chartClickCounter++
                this@ChartSectionView.findViewById<LinearLayout>(R.id.llChartRangeValueContainer).visibility =
                    View.INVISIBLE
                this@ChartSectionView.viewModel.calculateBarChartAverageByPoint(it)
            }
        }
    }

    private fun updateStyle() {
        // Styling is applied once, at construction.
        findViewById<TextView>(R.id.tvTitle).setTextColor(ChartSectionStyler.ColorStyle.titleTxtColor)
        findViewById<TextView>(R.id.tvTitle).typeface = ChartSectionStyler.TypeStyle.titleFont(context)
        findViewById<TextView>(R.id.tvTitle).textSize = ChartSectionStyler.TypeStyle.titleTxtSize
        // Normal and selected tab text get the same color, so the selected tab is marked only by
        // the indicator.
        findViewById<TabLayout>(R.id.tlPeriod).setTabTextColors(
            ChartSectionStyler.ColorStyle.rangeSelectorColor,
            ChartSectionStyler.ColorStyle.rangeSelectorColor
        )
        findViewById<TabLayout>(R.id.tlPeriod).setSelectedTabIndicatorColor(
            ChartSectionStyler.ColorStyle.rangeSelectorColor
        )
    }

    private fun setChartData(chartModel: ChartModel) {
        hideProgressBar()
        // The title is derived from the range, e.g. a Step section on day shows
        // chart_marker_total.
        findViewById<TextView>(R.id.tvTitle).text = getChartTitle(chartModel.range)
        // The items must be ListData.Chart; any other ListData type makes the cast throw.
        findViewById<ChartContainer>(R.id.chartContainer).viewModel.setChartData(
            (chartModel.items as ListData.Chart).data,
            chartModel.range,
            type,
            true
        )
    }

    /**
     * Getting Title for average value in chart view
     *
     * @param range time range that user selected
     * @return title for average label
     * @see ChartRangeType
     * @see ModuleTaskType
     * */
    private fun getChartTitle(range: ChartRangeType): String {
        return when {
            // For step types, day shows a total, year a daily average, and week and month an
            // average.
            type == ModuleTaskType.Step.name || type == ModuleTaskType.HighFrequencyStep.name -> {
                when (range) {
                    ChartRangeType.day -> resources.getString(R.string.chart_marker_total)
                    ChartRangeType.year -> resources.getString(R.string.chart_marker_daily_average)
                    else -> resources.getString(R.string.chart_marker_average)
                }
            }
            type == ModuleTaskType.BloodPressure.name -> resources.getString(R.string.module_blood_pressure_chart_title)
            else -> resources.getString(R.string.chart_marker_average)
        }
    }

    /**
     * Getting Title point in chart view
     *
     * @param range time range that user selected
     * @return title for point label
     * @see ChartRangeType
     * @see ModuleTaskType
     * */
    private fun getChartPointTitle(range: ChartRangeType): String {
        // This differs from getChartTitle: for step types, week and month also show a total. The
        // inner when has no else, so it must cover every ChartRangeType value to compile.
        return when {
            type == ModuleTaskType.Step.name || type == ModuleTaskType.HighFrequencyStep.name -> {
                when (range) {
                    ChartRangeType.day, ChartRangeType.week, ChartRangeType.month -> resources.getString(R.string.chart_marker_total)
                    ChartRangeType.year -> resources.getString(R.string.chart_marker_daily_average)
                }
            }
            type == ModuleTaskType.BloodPressure.name -> resources.getString(R.string.module_blood_pressure_chart_title)
            else -> resources.getString(R.string.chart_marker_average)
        }
    }

    @SuppressLint("InflateParams")
    private fun showChartPointValuePopup(charPointData: ChartPointData) {

        // Inflated without a parent, hence the suppressed lint warning; the PopupWindow sets the
        // size.
        val popupView: View = LayoutInflater.from(context).inflate(
            R.layout.chart_point_popup_layout,
            null
        )
        val tvTitle = popupView.findViewById<TextView>(R.id.tvChartPointTitle)
        val tvValue = popupView.findViewById<TextView>(R.id.tvChartPointValue)
        val tvDate = popupView.findViewById<TextView>(R.id.tvChartPointDate)
        tvTitle.text = getChartPointTitle(charPointData.range)
        // A null pointValue leaves the value text as the layout defines it.
        charPointData.pointValue?.let { tvValue.text = textStyling(it) }
        tvDate.text = charPointData.pointDate

        // Creating the PopupWindow
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A touch outside the popup dismisses it, which triggers the listener below.
        popupWindow.isOutsideTouchable = true

        // dismiss listener
        popupWindow.setOnDismissListener {
            // The decrement waits 500 ms, so a new tap in that time keeps the counter above zero.
            // For example, with two taps the counter is 2, the first delayed run brings it to 1,
            // and the container stays hidden.
            Handler().postDelayed({
                chartClickCounter--
                if (chartClickCounter == 0) {
                    findViewById<LinearLayout>(R.id.llChartRangeValueContainer).visibility =
                        View.VISIBLE
                }
                popupWindow.dismiss()
            }, 500)
        }

        // The popup is anchored below llChartPointValueContainer, shifted right by a third of its
        // width for blood pressure and by half otherwise, and 20 px down. For example, a 300 px
        // container gives an x offset of 100 or 150.
        popupView.measure(0, 0)

        // Displaying the popup at the specified location, + offsets.
        popupWindow.showAsDropDown(
            findViewById(R.id.llChartPointValueContainer),
            if (type == ModuleTaskType.BloodPressure.name) findViewById<LinearLayout>(R.id.llChartPointValueContainer).width / 3 else findViewById<LinearLayout>(
                R.id.llChartPointValueContainer
            ).width / 2, 20, Gravity.NO_GRAVITY
        )
    }

    private fun textStyling(inputValue: String): SpannableString {
        val styledValue = SpannableString(inputValue)
        // RestingBreathingRate splits at the first space, other types at the last. For example,
        // "72 bpm" gives index 2, so only "72" is enlarged. The input needs a space, because
        // otherwise the index is -1 and setSpan rejects the range.
        val separationIndex = if (type == ModuleTaskType.RestingBreathingRate.name) {
            inputValue.indexOf(" ")
        } else {
            inputValue.lastIndexOf(" ")
        }
        styledValue.setSpan(
            RelativeSizeSpan(2f),
            0,
            separationIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ) // set size
        // The dark text color covers the whole string, unit included.
        styledValue.setSpan(
            ForegroundColorSpan(
                styler.colorStyler.darkTextColor
            ),
            0,
            inputValue.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ) // set color

        return styledValue

    }

    private fun showProgressBar() {
        // The chart is hidden while loading and shown again by hideProgressBar.
        findViewById<ChartContainer>(R.id.chartContainer).invisible()
        findViewById<ProgressBar>(R.id.chartProgressBar).visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        // Once data arrives, GONE removes the progress bar from the layout.
        findViewById<ProgressBar>(R.id.chartProgressBar).visibility = View.GONE
        findViewById<ChartContainer>(R.id.chartContainer).visible()
    }
}

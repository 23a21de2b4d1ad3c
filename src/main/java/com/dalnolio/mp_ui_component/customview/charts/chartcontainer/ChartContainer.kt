/*
 * Draws time-series data from ChartContainerViewModel as either an MPAndroidChart line chart or a
 * stacked min/max bar chart, and reports the visible x range and its entries back through listener
 * fields. Once a lifecycle owner is attached, each chartData emission picks one of the two charts
 * and hides the other; step task types always go to the bar chart. Input pairs become entries
 * whose x is the time divided by ChartRangeCalculator.ACCURACY_COEF, and the axes, zoom and
 * listeners are then set up. For yearly step data the chart plots monthly averages and keeps daily
 * sums aside, so range callbacks can pass on the daily entries behind each month. Callbacks fire
 * 200 ms after each redraw, on every touch and when a value is selected.
 */
package com.dalnolio.mp_ui_component.customview.charts.chartcontainer

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.charts.data.ChartData
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeCalculator
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeType
import com.dalnolio.mp_ui_component.customview.charts.utils.CustomBarChartRenderer
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_utils.logAsJSON
import java.sql.Timestamp
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Hosts both the lineChart and the barChart from R.layout.view_chart_container and shows exactly
 * one of them for each chartData emission.
 */
class ChartContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    BaseConstraintLayout<ChartContainerState, ChartContainerViewModel>(context, attrs, defStyle) {

    init {
        // Inflates the layout that holds R.id.lineChart and R.id.barChart; every findViewById call
        // in this class depends on it.
        inflate(context, R.layout.view_chart_container, this)
    }

    /**
     * Supplies chartData, range, moduleTaskType and showAxis(), which this view reads on each
     * emission and inside its callbacks.
     */
    override val viewModel = ChartContainerViewModel()
    /**
     * Receives the lowest and highest visible x, each truncated to a whole number and multiplied
     * by ACCURACY_COEF, plus entries from the line chart, or from the bar chart when the data is
     * step data.
     */
    var chartRangeListener: ((Long, Long, List<Entry>) -> Unit)? = null
    /**
     * Used only by the bar chart for non-step data; it receives the same range values as
     * chartRangeListener, plus the raw stacked BarEntry objects.
     */
    var barChartRangeListener: ((Long, Long, List<BarEntry>) -> Unit)? = null
    /**
     * Receives a selected line point; step bars selected on the bar chart are also reported here,
     * as a plain Entry holding the bar's summed height.
     */
    var chartPointListener: ((Entry) -> Unit)? = null
    /**
     * Receives a selected stacked bar for non-step data only.
     */
    var barChartPointListener: ((BarEntry) -> Unit)? = null
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // Nothing is observed until an owner is attached, so no chart is drawn before then.
        observeLiveData(lifecycleOwner)
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) = viewModel.run {
        liveData.observe(lifecycleOwner, Observer { state ->
        })
        // Each emission rebuilds one chart from scratch. The range and task type come from the
        // view model at that moment, not from the emitted value.
        chartData.observe(lifecycleOwner, Observer {
            when (it) {
                is ChartData.Line -> {
                    val range = viewModel.range
                    val moduleTaskType = viewModel.moduleTaskType
                    // Step and high-frequency-step data arrive as line pairs but are drawn as
                    // bars, so each value is turned into a bar that runs from 0 up to the value.
                    if (moduleTaskType == ModuleTaskType.Step.name ||
                        moduleTaskType == ModuleTaskType.HighFrequencyStep.name
                    ) {
                        findViewById<LineChart>(R.id.lineChart).visibility = View.GONE
                        findViewById<BarChart>(R.id.barChart).visibility = View.VISIBLE
                        val convertedLineToMinMaxData = convertedLineToMinMaxData(it.chartLineData)
                        createBarChart(convertedLineToMinMaxData, range)
                    } else {
                        findViewById<LineChart>(R.id.lineChart).visibility = View.VISIBLE
                        findViewById<BarChart>(R.id.barChart).visibility = View.GONE
                        createLineChart(it.chartLineData, range)
                    }
                }
                is ChartData.MinMax -> {
                    val range = viewModel.range
                    findViewById<LineChart>(R.id.lineChart).visibility = View.GONE
                    findViewById<BarChart>(R.id.barChart).visibility = View.VISIBLE
                    // Min/max data always uses the bar chart, whatever the task type.
                    createBarChart(it.chartMinMaxData, range)
                }
            }
            // Runs after either branch, so the no-data typeface is set on both charts even when
            // the input was empty.
            updateStyle()
        })
    }

    /**
     * Turns (time, value) into (time, (value, 0.0)). toBarEntry then builds the stack [0, value],
     * with an empty transparent base and a coloured segment of full height. For example, (t,
     * 120.0) becomes (t, (120.0, 0.0)).
     */
    private fun convertedLineToMinMaxData(chartDataList: List<Pair<Double, Double>>): List<Pair<Double, Pair<Double, Double>>> {
        return chartDataList.map { Pair(it.first, Pair(it.second, 0.0)) }
    }

    private fun createLineChart(
        chartLineInputData: List<Pair<Double, Double>>,
        range: ChartRangeType
    ) {
        // Earlier values are cleared and the zoom is reset before reconfiguring, because
        // chart.zoom further down scales relative to the current zoom and would otherwise compound
        // across emissions.
        val chart = findViewById<LineChart>(R.id.lineChart)
        if (chart.data != null) {
            (chart.data as LineData).clearValues()
            (chart.data as LineData).notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.invalidate()
            chart.zoomToCenter(0f, 0f)
        }
        // showAxis() controls axis visibility, labels, granularity, touch and circle markers
        // together, so a chart without axes is also non-interactive.
        chart.axisRight.isEnabled = viewModel.showAxis()
        chart.description.isEnabled = false
        chart.setDrawGridBackground(false)
        chart.legend.isEnabled = false
        chart.xAxis.run {
            isEnabled = viewModel.showAxis()
            position = XAxis.XAxisPosition.BOTTOM
            isGranularityEnabled = viewModel.showAxis()
            valueFormatter = ChartRangeCalculator.getGraphAxisFormatter(range)
            setDrawLabels(viewModel.showAxis())
            setDrawAxisLine(viewModel.showAxis())
            enableGridDashedLine(10f, 10f, 0f)
        }
        chart.axisLeft.run {
            isEnabled = viewModel.showAxis()
            isGranularityEnabled = viewModel.showAxis()
            setDrawTopYLabelEntry(viewModel.showAxis())
            setDrawLabels(viewModel.showAxis())
            setDrawAxisLine(viewModel.showAxis())
            setDrawGridLines(false)
            setDrawGridLinesBehindData(false)
        }
        // With touch disabled, neither the touch listener nor value selection set further down can
        // fire.
        chart.setTouchEnabled(viewModel.showAxis())
        chart.onChartGestureListener
        // Scaling and fling are turned off, so the viewport changes only through the zoom set here
        // and through dragging.
        chart.isScaleXEnabled = false
        chart.isScaleYEnabled = false
        chart.isDoubleTapToZoomEnabled = false
        chart.isDragDecelerationEnabled = false

        if (chartLineInputData.isNotEmpty()) {
            val values = mutableListOf<Entry>()
            // Points are sorted by time, then by value. The code below relies on values.first()
            // and values.last() being the earliest and latest x, and on groupBy keeping
            // chronological order.
            val chartLineInputSortedData = chartLineInputData.sortedWith(
                compareBy(
                    { it.first },
                    { it.second }
                )
            )
            val groupedDailyEntries = arrayListOf<Entry>()
            // Yearly step data is plotted as one point per month (mean time, mean value). Daily
            // sums go into groupedDailyEntries for the range callback only; they are never drawn.
            if (range == ChartRangeType.year) {
                val moduleTaskType = viewModel.moduleTaskType
                if (moduleTaskType == ModuleTaskType.Step.name ||
                    moduleTaskType == ModuleTaskType.HighFrequencyStep.name
                ) {
                    // The x value is the time divided by ACCURACY_COEF. fetchDaysOfMonth
                    // multiplies by the same constant to recover milliseconds.
                    groupDataMonthlyLineChart(chartLineInputSortedData).forEach {
                        values.add(
                            Entry(
                                (it.first / ChartRangeCalculator.ACCURACY_COEF).toFloat(),
                                it.second.toFloat()
                            )
                        )
                    }
                    groupDataDailyLineChart(chartLineInputSortedData).forEach {
                        groupedDailyEntries.add(
                            Entry(
                                (it.first / ChartRangeCalculator.ACCURACY_COEF).toFloat(),
                                it.second.toFloat()
                            )
                        )
                    }
                } else {
                    chartLineInputSortedData.forEach {
                        values.add(
                            Entry(
                                (it.first / ChartRangeCalculator.ACCURACY_COEF).toFloat(),
                                it.second.toFloat()
                            )
                        )
                    }
                }
            } else {
                chartLineInputSortedData.forEach {
                    values.add(
                        Entry(
                            (it.first / ChartRangeCalculator.ACCURACY_COEF).toFloat(),
                            it.second.toFloat()
                        )
                    )
                }
            }

            if (viewModel.showAxis()) {
                // Axis bounds, label count, zoom and granularity are set only when axes are shown;
                // otherwise the line chart keeps its own fitted bounds and zoom.
                val (min, max) = ChartRangeCalculator.minMaxXRange(values.first().x, values.last().x, range)
                val x = max.toFloat()
                chart.xAxis.axisMaximum = x
                chart.xAxis.axisMinimum = min.toFloat()
                chart.xAxis.labelCount = ChartRangeCalculator.labelCount(range, values.size)
                val zoomFactor =
                    ChartRangeCalculator.zoomFactor(values.first().x, values.last().x, range)
                // Zooms on X only, around the axis maximum, and then scrolls to it. Because the
                // viewport cannot go past axisMaximum, the view rests at the right-hand end, where
                // the newest x lies.
                chart.zoom(zoomFactor, 1f, x, 0f)
                chart.moveViewToX(x)
                chart.xAxis.granularity = ChartRangeCalculator.granularity(range)
            }

            // The "A" label never appears, because the legend is disabled above.
            val lineDataSet = LineDataSet(values, "A")
            lineDataSet.color = styler.colorStyler.chartLineColor
            lineDataSet.setCircleColor(styler.colorStyler.chartLineColor)
            lineDataSet.setDrawValues(false)
            lineDataSet.setDrawCircles(viewModel.showAxis())
            lineDataSet.lineWidth = 1.5f
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(lineDataSet)
            val data = LineData(dataSets)
            chart.data = data
            chart.invalidate()
            // Reports the range once after 200 ms, after the zoom and move queued above have had
            // time to take effect on the viewport that notifyChartInvalidated reads.
            Handler().postDelayed({
                notifyChartInvalidated(range, groupedDailyEntries)
            }, 200)
            // Returning false leaves the event unconsumed, so the chart still drags and
            // highlights. The range is reported on every touch event, including each move.
            chart.setOnTouchListener { _, _ ->
                notifyChartInvalidated(range, groupedDailyEntries)
                false
            }
            chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    e?.let {
                        chartPointListener?.invoke(it)
                    }
                }

                override fun onNothingSelected() {}
            })
        } else {
            // Empty input only sets the message; no new data, range report or listeners are set in
            // this branch.
            chart.setNoDataText(context.getString(R.string.chart_no_data))
            chart.notifyDataSetChanged()
        }
    }

    /**
     * Splits time-stamped items by calendar year, then within each year by innerField (MONTH or
     * DAY_OF_YEAR), using the default time zone. groupBy keeps first-seen order, so sorted input
     * gives chronological groups, one map per year.
     */
    private fun <T> groupByYearThen(
        list: List<Pair<Double, T>>,
        innerField: Int
    ): List<Map<Int, List<Pair<Double, T>>>> {
        // The Double key is read as epoch milliseconds, truncated to a Long.
        fun Double.calendar(): Calendar {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = toLong()
            return calendar
        }

        return list.groupBy { it.first.calendar().get(Calendar.YEAR) }.values
            .map { byYearValues ->
                byYearValues
                    .groupBy { it.first.calendar().get(innerField) }
            }
    }

    /**
     * Flattens year-by-bucket groups into one list, one aggregated number per bucket, in group
     * order. Calling it twice on the same groups with different selectors gives lists whose
     * indices refer to the same buckets.
     */
    private inline fun <T> aggregateByGroup(
        groups: List<Map<Int, List<Pair<Double, T>>>>,
        select: (Pair<Double, T>) -> Double,
        aggregate: (List<Double>) -> Double
    ): List<Double> =
        groups.flatMap { byYear -> byYear.values.map { value -> aggregate(value.map(select)) } }

    @JvmName("groupDataMonthlyLineChart")
    private fun groupDataMonthlyLineChart(list: List<Pair<Double, Double>>): List<Pair<Double, Double>> {
        // Each month becomes one point: the mean of its timestamps paired with the mean of its
        // values. For example, samples 4000 and 6000 in one month give 5000 at the midpoint time.
        val groupedByMonthValues = groupByYearThen(list, Calendar.MONTH)

        val timeValues = aggregateByGroup(groupedByMonthValues, { it.first }, { it.average() })
        val xValues = aggregateByGroup(groupedByMonthValues, { it.second }, { it.average() })

        return timeValues.mapIndexed { index, value -> Pair(value, xValues[index]) }
    }

    @JvmName("groupDataMonthlyBarChart")
    private fun groupDataMonthlyBarChart(list: List<Pair<Double, Pair<Double, Double>>>): List<Pair<Double, Pair<Double, Double>>> {
        // Same as the monthly line grouping, but it averages the first element of the inner pair
        // and resets the minimum to 0.0, so each bar still starts at zero.
        val groupedByMonthValues = groupByYearThen(list, Calendar.MONTH)

        val timeValues = aggregateByGroup(groupedByMonthValues, { it.first }, { it.average() })
        val xValues = aggregateByGroup(groupedByMonthValues, { it.second.first }, { it.average() })

        return timeValues.mapIndexed { index, value -> Pair(value, Pair(xValues[index], 0.0)) }
    }

    @JvmName("groupDataDailyLineChart")
    private fun groupDataDailyLineChart(list: List<Pair<Double, Double>>): List<Pair<Double, Double>> {
        // Each day becomes one point whose value is the sum, not the mean, of its samples. For
        // example, 100 and 200 on the same day give 300 at their mean time.
        val groupedByDailyValues = groupByYearThen(list, Calendar.DAY_OF_YEAR)

        val timeValues = aggregateByGroup(groupedByDailyValues, { it.first }, { it.average() })
        val xValues = aggregateByGroup(groupedByDailyValues, { it.second }, { it.sum() })

        return timeValues.mapIndexed { index, value -> Pair(value, xValues[index]) }
    }

    @JvmName("groupDataDailyBarChart")
    private fun groupDataDailyBarChart(list: List<Pair<Double, Pair<Double, Double>>>): List<Pair<Double, Pair<Double, Double>>> {
        val groupedByDailyValues = groupByYearThen(list, Calendar.DAY_OF_YEAR)

        val timeValues = aggregateByGroup(groupedByDailyValues, { it.first }, { it.average() })
        // Sums the first element of the inner pair for each day; the minimum is set to 0.0 as in
        // the monthly case.
        val xValues = aggregateByGroup(groupedByDailyValues, { it.second.first }, { it.sum() })

        return timeValues.mapIndexed { index, value -> Pair(value, Pair(xValues[index], 0.0)) }
    }

    private fun fetchDaysOfMonthLineChart(
        chartPointDate: Double,
        dailyEntries: ArrayList<Entry>
    ): ArrayList<Entry> {
        return fetchDaysOfMonth(chartPointDate, dailyEntries)
    }

    /**
     * Returns BarEntry objects typed as Entry; since BarEntry extends Entry, the caller can merge
     * them into a line-style list.
     */
    private fun fetchDaysOfMonthBarChart(
        chartPointDate: Double,
        dailyEntries: ArrayList<BarEntry>
    ): ArrayList<Entry> {
        return fetchDaysOfMonth(chartPointDate, dailyEntries)
    }

    /**
     * Keeps every daily entry that falls in the same calendar year and month as chartPointDate, in
     * the order of dailyEntries. Both x values are multiplied by ACCURACY_COEF to get back
     * milliseconds before comparing. An empty dailyEntries list gives an empty result.
     */
    private fun <E : Entry> fetchDaysOfMonth(
        chartPointDate: Double,
        dailyEntries: ArrayList<E>
    ): ArrayList<Entry> {
        val daysOfMonth = arrayListOf<Entry>()
        dailyEntries.forEach { barEntry ->
            val calendarChartPoint = Calendar.getInstance()
            calendarChartPoint.timeInMillis = (chartPointDate * ChartRangeCalculator.ACCURACY_COEF).toLong()
            val calendarDay = Calendar.getInstance()
            calendarDay.timeInMillis = (barEntry.x * ChartRangeCalculator.ACCURACY_COEF).toLong()
            if (calendarChartPoint.get(Calendar.YEAR) == calendarDay.get(Calendar.YEAR) &&
                calendarChartPoint.get(Calendar.MONTH) == calendarDay.get(Calendar.MONTH)
            ) {
                daysOfMonth.add(barEntry)
            }
        }
        return daysOfMonth
    }

    private fun notifyChartInvalidated(range: ChartRangeType, groupedDailyEntries: ArrayList<Entry>) {
        // The data values at the content area's top-left and bottom-right corners give the lowest
        // and highest x currently visible; only their x is used.
        val lowestVisibleX = findViewById<LineChart>(R.id.lineChart)
            .getValuesByTouchPoint(
                findViewById<LineChart>(R.id.lineChart).viewPortHandler.contentLeft(),
                findViewById<LineChart>(R.id.lineChart).viewPortHandler.contentTop(),
                YAxis.AxisDependency.LEFT
            )
        val highestVisibleX = findViewById<LineChart>(R.id.lineChart)
            .getValuesByTouchPoint(
                findViewById<LineChart>(R.id.lineChart).viewPortHandler.contentRight(),
                findViewById<LineChart>(R.id.lineChart).viewPortHandler.contentBottom(),
                YAxis.AxisDependency.LEFT
            )
        val chartLineOutputData = arrayListOf<Entry>()

        // Only the first data set is read. If the chart has no data sets the list stays empty, but
        // the listener is still called with the visible range.
        findViewById<LineChart>(R.id.lineChart).data.dataSets.takeIf { dataSets -> dataSets.isNotEmpty() }?.let { lineDataSets ->
            val lineDataSet = findViewById<LineChart>(R.id.lineChart).data.dataSets[0]
            // For yearly step data, each plotted month is expanded into its daily sums from
            // groupedDailyEntries. Every month in the data set is expanded, not only the visible
            // ones.
            if (range == ChartRangeType.year) {
                val moduleTaskType = viewModel.moduleTaskType
                if (moduleTaskType == ModuleTaskType.Step.name ||
                    moduleTaskType == ModuleTaskType.HighFrequencyStep.name
                ) {
                    for (i in 0 until lineDataSet.entryCount) {
                        val entry = lineDataSet.getEntryForIndex(i)
                        chartLineOutputData.addAll(
                            fetchDaysOfMonthLineChart(
                                entry.x.toDouble(),
                                groupedDailyEntries
                            )
                        )
                    }
                } else {
                    // Outside the yearly step case, every plotted entry is passed on, visible or
                    // not.
                    for (i in 0 until lineDataSet.entryCount) {
                        val entry = lineDataSet.getEntryForIndex(i)
                        chartLineOutputData.add(entry)
                    }
                }
            } else {
                for (i in 0 until lineDataSet.entryCount) {
                    val entry = lineDataSet.getEntryForIndex(i)
                    chartLineOutputData.add(entry)
                }
            }
        }
        // x is truncated to a Long before scaling, so its fraction is dropped: an x of 12.9 is
        // reported as 12 times ACCURACY_COEF.
        chartRangeListener?.invoke(
            lowestVisibleX.x.toLong() * ChartRangeCalculator.ACCURACY_COEF,
            highestVisibleX.x.toLong() * ChartRangeCalculator.ACCURACY_COEF,
            chartLineOutputData
        )
    }

    // Stacked bar: a transparent segment up to the minimum, then the coloured segment up to the maximum.
    private fun Pair<Double, Double>.toBarEntry(x: Double): BarEntry {
        // The receiver's first element is the maximum and its second the minimum. For example,
        // (80, 60) gives the stack [60, 20]: a transparent base up to 60, then 20 coloured units
        // reaching 80.
        val positiveY = first.toFloat()
        val negativeY = second.toFloat()
        val yValues = floatArrayOf(negativeY, positiveY - negativeY)
        yValues.logAsJSON()
        return BarEntry(x.toFloat(), yValues)
    }

    private fun createBarChart(
        barChartInputData: List<Pair<Double, Pair<Double, Double>>>,
        range: ChartRangeType
    ) {
        val chart = findViewById<BarChart>(R.id.barChart)

        // The bar chart is reset the same way as the line chart, so the relative zoom applied
        // below starts from the unzoomed scale.
        if (chart.data != null) {
            (chart.data as BarData).clearValues()
            (chart.data as BarData).notifyDataChanged()
            chart.notifyDataSetChanged()
            chart.invalidate()
            chart.zoomToCenter(0f, 0f)
        }
        chart.axisRight.isEnabled = viewModel.showAxis()
        chart.description.isEnabled = false
        chart.setDrawGridBackground(false)
        chart.legend.isEnabled = false
        chart.xAxis.run {
            isEnabled = viewModel.showAxis()
            position = XAxis.XAxisPosition.BOTTOM
            isGranularityEnabled = viewModel.showAxis()
            valueFormatter = ChartRangeCalculator.getGraphAxisFormatter(range)
            setDrawLabels(viewModel.showAxis())
            setDrawAxisLine(viewModel.showAxis())
            enableGridDashedLine(10f, 10f, 0f)
        }
        chart.axisLeft.run {
            isEnabled = viewModel.showAxis()
            isGranularityEnabled = viewModel.showAxis()
            setDrawTopYLabelEntry(viewModel.showAxis())
            setDrawLabels(viewModel.showAxis())
            setDrawAxisLine(viewModel.showAxis())
            setDrawGridLines(false)
            setDrawGridLinesBehindData(false)
        }
        chart.setTouchEnabled(viewModel.showAxis())
        chart.onChartGestureListener
        chart.isScaleXEnabled = false
        chart.isScaleYEnabled = false
        chart.isDoubleTapToZoomEnabled = false
        chart.isDragDecelerationEnabled = false

        if (barChartInputData.isNotEmpty()) {
            // Sorting is by time only; values.first() and values.last() below are taken as the x
            // bounds.
            val chartBarInputSortedData = barChartInputData.sortedWith(
                compareBy(
                    { it.first },
                    { it.first }
                )
            )

            val values = mutableListOf<BarEntry>()
            val groupedDailyEntries = arrayListOf<BarEntry>()
            when (range) {
                // Week and month bars move each timestamp to 03:00 of its own day, so samples from
                // the same day share an x.
                ChartRangeType.week, ChartRangeType.month -> {
                    for (barDataItem in chartBarInputSortedData) {
                        barDataItem.logAsJSON()
                        values.add(
                            barDataItem.second.toBarEntry(x = (barDataItem.first.alignTimeOfMonthWeekEntry()) / ChartRangeCalculator.ACCURACY_COEF)
                        )
                    }
                }
                ChartRangeType.year -> {
                    val moduleTaskType = viewModel.moduleTaskType
                    if (moduleTaskType == ModuleTaskType.Step.name ||
                        moduleTaskType == ModuleTaskType.HighFrequencyStep.name
                    ) {
                        // Yearly step bars show one bar per month, placed at 03:00 on the 15th.
                        // Daily bars keep their mean time unaligned and are only used in range
                        // callbacks.
                        groupDataMonthlyBarChart(chartBarInputSortedData).forEach {
                            values.add(
                                it.second.toBarEntry(x = (it.first.alignTimeOfYearEntry()) / ChartRangeCalculator.ACCURACY_COEF)
                            )
                        }
                        groupDataDailyBarChart(chartBarInputSortedData).forEach {
                            groupedDailyEntries.add(
                                it.second.toBarEntry(x = (it.first) / ChartRangeCalculator.ACCURACY_COEF)
                            )
                        }
                    } else {
                        // Yearly non-step bars move each sample to the 15th of its month at 03:00,
                        // so every sample in a month gets the same x.
                        for (barDataItem in chartBarInputSortedData) {
                            barDataItem.logAsJSON()
                            values.add(
                                barDataItem.second.toBarEntry(x = (barDataItem.first.alignTimeOfYearEntry()) / ChartRangeCalculator.ACCURACY_COEF)
                            )
                        }
                    }
                }
                else -> {
                    // Other ranges keep the raw timestamp, scaled by ACCURACY_COEF only.
                    for (barDataItem in chartBarInputSortedData) {
                        barDataItem.logAsJSON()
                        values.add(
                            barDataItem.second.toBarEntry(x = (barDataItem.first) / ChartRangeCalculator.ACCURACY_COEF)
                        )
                    }
                }
            }

            // Unlike the line chart, the bar chart always sets bounds, zoom and scroll; only the
            // label count and granularity depend on showAxis().
            val (min, max) = ChartRangeCalculator.minMaxXRange(values.first().x, values.last().x, range)
            val x = max.toFloat()
            chart.xAxis.axisMaximum = x
            chart.xAxis.axisMinimum = min.toFloat()

            val zoomFactor = ChartRangeCalculator.zoomFactor(values.first().x, values.last().x, range)
            zoomFactor.logAsJSON()
            chart.zoom(zoomFactor, 1f, x, 0f)

            chart.moveViewToX(x)
            if (viewModel.showAxis()) {
                chart.xAxis.labelCount = ChartRangeCalculator.labelCount(range, values.size)
                chart.xAxis.granularity = ChartRangeCalculator.granularity(range)
            } else {
                // Without axes, the left axis starts at the smallest minimum in the raw input,
                // which crops away the transparent base segments. For example, minimums 55, 60 and
                // 58 make the axis start at 55.
                barChartInputData.minByOrNull { it.second.second }?.let {
                    chart.axisLeft.axisMinimum = it.second.second.toFloat()
                }
            }
            values.logAsJSON()
            val barDataSet = BarDataSet(values, "A")
            barDataSet.setDrawValues(false)
            // Colour 0 is the fully transparent ARGB value and goes to stack index 0, the minimum
            // part; index 1, the span from minimum to maximum, gets the chart line colour.
            barDataSet.setColors(listOf(0, styler.colorStyler.chartLineColor))
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet)
            val data = BarData(dataSets)
            // The bar width comes from the range, in the same scaled x units as the entries.
            data.barWidth = ChartRangeCalculator.minMaxWidth(range)
            // The custom renderer with radius 5 replaces the default one before data is set, so
            // the first draw already uses it.
            val renderer = CustomBarChartRenderer(chart, chart.animator, chart.viewPortHandler)
            renderer.setRadius(5)
            chart.renderer = renderer
            chart.data = data
            chart.invalidate()
            // Same delayed report and per-touch reporting as the line chart, but through
            // notifyBarChartInvalidated.
            Handler().postDelayed({
                notifyBarChartInvalidated(range, groupedDailyEntries)
            }, 200)
            chart.setOnTouchListener { _, _ ->
                notifyBarChartInvalidated(range, groupedDailyEntries)
                false
            }
            chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    e?.let {
                        val moduleTaskType = viewModel.moduleTaskType
                        // Step bars are reported as a plain Entry whose y is positiveSum. Because
                        // the base is 0, that equals the plotted value, so callers see the same
                        // type as for line selections.
                        if (moduleTaskType == ModuleTaskType.Step.name ||
                            moduleTaskType == ModuleTaskType.HighFrequencyStep.name
                        ) {
                            e as BarEntry
                            val entry = Entry(e.x, e.positiveSum)
                            chartPointListener?.invoke(entry)
                        } else {
                            barChartPointListener?.invoke(it as BarEntry)
                        }
                    }
                }

                override fun onNothingSelected() {}
            })
        } else {
            // Unlike the line branch, this also invalidates the chart so the message is redrawn at
            // once.
            chart.setNoDataText(context.getString(R.string.chart_no_data))
            chart.notifyDataSetChanged()
            chart.invalidate()
        }
    }

    private fun Double.alignTimeOfMonthWeekEntry(): Double {
        // Sets the time to 03:00 on the same day in the default time zone; seconds and
        // milliseconds are kept. For example, 17:45:30.250 becomes 03:00:30.250.
        val date = Date(this.toLong())
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 3)
        calendar.set(Calendar.MINUTE, 0)
        val timestamp = Timestamp(calendar.timeInMillis)
        return timestamp.time.toDouble()
    }

    private fun Double.alignTimeOfYearEntry(): Double {
        val date = Date(this.toLong())
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Like alignTimeOfMonthWeekEntry, but it also moves the day to the 15th, which exists in
        // every month, so one bar per month sits mid-month.
        calendar.set(Calendar.DAY_OF_MONTH, 15)
        calendar.set(Calendar.HOUR_OF_DAY, 3)
        calendar.set(Calendar.MINUTE, 0)
        val timestamp = Timestamp(calendar.timeInMillis)
        return timestamp.time.toDouble()
    }

    private fun notifyBarChartInvalidated(
        range: ChartRangeType,
        groupedDailyEntries: ArrayList<BarEntry>
    ) {
        // The visible range is read from the content corners, as in notifyChartInvalidated.
        val lowestVisibleX = findViewById<BarChart>(R.id.barChart)
            .getValuesByTouchPoint(
                findViewById<BarChart>(R.id.barChart).viewPortHandler.contentLeft(),
                findViewById<BarChart>(R.id.barChart).viewPortHandler.contentTop(),
                YAxis.AxisDependency.LEFT
            )
        val highestVisibleX = findViewById<BarChart>(R.id.barChart)
            .getValuesByTouchPoint(
                findViewById<BarChart>(R.id.barChart).viewPortHandler.contentRight(),
                findViewById<BarChart>(R.id.barChart).viewPortHandler.contentBottom(),
                YAxis.AxisDependency.LEFT
            )

        findViewById<BarChart>(R.id.barChart).data.dataSets.takeIf { dataSets -> dataSets.isNotEmpty() }?.let { barDataSets ->
            val barDataSet = findViewById<BarChart>(R.id.barChart).data.dataSets[0]
            val moduleTaskType = viewModel.moduleTaskType
            // Step data goes to chartRangeListener as plain entries; any other data goes to
            // barChartRangeListener as BarEntry objects.
            if (moduleTaskType == ModuleTaskType.Step.name ||
                moduleTaskType == ModuleTaskType.HighFrequencyStep.name
            ) {
                val chartLineOutputData = arrayListOf<Entry>()
                // In the yearly case each monthly bar expands into that month's daily bars; in the
                // other cases each bar becomes an Entry at the same x with its summed height.
                if (range == ChartRangeType.year) {
                    for (i in 0 until barDataSet.entryCount) {
                        val barEntry = barDataSet.getEntryForIndex(i)
                        chartLineOutputData.addAll(
                            fetchDaysOfMonthBarChart(
                                barEntry.x.toDouble(),
                                groupedDailyEntries
                            )
                        )
                    }
                } else {
                    for (i in 0 until barDataSet.entryCount) {
                        val entry = barDataSet.getEntryForIndex(i)
                        val positiveSum = (entry as BarEntry).positiveSum
                        val x = entry.x
                        val lineEntry = Entry(x, positiveSum)
                        chartLineOutputData.add(lineEntry)
                    }
                }
                chartRangeListener?.invoke(
                    lowestVisibleX.x.toLong() * ChartRangeCalculator.ACCURACY_COEF,
                    highestVisibleX.x.toLong() * ChartRangeCalculator.ACCURACY_COEF,
                    chartLineOutputData
                )
            } else {
                val chartLineOutputData = arrayListOf<BarEntry>()
                // Every bar in the first data set is passed on with its stack intact, whether
                // visible or not.
                for (i in 0 until barDataSet.entryCount) {
                    val barEntry = barDataSet.getEntryForIndex(i)
                    chartLineOutputData.add(barEntry)
                }
                barChartRangeListener?.invoke(
                    lowestVisibleX.x.toLong() * ChartRangeCalculator.ACCURACY_COEF,
                    highestVisibleX.x.toLong() * ChartRangeCalculator.ACCURACY_COEF,
                    chartLineOutputData
                )
            }
        }
    }

    private fun updateStyle() {
        // The typeface is set on both charts, whichever one is visible, so the no-data message
        // looks the same on each.
        findViewById<LineChart>(R.id.lineChart).setNoDataTextTypeface(ChartContainerStyler.TypeStyle.noDataTextFont(context))
        findViewById<BarChart>(R.id.barChart).setNoDataTextTypeface(ChartContainerStyler.TypeStyle.noDataTextFont(context))
    }
}

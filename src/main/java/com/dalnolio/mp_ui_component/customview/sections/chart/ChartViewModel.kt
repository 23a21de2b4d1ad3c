/*
 * Loads chart data for a task type and time range from the repo and publishes it through LiveData.
 * It also turns the entries a user selects into formatted value, unit and date-range strings.
 * getChartData must run first: it sets the type and range fields, which refresh and every
 * calculation method read, so calling them earlier throws. A line-chart range selection is
 * filtered, summed or averaged, then posted as a value string and a time-range string. A tapped
 * point posts a ChartPointData. The bar-chart variants use the top and bottom of each entry's
 * second stacked range.
 */
package com.dalnolio.mp_ui_component.customview.sections.chart

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.dalnolio.coroutines.ext.ioToUi
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeCalculator
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeType
import com.dalnolio.mp_ui_component.customview.sections.base.SectionViewModel
import com.dalnolio.mp_ui_component.customview.sections.chart.repo.ChartSectionRepo
import com.dalnolio.mp_utils.logAsJSON
import timber.log.Timber
import java.util.Calendar
import kotlin.math.roundToInt

class ChartViewModel(
    private val chartRepo: ChartSectionRepo,
) : SectionViewModel<ChartModel>() {

    /**
     * Holds the last loaded model and is posted from the result callback. The state getter reads
     * its value, so state stays null until a load succeeds.
     */
    private val _getChartData = MutableLiveData<ChartModel>()
    val getChartData: LiveData<ChartModel> = _getChartData

    private val _getAverageValue = MutableLiveData<String>()
    val getAverageValue: LiveData<String> = _getAverageValue

    private val _getTimeRange = MutableLiveData<String>()
    val getTimeRange: LiveData<String> = _getTimeRange

    private val _getChartPointData = MutableLiveData<ChartPointData>()
    val getChartPointData: LiveData<ChartPointData> = _getChartPointData

    /**
     * Set by getChartData with spaces removed, then compared against ModuleTaskType names and
     * passed to getTaskConfig.
     */
    private lateinit var type: String
    private lateinit var range: ChartRangeType


    /**
     * Null until chart data has loaded.
     */
    override var state: ChartModel?
        get() = _getChartData.value?.let {
            // Builds a new ChartModel from the four fields, so reassigning a field on the returned
            // object leaves the posted model unchanged.
            ChartModel(
                it.title,
                it.entriesCount,
                it.range,
                it.items
            )
        }
        set(value) {}

    private fun restore(state: ChartModel?) {
        _getChartData.value?.title = state?.title
        _getChartData.value?.entriesCount = state?.entriesCount!!
        _getChartData.value?.range = state?.range!!
        _getChartData.value?.items = state?.items!!
    }

    /**
     * Stores the stripped type and the range so refresh can repeat the same request. The repo
     * receives the same space-free type.
     */
    fun getChartData(type: String, range: ChartRangeType) {
        this.range = range
        this.type = type.replace(" ", "")
        // Start time for the elapsed-load log written on success.
        val start = System.currentTimeMillis()
        type.logAsJSON()
        range.logAsJSON()

        ioToUi(
            { chartRepo.getData(type.replace(" ", ""), range) },
            { it ->
                when (it) {
                    is Ok -> {
                        // On Err only the throwable is logged and no LiveData changes, so
                        // observers keep the previous chart.
                        _getChartData.postValue(it.value)
                        it.value.logAsJSON()
                        range.logAsJSON()
                        Log.e("chartRepo.getDataAsync", (System.currentTimeMillis() - start).toString());
                    }
                    is Err -> Timber.e(it.error.throwable)
                }
            }
        )
    }

    /**
     * Throws UninitializedPropertyAccessException if getChartData has not run yet, because type
     * and range are lateinit.
     */
    fun refresh() {
        getChartData(type, range)
    }

    /**
     * When no item falls inside the range nothing is posted, so the previous average and
     * time-range strings stay on screen.
     */
    fun calculateValueByRange(startTimestamp: Long, endTimestamp: Long, items: List<Entry>) {
        val filteredItems = getFilteredItems(items, startTimestamp, endTimestamp)

        if (filteredItems.isNotEmpty()) {
            // The filtered list is passed as both arguments, so the year day-span is measured over
            // the selected items only.
            val value = calculateValue(filteredItems, filteredItems)
            postCalculatedValue(value, filteredItems)
        }
    }

    /**
     * Entry x holds time divided by ACCURACY_COEF, so it is multiplied back to milliseconds before
     * the inclusive bounds check. Sorting makes first and last the earliest and latest items for
     * the range label.
     */
    private fun getFilteredItems(items: List<Entry>, startRangeInMillis: Long, endRangeInMillis: Long) =
        items.sortedBy { it.x.toLong() }.filter {
            val itemTimeInMillis = it.x.toLong() * ChartRangeCalculator.ACCURACY_COEF
            itemTimeInMillis in startRangeInMillis..endRangeInMillis
        }

    /**
     * Sums y over the filtered items. For Step and HighFrequencyStep a day range returns the plain
     * total and a year range returns a per-day figure. Every other case returns the mean. Example:
     * y values 2, 4 and 6 give 12 for a step day range and 4.0 for a non-step type.
     */
    private fun calculateValue(rawItems: List<Entry>, filteredItems: List<Entry>): Double {
        var value = 0.0

        filteredItems.forEach {
            value += it.y
        }
        if (type == ModuleTaskType.Step.name || type == ModuleTaskType.HighFrequencyStep.name) {
            when (range) {
                ChartRangeType.day -> {
                    return@calculateValue value
                }
                ChartRangeType.year -> {
                    // Daily average from the first day of the first item's month up to the last item
                    val sortedItems = rawItems.sortedBy { it.x.toLong() }
                    val firstDateInMillis =
                        sortedItems.first().x.toLong() * ChartRangeCalculator.ACCURACY_COEF
                    val cal: Calendar = Calendar.getInstance()
                    cal.timeInMillis = firstDateInMillis
                    // Only the day is reset to the 1st; the time of day from the first item is
                    // kept.
                    cal[Calendar.DAY_OF_MONTH] = 1

                    val lastDateInMillis =
                        sortedItems.last().x.toLong() * ChartRangeCalculator.ACCURACY_COEF
                    // Counts whole days from the 1st of the first item's month to the last item,
                    // truncated by integer division. Example: first item on the 10th and last item
                    // 45.5 days after the 1st gives 45. When both fall within one day of the 1st,
                    // the span counts as one day.
                    val days = ((lastDateInMillis - cal.timeInMillis) / (1000 * 60 * 60 * 24)).coerceAtLeast(1L)

                    return@calculateValue value / days
                }
                else -> {}
            }
        }

        // Step types on ranges other than day and year also fall through to this mean.
        return value / filteredItems.size
    }

    private fun postCalculatedValue(value: Double, items: List<Entry>) {
        val taskConfig = chartRepo.getTaskConfig(type)
        // These four types are rounded to a whole number. All others, HighFrequencyStep included,
        // go through the task config's fractionalPlaces format pattern.
        val valueString = if (type == ModuleTaskType.Step.name ||
            type == ModuleTaskType.HeartRate.name ||
            type == ModuleTaskType.RestingHeartRate.name ||
            type == ModuleTaskType.RestingBreathingRate.name
        ) {
            value.roundToInt().toString()
        } else {
            String.format(taskConfig.fractionalPlaces, value)
        }

        // Tells valueUnit whether the value differs from exactly 1.0, so the unit text can differ
        // for a value of one.
        val unit: String = taskConfig.valueUnit(value != 1.0)

        _getAverageValue.postValue("$valueString $unit")

        val timeRangeFirstValue: String =
            if (type == ModuleTaskType.Step.name || type == ModuleTaskType.HighFrequencyStep.name) {
                // For a step year range the label starts on the 1st of the first item's month, the
                // same start calculateValue uses for its day count.
                if (range == ChartRangeType.year) {
                    val cal: Calendar = Calendar.getInstance()
                    cal.timeInMillis = items.first().x.toLong() * ChartRangeCalculator.ACCURACY_COEF
                    cal[Calendar.DAY_OF_MONTH] = 1
                    cal.timeInMillis

                    ChartRangeCalculator.ChartFullDateValueFormatter()
                        .makePretty(cal.timeInMillis)
                } else {
                    ChartRangeCalculator.ChartFullDateValueFormatter()
                        .makePretty(items.first().x.toLong() * ChartRangeCalculator.ACCURACY_COEF)
                }
            } else {
                ChartRangeCalculator.ChartFullDateValueFormatter()
                    .makePretty(items.first().x.toLong() * ChartRangeCalculator.ACCURACY_COEF)
            }

        val timeRangeSecondValue: String =
            ChartRangeCalculator.ChartFullDateValueFormatter()
                .makePretty(items.last().x.toLong() * ChartRangeCalculator.ACCURACY_COEF)

        // When both ends format to the same text, only one date is shown instead of "a - a".
        if (timeRangeFirstValue == timeRangeSecondValue) {
            _getTimeRange.postValue(timeRangeFirstValue)
        } else {
            _getTimeRange.postValue("$timeRangeFirstValue - $timeRangeSecondValue")
        }
    }

    /**
     * Formats one tapped entry with the same rounding rules as a range selection. Its time uses
     * the date-hour formatter, and the current range is attached for the observer.
     */
    fun calculateAverageByPoint(item: Entry) {
        val taskConfig = chartRepo.getTaskConfig(type)
        val valueString = if (type == ModuleTaskType.Step.name ||
            type == ModuleTaskType.HeartRate.name ||
            type == ModuleTaskType.RestingHeartRate.name ||
            type == ModuleTaskType.RestingBreathingRate.name
        ) {
            item.y.roundToInt().toString()
        } else {
            String.format(taskConfig.fractionalPlaces, item.y.toDouble())
        }

        // Same unit choice as postCalculatedValue, using a float compare against 1.
        val unit: String = taskConfig.valueUnit(item.y != 1f)

        val timeItem = ChartRangeCalculator.ChartDateHourValueFormatter()
            .makePretty(item.x.toLong() * ChartRangeCalculator.ACCURACY_COEF)

        _getChartPointData.postValue(ChartPointData("$valueString $unit", timeItem, range))
    }

    fun calculateBarChartAverageByRange(
        startTimestamp: Long,
        endTimestamp: Long,
        items: List<BarEntry>
    ) {
        // Same millisecond conversion and inclusive filter as getFilteredItems, applied to bar
        // entries.
        val filteredItems = items.sortedBy { it.x.toLong() }.filter {
            val itemTimeInMillis = it.x.toLong() * ChartRangeCalculator.ACCURACY_COEF
            itemTimeInMillis in startTimestamp..endTimestamp
        }

        if (filteredItems.isNotEmpty()) {
            // Each entry's ranges[1] supplies the top (to) and bottom (from), so every entry needs
            // at least two stacked ranges or the index throws. Both averages are cut by toInt:
            // tops of 120 and 131 average 125.5 and show as 125.
            var sumOfTopValues = 0.0
            filteredItems.forEach {
                sumOfTopValues += it.ranges[1].to.toDouble()
            }
            val averageTopValue = (sumOfTopValues / filteredItems.size).toInt()

            var sumOfBottomValues = 0.0
            filteredItems.forEach {
                sumOfBottomValues += it.ranges[1].from.toDouble()
            }
            val averageBottomValue = (sumOfBottomValues / filteredItems.size).toInt()

            val taskConfig = chartRepo.getTaskConfig(type)

            val average = "$averageTopValue / $averageBottomValue"

            // The no-argument valueUnit is used here, so the unit does not depend on the averaged
            // numbers.
            val unit: String = taskConfig.valueUnit()

            _getAverageValue.postValue("$average $unit")


            val timeRangeFirstValue: String =
                ChartRangeCalculator.ChartFullDateValueFormatter()
                    .makePretty(filteredItems.first().x.toLong() * ChartRangeCalculator.ACCURACY_COEF)
            val timeRangeSecondValue: String =
                ChartRangeCalculator.ChartFullDateValueFormatter()
                    .makePretty(filteredItems.last().x.toLong() * ChartRangeCalculator.ACCURACY_COEF)

            if (timeRangeFirstValue == timeRangeSecondValue) {
                _getTimeRange.postValue(timeRangeFirstValue)
            } else {
                _getTimeRange.postValue("$timeRangeFirstValue - $timeRangeSecondValue")
            }
        }
    }

    /**
     * Shows one bar's top and bottom from ranges[1], cut by toInt, with no averaging, together
     * with its date-hour label and the current range.
     */
    fun calculateBarChartAverageByPoint(item: BarEntry) {
        val taskConfig = chartRepo.getTaskConfig(type)

        val averageTopValue = item.ranges[1].to.toInt()
        val averageBottomValue = item.ranges[1].from.toInt()

        val unit: String = taskConfig.valueUnit()

        val timeItem = ChartRangeCalculator.ChartDateHourValueFormatter()
            .makePretty(item.x.toLong() * ChartRangeCalculator.ACCURACY_COEF)

        _getChartPointData.postValue(
            ChartPointData(
                "$averageTopValue / $averageBottomValue $unit",
                timeItem,
                range
            )
        )
    }

}

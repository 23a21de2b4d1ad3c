/*
 * Loads stored task results for one task type and turns them into a ChartModel for the chosen
 * range. getData fetches the results through TaskResultRepo and groups them into time buckets
 * keyed by ChartRangeCalculator. ChartDataProcessor then picks entries from those buckets, the
 * picks are sorted by time, and they become history, line or min/max chart data depending on the
 * type. getTaskConfig is a separate lookup from type name to a config object. Both methods match
 * on ModuleTaskType names and throw for any name they do not list.
 */
package com.dalnolio.mp_ui_component.customview.sections.chart.repo.impl

import android.util.Log
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import com.dalnolio.error.Error
import com.dalnolio.mp_model.BloodPressureValue
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.configs.BloodGlucoseConfig
import com.dalnolio.mp_model.configs.BloodPressureConfig
import com.dalnolio.mp_model.configs.BreathingTraceConfig
import com.dalnolio.mp_model.configs.BreathlessnessConfig
import com.dalnolio.mp_model.configs.HeartRateConfig
import com.dalnolio.mp_model.configs.JournalConfig
import com.dalnolio.mp_model.configs.MedicationTrackerConfig
import com.dalnolio.mp_model.configs.OxygenSaturationConfig
import com.dalnolio.mp_model.configs.PhotosConfig
import com.dalnolio.mp_model.configs.QuestionnaireConfig
import com.dalnolio.mp_model.configs.RestingBreathingRateConfig
import com.dalnolio.mp_model.configs.StepsConfig
import com.dalnolio.mp_model.configs.SymptomsConfig
import com.dalnolio.mp_model.configs.TaskCommonConfig
import com.dalnolio.mp_model.configs.TemperatureConfig
import com.dalnolio.mp_model.configs.VideosConfig
import com.dalnolio.mp_model.configs.WeightConfig
import com.dalnolio.mp_model.configs.WordRecallConfig
import com.dalnolio.mp_ui_component.customview.charts.data.ChartData
import com.dalnolio.mp_ui_component.customview.charts.data.ChartDataProcessor
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeCalculator
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeType
import com.dalnolio.mp_ui_component.customview.charts.data.ListData
import com.dalnolio.mp_ui_component.customview.sections.chart.ChartModel
import com.dalnolio.mp_ui_component.customview.sections.chart.repo.ChartSectionRepo
import com.dalnolio.mp_ui_component.data.repo.TaskResultRepo
import com.dalnolio.mp_utils.logAsJSON
import org.threeten.bp.Instant

/**
 * Holds no state besides the repository, so calls are independent of each other.
 */
class ChartSectionRepoImpl(
    private val taskResultRepo: TaskResultRepo
) : ChartSectionRepo {

    /**
     * Result.map runs the block only on a success; an error from the repository is returned
     * unchanged, so the block never sees a failed fetch.
     */
    override suspend fun getData(
        type: String,
        range: ChartRangeType
    ): Result<ChartModel, Error> {

        // The three Log.e calls print elapsed milliseconds counted from here, so each value is
        // cumulative rather than the time of one step.
        val startTime = System.currentTimeMillis()

        return taskResultRepo
            .getTaskResult(
                taskId = type,
                limit = 0,
                refresh = false,
                descending = true
            )
            .map { resultList ->

                Log.e(
                    "getTaskResultDataAsync",
                    (System.currentTimeMillis() - startTime).toString()
                )

                // The repository list is first bucketed and reduced for the range, so every later
                // step and entriesCount work on this reduced list.
                val list = filterItemsByPeriod(
                    moduleType = type,
                    resultList = resultList,
                    chartRangeType = range
                )
                list.logAsJSON()

                Log.e(
                    "resultList?.filter",
                    (System.currentTimeMillis() - startTime).toString()
                )

                // Can throw for an unknown type or a body of the wrong class; such an exception
                // escapes the Result rather than becoming an Error value.
                val chartData = getListData(type, list)

                Log.e(
                    "getListData",
                    (System.currentTimeMillis() - startTime).toString()
                )

                // The title is the raw type string, and entriesCount counts the entries left after
                // filtering, not all fetched results.
                ChartModel(
                    title = type,
                    entriesCount = list.size,
                    range = range,
                    items = chartData
                )
            }
    }

    private fun filterItemsByPeriod(
        moduleType: String,
        resultList: List<TaskResult>?,
        chartRangeType: ChartRangeType
    ): List<TaskResult> {

        // A null list from the repository yields an empty list, which leads to an empty chart or
        // history downstream.
        if (resultList == null) return listOf()

        // Buckets results by the time key, for example results from the same period sharing one
        // key when timestampToString maps them to the same string.
        val map = hashMapOf<String, MutableList<TaskResult>>()

        resultList.forEach { taskResult ->

            val timeSign = ChartRangeCalculator.timestampToString(taskResult, chartRangeType)

            // Reuses the existing bucket or starts a new one; storing it back below is what
            // registers a new bucket in the map.
            val list = if (map.containsKey(timeSign)) {
                map[timeSign]!!
            } else {
                mutableListOf()
            }

            list.add(taskResult)

            map[timeSign] = list
        }

        val filterList = mutableListOf<TaskResult>()

        // The buckets are passed as a copy typed with read-only lists. Whatever processData adds
        // to filterList is what gets sorted and returned.
        ChartDataProcessor.processData(
            moduleType,
            HashMap<String, List<TaskResult>>(map),
            filterList
        )

        // Both selectors compare dateInMillis, so the order is plain ascending time even though
        // the fetch asked for descending order.
        return filterList.sortedWith(
            compareBy(
                { it.dateInMillis },
                { it.dateInMillis })
        )
    }

    /**
     * Chooses the output shape from the type name: a history summary, a single-value line, or a
     * systolic/diastolic pair per point.
     */
    private fun getListData(
        task: String,
        taskResults: List<TaskResult>
    ): ListData {
        return when (task) {
            ModuleTaskType.Journal.name,
            ModuleTaskType.Questionnaire.name,
            ModuleTaskType.Symptom.name,
            ModuleTaskType.Photo.name,
            ModuleTaskType.Videos.name,
            ModuleTaskType.BreathingTrace.name,
            ModuleTaskType.RevereTest.name -> ListData.History(
                count = 1,
                lastDate = Instant.now()
            )

            // Every body in these types is cast to Double; a body of any other class throws
            // ClassCastException.
            ModuleTaskType.MedicationTracker.name,
            ModuleTaskType.HeartRate.name,
            ModuleTaskType.RestingHeartRate.name,
            ModuleTaskType.Temperature.name,
            ModuleTaskType.Breathlessness.name,
            ModuleTaskType.OxygenSaturation.name,
            ModuleTaskType.PulseOximetry.name,
            ModuleTaskType.Step.name,
            ModuleTaskType.Weight.name,
            ModuleTaskType.ZWeight.name,
            ModuleTaskType.HeightZScore.name,
            ModuleTaskType.BloodGlucose.name,
            ModuleTaskType.RestingBreathingRate.name -> {

                // Each point is (time in millis as Double, value); for example, a result at 1000
                // ms with body 72.0 becomes (1000.0, 72.0).
                val list = mutableListOf<Pair<Double, Double>>()

                // The isNotEmpty check only skips an empty loop, so no results still produce a
                // Line with an empty list.
                if (taskResults.isNotEmpty()) {
                    for (i in taskResults.indices) {
                        list.add(
                            Pair(
                                taskResults[i].dateInMillis.toDouble(),
                                taskResults[i].body as Double
                            )
                        )
                    }
                }
                val chartData = ChartData.Line(list)
                ListData.Chart(chartData)
            }
            // Blood pressure keeps both readings per time, and the MinMax chart below receives
            // them.
            ModuleTaskType.BloodPressure.name -> {
                val list = mutableListOf<Pair<Double, Pair<Double, Double>>>()
                if (taskResults.isNotEmpty()) {
                    for (i in taskResults.indices) {
                        // The body must be a BloodPressureValue, or the cast throws.
                        val body = taskResults[i].body as BloodPressureValue
                        // Builds (time, (systolic, diastolic)); for example, 120/80 at 1000 ms
                        // becomes (1000.0, (120.0, 80.0)).
                        list.add(
                            Pair(
                                taskResults[i].dateInMillis.toDouble(),
                                Pair(body.systolic.toDouble(), body.diastolic.toDouble())
                            )
                        )
                    }
                }
                val chartData = ChartData.MinMax(list)
                ListData.Chart(chartData)
            }
            else -> error("wrong type param! task: $task")
        }
    }

    /**
     * Returns a new config instance on every call. An unknown name throws IllegalStateException
     * via error().
     */
    override fun getTaskConfig(type: String): TaskCommonConfig {
        return when (type) {
            ModuleTaskType.Journal.name -> JournalConfig()
            ModuleTaskType.Questionnaire.name -> QuestionnaireConfig()
            ModuleTaskType.Symptom.name -> SymptomsConfig()
            ModuleTaskType.MedicationTracker.name -> MedicationTrackerConfig()
            ModuleTaskType.Photo.name -> PhotosConfig()
            // Both heart rate types share one config class.
            ModuleTaskType.HeartRate.name,
            ModuleTaskType.RestingHeartRate.name -> HeartRateConfig()
            ModuleTaskType.RestingBreathingRate.name -> RestingBreathingRateConfig()
            ModuleTaskType.Temperature.name -> TemperatureConfig()
            ModuleTaskType.Breathlessness.name -> BreathlessnessConfig()
            // Oxygen saturation and pulse oximetry share one config class.
            ModuleTaskType.OxygenSaturation.name,
            ModuleTaskType.PulseOximetry.name -> OxygenSaturationConfig()
            ModuleTaskType.Videos.name -> VideosConfig()
            ModuleTaskType.Step.name -> StepsConfig()
            ModuleTaskType.Weight.name -> WeightConfig()
            ModuleTaskType.BloodPressure.name -> BloodPressureConfig()
            ModuleTaskType.BloodGlucose.name -> BloodGlucoseConfig()
            ModuleTaskType.BreathingTrace.name -> BreathingTraceConfig()
            // RevereTest maps to the word recall config.
            ModuleTaskType.RevereTest.name -> WordRecallConfig()
            else -> error("wrong type $type")
        }
    }
}

/*
 * Collapses each group of task results into one chart point per map key, picking the rule by
 * module type name: blood pressure averages systolic and diastolic, steps sums step counts, and
 * anything else averages a numeric reading. Each branch logs the group as JSON, reuses the first
 * result of the group, overwrites its body with the aggregate, and appends it to the caller's
 * list, so the input results are mutated. Output order follows HashMap key iteration, which is
 * unspecified.
 */
package com.dalnolio.mp_ui_component.customview.charts.data

import android.util.Log
import com.dalnolio.mp_model.BloodPressureValue
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.StepResultValue
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_utils.toJSON

object ChartDataProcessor {

    /**
     *  Method used to finalize the data of the stats chart. It's divided by objects type
     *  @param moduleType- input variable to receive the type of object
     *  @param map- input variable to receive the map of data
     *  @param results- input variable to receive the final list of data
     */

    fun processData(moduleType: String, map: HashMap<String, List<TaskResult>>, results: MutableList<TaskResult>) {
        // Matching is on exact enum name strings, so an unknown or misspelled type falls through
        // to line-chart averaging.
        when {
            moduleType == ModuleTaskType.BloodPressure.name -> calculateMinMaxValues(map, results)
            moduleType == ModuleTaskType.Step.name-> calculateStepsValues(map, results)
            else -> calculateLineChartValues(map, results)
        }
    }

    /**
     * Example: readings 120/80 and 130/90 give BloodPressureValue(125, 85); toInt truncates
     * fractions, and bodies that are not blood-pressure values add zero but still count in the
     * divisor.
     */
    private fun calculateMinMaxValues(map: HashMap<String, List<TaskResult>>, results: MutableList<TaskResult>) {
        for (key in map.keys) {
            var string = ""
            var sumOfBodyMin = 0.0
            var sumOfBodyMax = 0.0
            map[key]?.let {
                string = it.toJSON()
            }
            Log.e(key, string)

            map[key]?.forEach { taskResult ->
                sumOfBodyMin += (taskResult.body as? BloodPressureValue)?.systolic?.toDouble() ?: 0.0
                sumOfBodyMax += (taskResult.body as? BloodPressureValue)?.diastolic?.toDouble() ?: 0.0
            }

            // Each list must be non-empty; an empty list throws here.
            val taskResult: TaskResult = map[key]!![0]
            val body = BloodPressureValue((sumOfBodyMin/map[key]!!.size).toInt(),
                    (sumOfBodyMax/map[key]!!.size).toInt())
            taskResult.body = body
            results.add(taskResult)
        }
    }

    private fun calculateStepsValues(map: HashMap<String, List<TaskResult>>, results: MutableList<TaskResult>) {
            for (key in map.keys) {
                var string = ""
                var sum = 0.0
                map[key]?.let {
                    string = it.toJSON()
                }
                Log.e(key, string)
                // Bodies may be a Double, a numeric String or a StepResultValue; for example
                // 1000.0, "500" and 250 steps sum to 1750.0, with no averaging.
                map[key]?.forEach { taskResult ->
                    sum += (taskResult.body as? Double
                            ?: (taskResult.body as? String)?.toDoubleOrNull()
                            ?: (taskResult.body as? StepResultValue)?.steps?.toDouble() ?: 0.0 )
                }

                val taskResult: TaskResult = map[key]!![0]
                val body = sum
                taskResult.body = body
                results.add(taskResult)
            }
    }
    private fun calculateLineChartValues(map: HashMap<String, List<TaskResult>>, results: MutableList<TaskResult>) {
        for (key in map.keys) {
            var string = ""
            var sum = 0.0
            map[key]?.let {
                string = it.toJSON()
            }
            Log.e(key, string)
            map[key]?.forEach { taskResult ->
                sum += (taskResult.body as? Double
                        ?: (taskResult.body as? String)?.toDoubleOrNull()
                        ?: (taskResult.body as? StepResultValue)?.steps?.toDouble() ?: (taskResult.body as? BloodPressureValue)?.systolic?.toDouble() ?: 0.0 )
            }

            val taskResult: TaskResult = map[key]!![0]
            // Example: bodies 6.0, "4" and an unreadable value give 10.0 / 3 ≈ 3.33, since the
            // divisor counts every entry.
            val body = sum/map[key]!!.size
            taskResult.body = body
            results.add(taskResult)
        }
    }
}

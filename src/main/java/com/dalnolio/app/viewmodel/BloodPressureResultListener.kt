/*
 * Turns a result of task results into a min–max chart of blood pressure readings and passes it to
 * the wrapped listener, one point per result in list order. An error result is only logged, so the
 * listener is not called.
 */
package com.dalnolio.app.viewmodel

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.mp_model.BloodPressureValue
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.customview.charts.data.ChartData
import com.dalnolio.mp_ui_component.customview.charts.data.ListData
import timber.log.Timber

private class BloodPressureResultListener(
    private val listener: ((ListData) -> Unit)
) : (Result<List<TaskResult>, com.dalnolio.error.Error>) -> Unit {

    override fun invoke(result: Result<List<TaskResult>, com.dalnolio.error.Error>) {
        when (result) {
            is Ok -> {
                val data = mutableListOf<Pair<Double, Pair<Double, Double>>>()
                val taskResults = result.value
                if (taskResults.isNotEmpty()) {
                    for (index in 0 until taskResults.size) {
                        // Every body must be a BloodPressureValue, or the cast throws; for example
                        // a reading of 120/80 taken at time t becomes (t, (120.0, 80.0)).
                        data.add(
                            Pair(
                                taskResults[index].dateInMillis.toDouble(),
                                Pair(
                                    (taskResults[index].body as BloodPressureValue).systolic.toDouble(),
                                    (taskResults[index].body as BloodPressureValue).diastolic.toDouble()
                                )
                            )
                        )
                    }
                }
                // An empty list still reaches the listener, as an empty chart.
                listener(ListData.Chart(ChartData.MinMax(data)))
            }
            is Err -> Timber.e(result.error.throwable)
        }
    }

}

/*
 * Turns a result of task results into a line chart and passes it to the wrapped listener, one
 * point per result in list order. Each point pairs the result's time in milliseconds with a number
 * read from its body; an error result is only logged, so the listener hears nothing.
 */
package com.dalnolio.app.viewmodel

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.dalnolio.mp_model.StepResultValue
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.customview.charts.data.ChartData
import com.dalnolio.mp_ui_component.customview.charts.data.ListData
import timber.log.Timber

private class TaskResultsListener(
    private val listener: ((ListData) -> Unit)
) : (Result<List<TaskResult>, com.dalnolio.error.Error>) -> Unit {

    override fun invoke(result: Result<List<TaskResult>, com.dalnolio.error.Error>) {
        when (result) {
            is Ok -> {
                val data = mutableListOf<Pair<Double, Double>>()
                val taskResults = result.value
                if (taskResults.isNotEmpty()) {
                    for (index in 0 until taskResults.size) {
                        // Int and Double are used as they are, a String is parsed ("72.5" gives
                        // 72.5, "abc" gives 0.0), a StepResultValue gives its steps, and any other
                        // body is logged and counts as 0.0.
                        val steps = 0.0 + when (val body = taskResults[index].body) {
                            is Int -> body.toDouble()
                            is Double -> body
                            is String -> body.toDoubleOrNull() ?: 0.0
                            is StepResultValue -> body.steps.toDouble()
                            else -> {
                                Timber.e("Unhandled body type: $body")
                                0.0
                            }
                        }
                        data.add(Pair(taskResults[index].dateInMillis.toDouble(), steps))
                    }
                }
                // An empty list still reaches the listener, as an empty line.
                listener(ListData.Chart(ChartData.Line(data)))
            }
            is Err -> Timber.e(result.error.throwable)
        }
    }

}

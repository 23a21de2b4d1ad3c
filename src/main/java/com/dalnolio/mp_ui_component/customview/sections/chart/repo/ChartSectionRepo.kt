/*
 * Declares how a chart section loads its data: chart data for a task type over a range (wrapped in
 * a Result) and that type's task configuration.
 */
package com.dalnolio.mp_ui_component.customview.sections.chart.repo

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_model.configs.TaskCommonConfig
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeType
import com.dalnolio.mp_ui_component.customview.sections.chart.ChartModel

interface ChartSectionRepo {

    suspend fun getData(
        type: String,
        range: ChartRangeType
    ): Result<ChartModel, Error>

    fun getTaskConfig(type: String): TaskCommonConfig
}

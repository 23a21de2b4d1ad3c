/*
 * Turns each finished word recall test into a TaskResult of the RevereTest type, dropping tests
 * with any other status and keeping list order.
 */
package com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.WordRecallTestCountValue
import com.dalnolio.mp_networking.models.wordrecall.WordRecallTest

class WordsRecallTestModelToTaskConverter : Converter<List<WordRecallTest>, List<TaskResult>> {
    override operator fun invoke(source: List<WordRecallTest>): List<TaskResult> = source
        .filter { it.status == "FINISHED" }
        .map {
            // requireNotNull throws IllegalArgumentException if a finished test has no start time,
            // and each result records a count of 1.
            TaskResult(
                it.id,
                ModuleTaskType.RevereTest.name,
                requireNotNull(it.startDateTime),
                WordRecallTestCountValue(1)
            )
        }
}

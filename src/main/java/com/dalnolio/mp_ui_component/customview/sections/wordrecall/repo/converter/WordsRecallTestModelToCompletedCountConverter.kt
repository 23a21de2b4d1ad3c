/*
 * Counts the tests whose status is exactly "FINISHED"; an empty list gives 0.
 */
package com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_networking.models.wordrecall.WordRecallTest

class WordsRecallTestModelToCompletedCountConverter : Converter<List<WordRecallTest>, Int> {
    override fun invoke(source: List<WordRecallTest>): Int {
        return source.filter { it.status == "FINISHED" }.size
    }
}

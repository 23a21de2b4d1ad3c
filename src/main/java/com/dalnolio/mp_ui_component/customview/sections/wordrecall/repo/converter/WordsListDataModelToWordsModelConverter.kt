/*
 * Maps a network word list response into WordsModel, keeping the response id as testId and turning
 * each inner list into an (id, words) pair in the same order.
 */
package com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_networking.models.wordrecall.Words
import com.dalnolio.mp_networking.models.wordrecall.WordsList
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.model.WordsModel

class WordsListDataModelToWordsModelConverter :
    Converter<WordsList, WordsModel> {
    override operator fun invoke(source: WordsList): WordsModel = WordsModel(
        source.id,
        mapWords(source.wordLists)
    )

    private fun mapWords(words: List<Words>): List<Pair<String, List<String>>> = words.map { Pair(it.id, it.words) }
}

/*
 * Declares the suspend data operations for a word recall test: fetching word lists, uploading a
 * recording with its context, counting completed tests and finishing a test, each returning a
 * Result with Error on failure.
 */
package com.dalnolio.mp_ui_component.customview.sections.wordrecall.repo

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_ui_component.customview.sections.wordrecall.model.WordsModel

interface WordRecallRepo {
    suspend fun getWordLists(): Result<WordsModel, Error>
    suspend fun uploadAudio(
        deviceName: String,
        deploymentId: String,
        testId: String,
        wordListId: String,
        wordList: List<String>,
        bucket: String,
        fileName: String
    ): Result<Unit, Error>
    suspend fun getCompletedTestCount(): Result<Int, Error>
    suspend fun finishTest(testId: String): Result<Unit, Error>
}

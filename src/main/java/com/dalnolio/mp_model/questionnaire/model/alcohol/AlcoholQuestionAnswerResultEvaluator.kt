/*
 * Merges a newly answered alcohol section into the question's draft answer and drops any section
 * whose item counts sum to zero. It returns the remaining sections in the order the question lists
 * its options, or null when none remain.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

object AlcoholQuestionAnswerResultEvaluator {

    fun getEvaluatedAnswers(
        question: AlcoholQuestionViewData,
        resultAnswer: AlcoholQuestionAnswerSectionViewData
    ): AlcoholQuestionAnswerViewData? {
        val updatedQuestionAnswerList = if (questionHasDraft(question))
            getUpdatedQuestionAnswerList(requireNotNull(question.draft), resultAnswer)
        else
            listOf(resultAnswer)
        // Each section is ranked by its position in alcoholOptions; an id missing there gets -1
        // and sorts ahead of every listed option.
        return validateAnswers(updatedQuestionAnswerList)?.let {
            AlcoholQuestionAnswerViewData(
                it.sortedBy { getAlcoholAnswerOrder(question, it) }
            )
        }
    }

    private fun questionHasDraft(question: AlcoholQuestionViewData) = question.draft != null

    private fun getUpdatedQuestionAnswerList(
        originalAnswer: AlcoholQuestionAnswerViewData,
        resultAnswer: AlcoholQuestionAnswerSectionViewData
    ): List<AlcoholQuestionAnswerSectionViewData> {
        // Filtering by id before appending keeps one section per id. For example, a draft of A and
        // B plus a new B yields A, then the new B, before sorting.
        return originalAnswer.selectedAlcoholSections.removeExistingAnswer(resultAnswer.id) +
                resultAnswer
    }

    private fun List<AlcoholQuestionAnswerSectionViewData>.removeExistingAnswer(answerId: String): List<AlcoholQuestionAnswerSectionViewData> {
        return this.filterNot { it.id == answerId }
    }

    private fun validateAnswers(answers: List<AlcoholQuestionAnswerSectionViewData>): List<AlcoholQuestionAnswerSectionViewData>? {
        return answers.removeAnswerWithoutItemCount().takeIf { it.isNotEmpty() }
    }

    private fun List<AlcoholQuestionAnswerSectionViewData>.removeAnswerWithoutItemCount() = filter { hasItemCount(it) }

    private fun hasItemCount(section: AlcoholQuestionAnswerSectionViewData): Boolean {
        // A section whose counts total zero, such as a resubmitted B with counts 0 and 0, is
        // filtered out. Answering zero therefore removes that section from the draft.
        return section.items.sumBy { it.count } > 0
    }

    internal fun getAlcoholAnswerOrder(question: AlcoholQuestionViewData, answerSection: AlcoholQuestionAnswerSectionViewData): Int {
        return question.alcoholOptions.indexOfFirst {
            it.id == answerSection.id
        }
    }
}

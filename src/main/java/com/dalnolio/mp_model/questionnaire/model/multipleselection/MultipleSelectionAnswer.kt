/*
 * Records the ids of the chosen options as an Answer implementation.
 */
package com.dalnolio.mp_model.questionnaire.model.multipleselection

import com.dalnolio.mp_model.questionnaire.model.Answer

data class MultipleSelectionAnswer(
    val selectionIds: List<String>
) : Answer

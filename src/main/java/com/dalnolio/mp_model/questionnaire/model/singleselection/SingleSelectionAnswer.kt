/*
 * Holds the id of the chosen option as a questionnaire answer.
 */
package com.dalnolio.mp_model.questionnaire.model.singleselection

import com.dalnolio.mp_model.questionnaire.model.Answer

data class SingleSelectionAnswer(val selectionId: String) : Answer

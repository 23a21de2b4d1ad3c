/*
 * Holds the alcohol sections a respondent selected as one questionnaire answer.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

import com.dalnolio.mp_model.questionnaire.model.Answer

data class AlcoholAnswer(
    val selectedAlcoholSections: List<AlcoholAnswerSection>
) : Answer

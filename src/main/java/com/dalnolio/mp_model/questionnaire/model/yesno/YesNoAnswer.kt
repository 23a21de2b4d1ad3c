/*
 * Wraps the chosen YesNoOption as an Answer to a yes/no question.
 */
package com.dalnolio.mp_model.questionnaire.model.yesno

import com.dalnolio.mp_model.questionnaire.model.Answer

data class YesNoAnswer(val answer: YesNoOption) : Answer

/*
 * View-layer yes/no answer with its own nested YES/NO enum, kept apart from YesNoOption.
 */
package com.dalnolio.mp_model.questionnaire.model.yesno

import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData

data class YesNoQuestionAnswerViewData(val answer: YesNoQuestionOptionViewData) : QuestionAnswerViewData() {

    /**
     * The no-argument constructor sets the answer to NO.
     */
    constructor() : this(YesNoQuestionOptionViewData.NO)

    enum class YesNoQuestionOptionViewData {
        YES, NO
    }
}

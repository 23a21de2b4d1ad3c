/*
 * Configures the word recall task as a history list and formats its counts.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

class WordRecallConfig : TaskCommonConfig(Strings.wordRecall, 0, taskListDataType = TaskListDataType.History) {

    override fun valueUnit(plural: Boolean) = Strings.unitWordRecall

    fun valueUnit(value: Int): String {
        return if (value != 0) Strings.unitWordRecall else Strings.emptyValue
    }

    /**
     * Caps shown values at 2, so 5 gives "2", while 0 gives an empty string.
     */
    fun valueStr(value: Int): String {
        return if (value != 0) Math.min(value, 2).toString() else ""
    }
}

/*
 * Base for every task config. It holds a mutable title, a precision, a format pattern, a list
 * style and care-plan visibility, and gives subclasses a valueUnit to override.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

open class TaskCommonConfig(
    var title: String,
    var decimalPlaces: Int = 0,
    var fractionalPlaces: String = "%.1f",
    var taskListDataType: TaskListDataType,
    var isVisibleOnCareplan: Boolean = true
) {
    /**
     * An override cannot redeclare the default, so a call without an argument passes false. Here
     * the unit is chosen by title text: a journal title with plural true gives the entries text,
     * and any other title gives "".
     */
    open fun valueUnit(plural: Boolean = false): String {
        return if (title == Strings.journal)
            if (plural) Strings.unitEntries else Strings.unitEntry
        else if (title == Strings.medicationTracker)
            if (plural) Strings.unitEntries else Strings.unitEntry
        else ""
    }
}

/*
 * History-listed task with an entry or entries unit.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

class SymptomsConfig : TaskCommonConfig(
    Strings.symptoms,
    taskListDataType = TaskListDataType.History
) {
    override fun valueUnit(plural: Boolean): String =
        if (plural) Strings.unitEntries else Strings.unitEntry

    /**
     * Header text comes from the nested Symptoms strings, not from the task title, so the two can
     * differ.
     */
    val headerTitle: String
        get() = Strings.Symptoms.symptomsTitle

    val headerSubtitle: String
        get() = Strings.Symptoms.symptomsSubtitle
}

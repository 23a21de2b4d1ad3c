/*
 * History-listed task whose unit is the entry text, or the entries text when plural is true.
 */
package com.dalnolio.mp_model.configs

import com.dalnolio.mp_model.resource.Strings

class OnboardingConfig : TaskCommonConfig(
    Strings.onboarding,
    taskListDataType = TaskListDataType.History
) {
    override fun valueUnit(plural: Boolean): String =
        if (plural) Strings.unitEntries else Strings.unitEntry
}

/*
 * Builds the module-completed event from the module's analytical name and an optional
 * questionnaire name; a missing questionnaire is sent as a null value.
 */
package com.dalnolio.analytics.event

import com.dalnolio.analytics.Event
import com.dalnolio.mp_model.ModuleTaskType

class ModuleCompletedEvent(
    private val module: ModuleTaskType,
    private val questionnaireName: String? = null
) : Event("Module Completed") {

    override val propertiesMap: Map<String, Any?>
        get() = mapOf("module_name" to module.analyticalName,
            "questionnaire_name" to questionnaireName)
}

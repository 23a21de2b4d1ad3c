/*
 * Builds the module-discarded event from the module and optional questionnaire and step names.
 * Omitted optional values still appear as keys mapped to null.
 */
package com.dalnolio.analytics.event

import com.dalnolio.analytics.Event
import com.dalnolio.mp_model.ModuleTaskType

class ModuleDiscardedEvent(
    private val module: ModuleTaskType,
    private val questionnaireName: String? = null,
    private val moduleStep: String? = null
) : Event("Module Discarded") {

    override val propertiesMap: Map<String, Any?>
        get() = mapOf(
            "module_name" to module.analyticalName,
            "module_step" to moduleStep,
            "questionnaire_name" to questionnaireName
        )
}

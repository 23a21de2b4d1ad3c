/*
 * Builds the module-step-completed event from the module's analytical name and a required step
 * name, neither of which can be null.
 */
package com.dalnolio.analytics.event

import com.dalnolio.analytics.Event
import com.dalnolio.mp_model.ModuleTaskType

class ModuleStepCompletedEvent(
    private val module: ModuleTaskType,
    private val moduleStep: String
) :
    Event("Module Step Completed") {

    override val propertiesMap: Map<String, Any?>
        get() = mapOf("module_name" to module.analyticalName, "module_step" to moduleStep)
}

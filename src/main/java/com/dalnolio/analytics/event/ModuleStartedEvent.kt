/*
 * Builds the module-started event from the module, the place it was started from, and an optional
 * questionnaire name.
 */
package com.dalnolio.analytics.event

import com.dalnolio.analytics.Event
import com.dalnolio.mp_model.ModuleTaskType

class ModuleStartedEvent(
    private val module: ModuleTaskType,
    private val source: Source? = null,
    private val questionnaireName: String? = null
) : Event("Module Started") {

    /**
     * A null source stays in the map as a source key with a null value rather than being left out.
     */
    override val propertiesMap: Map<String, Any?>
        get() = mapOf(
            "module_name" to module.analyticalName,
            "source" to source?.analyticalName,
            "questionnaire_name" to questionnaireName
        )

    enum class Source(val analyticalName: String) {
        HOME("Home"), MODULE_DETAILS("Module Details"), KEY_ACTIONS("Key Actions"), PUSH_NOTIFICATIONS("Push Notification")
    }
}

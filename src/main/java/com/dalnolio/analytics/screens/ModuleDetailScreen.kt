/*
 * Describes the module detail analytics screen, which always reports the module name under the
 * module_name key.
 */
package com.dalnolio.analytics.screens

import com.dalnolio.analytics.Screen

data class ModuleDetailScreen(
    private val moduleName: String
) : Screen("Module Detail Screen") {

    override val propertiesMap: Map<String, Any?> get() = mapOf(
        "module_name" to moduleName
    )
}

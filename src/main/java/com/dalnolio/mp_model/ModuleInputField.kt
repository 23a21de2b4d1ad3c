/*
 * Holds one input field's placeholder, unit, input type and current value.
 */
package com.dalnolio.mp_model

data class ModuleInputField(
        val placeholder: String? = "",
        val unit: String? = "",
        val inputType: TextInputType,
        var value: String? = ""
)

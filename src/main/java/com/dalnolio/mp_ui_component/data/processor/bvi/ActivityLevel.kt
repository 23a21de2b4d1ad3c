/*
 * Lists the activity levels that UserData maps one to one onto the engine's own enum.
 */
package com.dalnolio.mp_ui_component.data.processor.bvi

enum class ActivityLevel {
    SEDENTARY,
    ACTIVE,
    FIT,
    VERY_FIT
}

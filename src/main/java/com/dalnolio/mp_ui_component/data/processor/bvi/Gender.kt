/*
 * Lists the two genders that UserData maps onto the engine's gender enum.
 */
package com.dalnolio.mp_ui_component.data.processor.bvi

enum class Gender {
    MALE,
    FEMALE
}

/*
 * Declares a suspend contract that takes a ValueUnitState and returns a ValueUnitState.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.valueunit.repo

import com.dalnolio.mp_ui_kit.basiccomponent.textview.valueunit.ValueUnitState

interface ValueUnitRepo {
    suspend fun getValueUnitData(valueUnitState: ValueUnitState): ValueUnitState

}

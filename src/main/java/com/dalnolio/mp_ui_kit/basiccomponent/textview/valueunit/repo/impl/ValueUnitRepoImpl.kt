/*
 * Implements ValueUnitRepo by returning the same ValueUnitState instance it receives, unchanged
 * and without suspending or doing any other work.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.valueunit.repo.impl

import com.dalnolio.mp_ui_kit.basiccomponent.textview.valueunit.ValueUnitState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.valueunit.repo.ValueUnitRepo

class ValueUnitRepoImpl: ValueUnitRepo {

    override suspend fun getValueUnitData(valueUnitState: ValueUnitState): ValueUnitState {
        return valueUnitState
    }


}

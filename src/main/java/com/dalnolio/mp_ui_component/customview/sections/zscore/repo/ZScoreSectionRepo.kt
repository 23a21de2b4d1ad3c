/*
 * Declares a contract for loading z-score section state by a type string, reporting failure as an
 * Error value.
 */
package com.dalnolio.mp_ui_component.customview.sections.zscore.repo

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_ui_component.customview.sections.zscore.ZScoreState

interface ZScoreSectionRepo {
    /**
     * Must be called from a coroutine, and callers handle both the Ok and Err outcomes.
     */
    suspend fun getZScoreData(type: String): Result<ZScoreState, Error>
}

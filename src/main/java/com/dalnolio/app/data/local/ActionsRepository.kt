/*
 * Declares the operations for listing key actions, marking one read and finding the questionnaire
 * form id for a module config.
 */
package com.dalnolio.app.data.local

import com.github.michaelbull.result.Result
import com.dalnolio.error.Error
import com.dalnolio.mp_ui_component.customview.Modules.ActionCard.KeyAction

interface ActionsRepository {
    suspend fun provideActionList(): Result<List<KeyAction>, Error>?
    suspend fun markKeyActionRead(keyAction: KeyAction): Result<Unit, Error>
    suspend fun getQuestionnaireFormId(moduleConfigId: String): Result<String, Error>
}

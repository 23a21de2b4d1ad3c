/*
 * Converts a networking KeyActionItem into the KeyAction model used by the action card UI, passing
 * sixteen named properties across with no transformation, defaults or validation.
 */
package com.dalnolio.app.data.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_networking.models.keyaction.KeyActionItem
import com.dalnolio.mp_ui_component.customview.Modules.ActionCard.KeyAction

/**
 * Field-for-field copy.
 */
class KeyActionItemToKeyActionConverter: Converter<KeyActionItem, KeyAction> {
    /**
     * Values pass through exactly as received, so renaming or adding a field on either model has
     * to be mirrored here by hand.
     */
    override fun invoke(source: KeyActionItem): KeyAction {
        return KeyAction(
            id = source.id,
            userId = source.userId,
            title = source.title,
            description = source.description,
            model = source.model,
            startDateTime = source.startDateTime,
            endDateTime = source.endDateTime,
            enabled = source.enabled,
            updateDateTime = source.updateDateTime,
            createDateTime = source.createDateTime,
            learnArticleId = source.learnArticleId,
            moduleId = source.moduleId,
            managerId = source.managerId,
            status = source.status,
            isRecurring = source.isRecurring,
            moduleConfigId = source.moduleConfigId
        )
    }
}

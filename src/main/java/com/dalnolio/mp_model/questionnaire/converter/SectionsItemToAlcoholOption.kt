/*
 * Turns one alcohol section into a question option with its drink items and strength choices. Each
 * drink item and the section itself get their icon through mapIcon. Missing ids are replaced by
 * random ones, missing text by empty strings and missing numbers by zero, so the view data never
 * holds null for these fields.
 */
package com.dalnolio.mp_model.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.alcohol.Icon
import com.dalnolio.mp_model.alcohol.IconType
import com.dalnolio.mp_model.alcohol.ItemsItem
import com.dalnolio.mp_model.alcohol.SectionsItem
import com.dalnolio.mp_model.alcohol.StrengthOptionsItem
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholItemOptionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionOptionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.StrengthOptionViewData
import java.util.UUID

object SectionsItemToAlcoholOption : Converter<SectionsItem, AlcoholQuestionOptionViewData> {
    override fun invoke(source: SectionsItem): AlcoholQuestionOptionViewData {
        // A null items list or null strengthOptions list becomes an empty list rather than
        // failing.
        val drinksList = source.items?.map { item -> itemToAlcoholItem(item) }.orEmpty()
        val strengths = source.strengthOptions?.map { strengthOptionsItem -> strengthOptionsItemToStrengthOptionViewData(strengthOptionsItem) }.orEmpty()
        return AlcoholQuestionOptionViewData(
                id = source.id ?: UUID.randomUUID().toString(),
                title = source.title ?: "",
                icon = mapIcon(source.icon?.iconType),
                alcoholItems = drinksList,
                strengthOptions = strengths)
    }

    /**
     * The when covers every IconType constant plus null, so adding a constant to IconType makes
     * this expression non-exhaustive until a branch for it is added.
     */
    private fun mapIcon(icon: IconType?): AlcoholItemOptionViewData.AlcoholIconTypesViewData {
        return when (icon) {
            IconType.ALCOPOP -> AlcoholItemOptionViewData.AlcoholIconTypesViewData.ALCOPOP
            IconType.BEER_BOTTLE -> AlcoholItemOptionViewData.AlcoholIconTypesViewData.BEER_BOTTLE
            IconType.BEER_CAN -> AlcoholItemOptionViewData.AlcoholIconTypesViewData.BEER_CAN
            IconType.BEER_LITRE -> AlcoholItemOptionViewData.AlcoholIconTypesViewData.BEER_LITRE
            IconType.BEER_PINT -> AlcoholItemOptionViewData.AlcoholIconTypesViewData.BEER_PINT
            IconType.CHAMPAGNE -> AlcoholItemOptionViewData.AlcoholIconTypesViewData.CHAMPAGNE
            IconType.GENERIC -> AlcoholItemOptionViewData.AlcoholIconTypesViewData.GENERIC
            IconType.PORT -> AlcoholItemOptionViewData.AlcoholIconTypesViewData.PORT
            IconType.SHOT -> AlcoholItemOptionViewData.AlcoholIconTypesViewData.SHOT
            IconType.SPARKLING_WINE -> AlcoholItemOptionViewData.AlcoholIconTypesViewData.SPARKLING_WINE
            IconType.SPIRIT -> AlcoholItemOptionViewData.AlcoholIconTypesViewData.SPIRIT
            IconType.WINE -> AlcoholItemOptionViewData.AlcoholIconTypesViewData.WINE
            // Both a missing icon and a missing icon type fall back to the generic icon.
            null -> AlcoholItemOptionViewData.AlcoholIconTypesViewData.GENERIC
        }
    }

    private fun itemToAlcoholItem(item: ItemsItem): AlcoholItemOptionViewData {
        return AlcoholItemOptionViewData(
                id = item.id ?: UUID.randomUUID().toString(),
                iconType = mapIcon(item.icon?.iconType),
                label = item.label ?: "",
                singular = item.singular ?: "",
                plural = item.plural ?: "",
                volume = ((item.volume ?: 0.0) * 1000).toInt()
        )
    }

    private fun strengthOptionsItemToStrengthOptionViewData(strengthOptionsItem: StrengthOptionsItem) =
            StrengthOptionViewData(
                    label = strengthOptionsItem.label ?: "",
                    value = strengthOptionsItem.value ?: 0.0
            )
}

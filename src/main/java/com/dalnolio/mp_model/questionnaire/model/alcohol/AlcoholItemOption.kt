/*
 * Describes a drink the user can pick, with singular and plural wording, a volume and an icon
 * kind.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

class AlcoholItemOption (
    val id: String,
    val iconType: AlcoholIconTypes,

    val label: String,

    val singular: String,

    val plural: String,

    val volume: Double

) {
    /**
     * Same constant names as AlcoholIconTypesViewData, which adds a drawable to each.
     */
    enum class AlcoholIconTypes {
        ALCOPOP, BEER_BOTTLE, BEER_CAN, BEER_LITRE, BEER_PINT,
        CHAMPAGNE, GENERIC, PORT, SHOT, SPARKLING_WINE, SPIRIT,
        WINE
    }
}

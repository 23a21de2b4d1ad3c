/*
 * Maps questionnaire answer text to an alcohol type by exact, case-sensitive match. Any other
 * text, such as "Cider", falls back to ALCOPOPS, so an unrecognised answer is sent as that type.
 */
package com.dalnolio.mp_networking.models.modules.alcohol

enum class AlcoholType {
    BEER_LAGGER_OR_SIDER,
    WHINE_OR_SPARKLING_WINE,
    SHOTS,
    ALCOPOPS,
    FORTIFIED_WINE,
    SPIRIT;

    companion object {

        fun fromText(text: String): AlcoholType {
            return when(text) {
                "Beer, Lager or Cider" -> BEER_LAGGER_OR_SIDER
                "Spirits" -> SPIRIT
                "Shots" -> SHOTS
                "Wine or Sparkling Wine" -> WHINE_OR_SPARKLING_WINE
                "Alcopops" -> ALCOPOPS
                "Fortified Wine" -> FORTIFIED_WINE
                else -> AlcoholType.ALCOPOPS
            }
        }
    }
}

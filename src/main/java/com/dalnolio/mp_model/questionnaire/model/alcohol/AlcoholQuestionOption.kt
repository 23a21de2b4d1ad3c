/*
 * Describes an alcohol option with its icon, selectable items and strength choices.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

class AlcoholQuestionOption(
    val id: String,
    val title: String,
    val icon: AlcoholItemOption.AlcoholIconTypes,
    val alcoholItems: List<AlcoholItemOption>,
    val strengthOptions: List<StrengthOption>
)

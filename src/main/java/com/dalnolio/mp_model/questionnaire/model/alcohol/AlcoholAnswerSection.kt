/*
 * Groups answered drink items under a titled section with a single strength value.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

class AlcoholAnswerSection (
    val id:String,

    val title:String,

    val items:List<AlcoholAnswerItem>,

    val strength:Double
)

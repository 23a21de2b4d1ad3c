/*
 * One answered drink entry: an id, a label, a count and a volume in millilitres.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

class AlcoholAnswerItem (
    val id:String,

    val label:String,

    val count:Int,

    val volumeMl:Int
)

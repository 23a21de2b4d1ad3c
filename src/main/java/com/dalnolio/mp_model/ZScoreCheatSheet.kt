/*
 * One month's entry, holding a separate ZScoreGender for male and female.
 */
package com.dalnolio.mp_model

data class ZScoreCheatSheet(
    val month: Int = 0,
    val male: ZScoreGender = ZScoreGender(),
    val female: ZScoreGender = ZScoreGender()
)

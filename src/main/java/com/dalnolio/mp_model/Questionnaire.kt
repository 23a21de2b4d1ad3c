/*
 * Pairs a questionnaire title with its result string, both defaulting empty.
 */
package com.dalnolio.mp_model

data class Questionnaire(val title: String = "", val result: String = "")

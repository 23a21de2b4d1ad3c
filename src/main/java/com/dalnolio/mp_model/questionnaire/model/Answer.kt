/*
 * Declares an empty interface with no members for answer types.
 */
package com.dalnolio.mp_model.questionnaire.model

interface Answer {

}

/*
 * Carries nullable flags for profile identifier fields and two lists of ID strings, all defaulting
 * to null.
 */
package com.dalnolio.mp_model.deployment

data class SpecialProfileFields(
    val aliveCorId: Boolean? = null,
    val fenlandCohortId: Boolean? = null,
    val insuranceNumber: Boolean? = null,
    val nhsId: Boolean? = null,
    val wechatId: Boolean? = null,
    val mandatoryOnboardingIds: List<String?>? = null,
    val unEditableIds: List<String?>? = null
) {
    /**
     * The no-argument constructor gives false flags and empty lists instead of nulls.
     */
    constructor() : this(
        aliveCorId = false,
        fenlandCohortId = false,
        insuranceNumber = false,
        nhsId = false,
        wechatId = false,
        mandatoryOnboardingIds = listOf(),
        unEditableIds = listOf()
    )
}

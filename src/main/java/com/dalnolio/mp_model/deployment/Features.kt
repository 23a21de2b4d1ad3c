package com.dalnolio.mp_model.deployment

/**
 * Nullable flags keep an unset value distinct from false.
 */
data class Features(
    val appointment: Boolean? = null,
    val healthDeviceIntegration: Boolean? = null
) {
    // The no-argument form turns both features off, unlike the null parameter defaults.
    constructor() : this(false, false)
}

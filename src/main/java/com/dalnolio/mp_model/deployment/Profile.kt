package com.dalnolio.mp_model.deployment

/**
 * A nullable field keeps absent fields distinct from empty ones.
 */
data class Profile (
    val fields: ProfileFields? = null
) {
    // The no-argument form starts with empty fields, unlike the null parameter default.
    constructor() : this(ProfileFields())
}

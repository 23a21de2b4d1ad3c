/*
 * A plain on/off pair; unlike DeploymentStatus, it has no DRAFT value.
 */
package com.dalnolio.mp_networking.models.deployment

enum class EnableStatus {
    ENABLED,
    DISABLED
}

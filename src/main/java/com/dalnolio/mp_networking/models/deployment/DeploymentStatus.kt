/*
 * The three values a deployment's status can take.
 */
package com.dalnolio.mp_networking.models.deployment

enum class DeploymentStatus {
    DRAFT,
    ENABLED,
    DISABLED
}

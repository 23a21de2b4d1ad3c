/*
 * Holds an id with learn, features and profile parts as one mutable record.
 */
package com.dalnolio.mp_model

import com.dalnolio.mp_model.deployment.Features
import com.dalnolio.mp_model.deployment.Profile
import com.dalnolio.mp_model.learn.Learn

/**
 * Every property has a default, so Deployment() needs no arguments; copy() shares the nested
 * objects.
 */
data class Deployment(
        var id: String = "",
        var learn: Learn = Learn(),
        var features: Features = Features(),
        var profile: Profile = Profile()
)

/*
 * Contract for persisted patient-profile state: three flags, an optional profile model, and a
 * reset.
 */
package com.dalnolio.patientkit.profile.repository

import com.dalnolio.patientkit.profile.ProfileV2Model

interface ProfileRepository {
    var isPatientProfileComplete: Boolean
    var isProfileContactInformationUpdate: Boolean
    var isExistingUserUpdate: Boolean
    var profileV2Model: ProfileV2Model?
    fun clear()
}

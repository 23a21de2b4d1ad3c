/*
 * Maps the profile's nullable blood group onto the user model's blood group constant of the same
 * name. Each constant listed below has a direct counterpart, so the conversion is one-to-one.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.User
import com.dalnolio.mp_networking.models.userprofile.UserProfile

class UserProfileBloodGroupToUserBloodGroupConverter :
    Converter<UserProfile.BloodGroup?, User.BloodGroup?> {
    override fun invoke(source: UserProfile.BloodGroup?): User.BloodGroup? {
        // The else branch catches null input and any constant not listed. Only those cases return
        // null.
        return when (source) {
            UserProfile.BloodGroup.O_POSITIVE -> User.BloodGroup.O_POSITIVE
            UserProfile.BloodGroup.O_NEGATIVE -> User.BloodGroup.O_NEGATIVE
            UserProfile.BloodGroup.A_POSITIVE -> User.BloodGroup.A_POSITIVE
            UserProfile.BloodGroup.A_NEGATIVE -> User.BloodGroup.A_NEGATIVE
            UserProfile.BloodGroup.B_POSITIVE -> User.BloodGroup.B_POSITIVE
            UserProfile.BloodGroup.B_NEGATIVE -> User.BloodGroup.B_NEGATIVE
            UserProfile.BloodGroup.AB_POSITIVE -> User.BloodGroup.AB_POSITIVE
            UserProfile.BloodGroup.AB_NEGATIVE -> User.BloodGroup.AB_NEGATIVE
            // UNKNOWN maps to UNKNOWN rather than null, so "not known" and "not given" stay
            // distinct in the user model.
            UserProfile.BloodGroup.UNKNOWN -> User.BloodGroup.UNKNOWN
            else -> null
        }
    }
}

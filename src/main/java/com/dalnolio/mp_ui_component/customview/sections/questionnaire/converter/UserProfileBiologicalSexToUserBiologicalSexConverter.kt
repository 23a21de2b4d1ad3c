/*
 * Maps the profile's nullable biological sex onto the user model's biological sex constant of the
 * same name. Null stays null.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.User
import com.dalnolio.mp_networking.models.userprofile.UserProfile

class UserProfileBiologicalSexToUserBiologicalSexConverter :
    Converter<UserProfile.BiologicalSex?, User.BiologicalSex?> {
    override fun invoke(source: UserProfile.BiologicalSex?): User.BiologicalSex? {
        return getUserGender(source)
    }

    private fun getUserGender(gender: UserProfile.BiologicalSex?): User.BiologicalSex? {
        return gender?.let {
            // Because this when is an expression, it must cover every UserProfile.BiologicalSex
            // constant. A new constant there needs its own branch here.
            when(gender) {
                UserProfile.BiologicalSex.MALE -> User.BiologicalSex.MALE
                UserProfile.BiologicalSex.FEMALE -> User.BiologicalSex.FEMALE
            }
        }
    }

}

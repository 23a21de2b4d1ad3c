/*
 * The converter is called as a function through invoke, and every networking value maps to exactly
 * one app value; two inputs share NOT_SPECIFIED, so the mapping cannot be reversed without loss.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.User
import com.dalnolio.mp_networking.models.userprofile.UserProfile

/**
 * Maps the networking profile's gender onto the app model. Null stays null; NOT_KNOWN, which the
 * app model lacks, reads as NOT_SPECIFIED.
 */
class UserProfileGenderToUserGenderConverter : Converter<UserProfile.Gender?, User.Gender?> {
    override fun invoke(source: UserProfile.Gender?): User.Gender? {
        return source?.let {
            // The when has no else branch, so a new UserProfile.Gender value will not compile
            // until it is mapped here.
            when (it) {
                UserProfile.Gender.MALE -> User.Gender.MALE
                UserProfile.Gender.FEMALE -> User.Gender.FEMALE
                UserProfile.Gender.NOT_KNOWN -> User.Gender.NOT_SPECIFIED
                UserProfile.Gender.NOT_SPECIFIED -> User.Gender.NOT_SPECIFIED
                UserProfile.Gender.NON_BINARY -> User.Gender.NON_BINARY
                UserProfile.Gender.TRANSGENDER -> User.Gender.TRANSGENDER
                UserProfile.Gender.OTHER -> User.Gender.OTHER
            }
        }
    }
}

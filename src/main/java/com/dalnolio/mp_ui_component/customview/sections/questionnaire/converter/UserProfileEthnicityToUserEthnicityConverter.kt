/*
 * Maps a nullable networking-layer ethnicity onto the same-named domain ethnicity constant,
 * passing null straight through.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.User
import com.dalnolio.mp_networking.models.userprofile.UserProfile

class UserProfileEthnicityToUserEthnicityConverter  : Converter<UserProfile.Ethnicity?,User.Ethnicity?>{
    /**
     * A null source gives null, and every non-null constant maps one to one.
     */
    override fun invoke(source: UserProfile.Ethnicity?): User.Ethnicity? =getUserGender(source)

    /**
     * The when is the value of the let and has no else branch, so adding a constant to the source
     * enum stops compilation until a mapping is added here.
     */
    private fun getUserGender(gender: UserProfile.Ethnicity?): User.Ethnicity? =
            gender?.let {v ->
                when(v) {
                    UserProfile.Ethnicity.WHITE-> User.Ethnicity.WHITE
                    UserProfile.Ethnicity.ASIAN_OR_ASIAN_BRITISH-> User.Ethnicity.ASIAN_OR_ASIAN_BRITISH
                    UserProfile.Ethnicity.BLACK_OR_AFRICAN_OR_CARIBBEAN_OR_BLACK_BRITISH-> User.Ethnicity.BLACK_OR_AFRICAN_OR_CARIBBEAN_OR_BLACK_BRITISH
                    UserProfile.Ethnicity.MIXED_OR_MULTI_ETHNIC_GROUPS-> User.Ethnicity.MIXED_OR_MULTI_ETHNIC_GROUPS
                    UserProfile.Ethnicity.OTHER_ETHNIC_GROUPS-> User.Ethnicity.OTHER_ETHNIC_GROUPS
                }
            }

}

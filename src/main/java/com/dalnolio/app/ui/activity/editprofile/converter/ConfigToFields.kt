/*
 * Builds the ordered list of editable profile fields from a deployment's profile configuration and
 * the current user's stored values. The single entry point, invoke, first decides which
 * ProfileFields config to use. It then walks a fixed sequence of flags and adds one
 * EditProfileField per enabled flag, carrying the user's current value, a label resource, an input
 * Type and a validator list. Whether a field is mandatory comes from id lists in the config, so
 * the companion id strings must match those entries exactly. Selector fields get their choices
 * from the private provide helpers, which resolve labels through the Context on every call and,
 * for gender, consult the feature toggles.
 */
package com.dalnolio.app.ui.activity.editprofile.converter

import android.content.Context
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.editprofile.DateValue
import com.dalnolio.app.ui.activity.editprofile.EditProfileField
import com.dalnolio.app.ui.activity.editprofile.MultiSelectorValue
import com.dalnolio.app.ui.activity.editprofile.Option
import com.dalnolio.app.ui.activity.editprofile.SingleSelectorValue
import com.dalnolio.app.ui.activity.editprofile.TextValue
import com.dalnolio.app.ui.activity.editprofile.Type
import com.dalnolio.app.ui.activity.editprofile.validator.DobValidator
import com.dalnolio.app.ui.activity.editprofile.validator.FirstNameValidator
import com.dalnolio.app.ui.activity.editprofile.validator.LastNameValidator
import com.dalnolio.app.ui.activity.editprofile.validator.MandatoryValidator
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.Deployment
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.deployment.ProfileFields
import com.dalnolio.mp_model.featuretoggle.FeatureToggles

/**
 * Holds no state beyond its three constructor dependencies. The Context resolves option labels and
 * is handed to every validator, and the fallback ProfileFields replaces a missing or empty
 * deployment config. The feature toggles only affect which gender options are offered. Nothing is
 * cached, so each invoke builds new fields, validators and option lists.
 */
class ConfigToFields(
    private val context: Context,
    private val fallbackProfileFields: ProfileFields,
    private val featureToggles: FeatureToggles
) : Converter<Pair<Deployment, User>, List<EditProfileField>> {

    /**
     * These ids serve as each field's id and as the keys looked up in mandatoryOnboardingFields,
     * mandatoryOnboardingIds and unEditableIds. A config entry spelled differently from these
     * strings simply never matches: the field is neither made mandatory nor hidden by it.
     */
    companion object {
        const val GIVEN_NAME_ID = "givenName"
        const val FAMILY_NAME_ID = "familyName"
        const val EMAIL_ID = "email"
        const val PRIMARY_ADDRESS_ID = "primaryAddress"
        const val PHONE_NUMBER_ID = "phoneNumber"
        const val DATE_OF_BIRTH_ID = "dateOfBirth"
        const val HEIGHT_ID = "height"
        const val GENDER_ID = "gender"
        const val BIOLOGICAL_SEX_ID = "biologicalSex"
        const val RACE_ID = "race"
        const val ALLERGY_HISTORY_ID = "allergyHistory"
        const val CHRONIC_ILLNESS_ID = "chronicIllness"
        const val BLOOD_GROUP_ID = "bloodGroup"
        const val DATE_OF_LAST_PHYSICAL_EXAM_ID = "dateOfLastPhysicalExam"
        const val EMERGENCY_PHONE_NUMBER_ID = "emergencyPhoneNumber"
        const val FAMILY_MEDICAL_HISTORY_ID = "familyMedicalHistory"
        const val OPERATION_HISTORY_ID = "operationHistory"
        const val PAST_HISTORY_ID = "pastHistory"
        const val PRESENT_SYMPTOMS_ID = "presentSymptoms"
        const val PREGNANCY_ID = "pregnancy"
        const val ALIVE_COR_ID = "aliveCorId"
        const val FENLAND_COHORT_ID = "fenlandCohortId"
        const val INSURANCE_NUMBER_ID = "insuranceNumber"
        const val NHS_ID = "nhsId"
        const val WECHAT_ID = "wechatId"
        /**
         * Separator handed to every MULTI_SELECTOR field built below, so family medical history,
         * past history and present symptoms all share the same comma-plus-space delimiter.
         */
        const val DEFAULT_DELIMITER = ", "
    }

    /**
     * Returns the fields in the fixed order of the checks below: names, date of birth, body and
     * health data, primary address, then the extra ids. The config does not set the order. Each
     * standard field is added only when its flag is exactly true, so a null or false flag leaves
     * it out. An empty list comes back when every flag is off or null.
     */
    override fun invoke(source: Pair<Deployment, User>): List<EditProfileField> {
        // The pair is split once: deployment only feeds the choice of config, while user supplies
        // every prefilled value.
        val (deployment, user) = source
        // if we can't retrieve deployment fields properly we'll use local default fields config
        val profileFieldsToRender =
            deployment.profile.fields.takeIf { it != null && it != ProfileFields.EMPTY }
                ?: fallbackProfileFields

        // The config choice is all-or-nothing. When the deployment supplies any non-null
        // ProfileFields not equal to EMPTY, none of the fallback's flags are read. A flag that is
        // null there therefore counts as off and is not borrowed from the fallback.
        val fields = mutableListOf<EditProfileField>()

        // Given name pairs FirstNameValidator with an optional MandatoryValidator. The mandatory
        // check compares contains(...) with true, so a null mandatoryOnboardingFields list makes
        // every standard field optional. Example: with mandatoryOnboardingFields = ["givenName"]
        // the validators are [Mandatory, FirstName]; with null or an empty list they are just
        // [FirstName].
        if (profileFieldsToRender.givenName == true) {
            fields.add(
                EditProfileField(
                    id = GIVEN_NAME_ID,
                    label = R.string.account_edit_first_name,
                    type = Type.TEXT,
                    value = TextValue(user.name?.givenName),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            GIVEN_NAME_ID
                        ) == true
                    ) {
                        // MandatoryValidator comes ahead of the name-specific validator whenever
                        // both apply, the same order used for family name and date of birth.
                        listOf(MandatoryValidator(context), FirstNameValidator(context))
                    } else {
                        listOf(FirstNameValidator(context))
                    }

                )
            )
        }

        // Same shape as given name, but with LastNameValidator. When user.name is null, TextValue
        // receives null here just as it does for the given name.
        if (profileFieldsToRender.familyName == true) {
            fields.add(
                EditProfileField(
                    id = FAMILY_NAME_ID,
                    label = R.string.account_edit_last_name,
                    type = Type.TEXT,
                    value = TextValue(user.name?.familyName),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            FAMILY_NAME_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context), LastNameValidator(context))
                    } else {
                        listOf(LastNameValidator(context))
                    }
                )
            )
        }

        // Date of birth uses Type.DATE_OF_BIRTH rather than the plain DATE used for the last
        // physical exam. It always carries DobValidator, so even an optional birthday is still
        // checked by it.
        if (profileFieldsToRender.dateOfBirth == true) {
            fields.add(
                EditProfileField(
                    id = DATE_OF_BIRTH_ID,
                    label = R.string.account_edit_birthday,
                    type = Type.DATE_OF_BIRTH,
                    value = DateValue(user.birthday),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            DATE_OF_BIRTH_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context), DobValidator(context))
                    } else {
                        listOf(DobValidator(context))
                    }
                )
            )
        }

        // Height and every field after it have no format validator; their list is either
        // [MandatoryValidator] or empty. Height is typed NUMBER yet wrapped in a TextValue, like
        // the free-text fields.
        if (profileFieldsToRender.height == true) {
            fields.add(
                EditProfileField(
                    id = HEIGHT_ID,
                    label = R.string.account_edit_height_placeholder,
                    type = Type.NUMBER,
                    value = TextValue(user.height),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            HEIGHT_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Gender, biological sex, race and blood group are single selectors. Their current value
        // is the enum constant's name, or null when unset, and their options use the same name as
        // value. A stored constant therefore lines up with exactly one option whenever that option
        // is offered.
        if (profileFieldsToRender.gender == true) {
            fields.add(
                EditProfileField(
                    id = GENDER_ID,
                    label = R.string.account_edit_gender_placeholder,
                    type = Type.SINGLE_SELECTOR,
                    value = SingleSelectorValue(
                        value = user.gender?.name,
                        options = provideGenderList()
                    ),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            GENDER_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Biological sex offers every BiologicalSex constant through provideBiologicalSexList, and
        // no feature toggle changes that list.
        if (profileFieldsToRender.biologicalSex == true) {
            fields.add(
                EditProfileField(
                    id = BIOLOGICAL_SEX_ID,
                    label = R.string.account_edit_biological_sex_placeholder,
                    type = Type.SINGLE_SELECTOR,
                    value = SingleSelectorValue(
                        value = user.biologicalSex?.name,
                        options = provideBiologicalSexList()
                    ),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            BIOLOGICAL_SEX_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // The flag and field id say race, while the value is read from user.ethnicity and the
        // options are User.Ethnicity constant names.
        if (profileFieldsToRender.race == true) {
            fields.add(
                EditProfileField(
                    id = RACE_ID,
                    label = R.string.account_edit_ethnicity,
                    type = Type.SINGLE_SELECTOR,
                    value = SingleSelectorValue(
                        value = user.ethnicity?.name,
                        options = provideRaceList()
                    ),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            RACE_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Free-text health field with no validator unless allergyHistory is listed in
        // mandatoryOnboardingFields.
        if (profileFieldsToRender.allergyHistory == true) {
            fields.add(
                EditProfileField(
                    id = ALLERGY_HISTORY_ID,
                    label = R.string.account_edit_allergy_history,
                    type = Type.TEXT,
                    value = TextValue(user.allergyHistory),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            ALLERGY_HISTORY_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // UNKNOWN is one of the offered blood group options, alongside the eight typed groups.
        if (profileFieldsToRender.bloodGroup == true) {
            fields.add(
                EditProfileField(
                    id = BLOOD_GROUP_ID,
                    label = R.string.account_edit_blood_group,
                    type = Type.SINGLE_SELECTOR,
                    value = SingleSelectorValue(
                        value = user.bloodGroup?.name,
                        options = provideBloodGroupList()
                    ),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            BLOOD_GROUP_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Chronic illness is free text, unlike past history, which is a multi-selector over fixed
        // options.
        if (profileFieldsToRender.chronicIllness == true) {
            fields.add(
                EditProfileField(
                    id = CHRONIC_ILLNESS_ID,
                    label = R.string.account_edit_chronic_illness,
                    type = Type.TEXT,
                    value = TextValue(user.chronicIllness),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            CHRONIC_ILLNESS_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Plain DATE type with no date validator; only MandatoryValidator can apply here.
        if (profileFieldsToRender.dateOfLastPhysicalExam == true) {
            fields.add(
                EditProfileField(
                    id = DATE_OF_LAST_PHYSICAL_EXAM_ID,
                    label = R.string.account_edit_date_of_last_physical_exam,
                    type = Type.DATE,
                    value = DateValue(user.dateOfLastPhysicalExam),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            DATE_OF_LAST_PHYSICAL_EXAM_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Typed PHONE, but like the other later fields it gets no format validator from this
        // converter, only the optional MandatoryValidator.
        if (profileFieldsToRender.emergencyPhoneNumber == true) {
            fields.add(
                EditProfileField(
                    id = EMERGENCY_PHONE_NUMBER_ID,
                    label = R.string.account_edit_emergency_phone,
                    type = Type.PHONE,
                    value = TextValue(user.emergencyPhoneNumber),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            EMERGENCY_PHONE_NUMBER_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // First of the three multi-selectors. The user's stored history, DEFAULT_DELIMITER and the
        // nine family-history options all go into one MultiSelectorValue.
        if (profileFieldsToRender.familyMedicalHistory == true) {
            fields.add(
                EditProfileField(
                    id = FAMILY_MEDICAL_HISTORY_ID,
                    label = R.string.account_edit_family_medical_history,
                    type = Type.MULTI_SELECTOR,
                    value = MultiSelectorValue(
                        value = user.familyMedicalHistory,
                        delimiter = DEFAULT_DELIMITER,
                        options = provideFamilyMedicalHistoryList()
                    ),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            FAMILY_MEDICAL_HISTORY_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Operation history is free text and has no validator unless it is listed as mandatory.
        if (profileFieldsToRender.operationHistory == true) {
            fields.add(
                EditProfileField(
                    id = OPERATION_HISTORY_ID,
                    label = R.string.account_edit_operation_history,
                    type = Type.TEXT,
                    value = TextValue(user.operationHistory),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            OPERATION_HISTORY_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Past history shares option values such as high_blood_pressure and diabetes with family
        // medical history. They sit in separate fields with separate option lists, so the repeated
        // values do not clash.
        if (profileFieldsToRender.pastHistory == true) {
            fields.add(
                EditProfileField(
                    id = PAST_HISTORY_ID,
                    label = R.string.account_edit_past_history,
                    type = Type.MULTI_SELECTOR,
                    value = MultiSelectorValue(
                        value = user.pastHistory,
                        delimiter = DEFAULT_DELIMITER,
                        options = providePastHistoryList()
                    ),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            PAST_HISTORY_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Pregnancy is a plain TEXT field, not a selector. It is added regardless of the user's
        // gender or biological sex; only its own flag decides.
        if (profileFieldsToRender.pregnancy == true) {
            fields.add(
                EditProfileField(
                    id = PREGNANCY_ID,
                    label = R.string.account_edit_pregnancy,
                    type = Type.TEXT,
                    value = TextValue(user.pregnancy),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            PREGNANCY_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Last multi-selector, using the twelve present-symptom options and the shared delimiter.
        if (profileFieldsToRender.presentSymptoms == true) {
            fields.add(
                EditProfileField(
                    id = PRESENT_SYMPTOMS_ID,
                    label = R.string.account_edit_present_symptoms,
                    type = Type.MULTI_SELECTOR,
                    value = MultiSelectorValue(
                        value = user.presentSymptoms,
                        delimiter = DEFAULT_DELIMITER,
                        options = providePresentSymptomsList()
                    ),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            PRESENT_SYMPTOMS_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Primary address comes after all the health fields, even though its id constant is
        // declared near the top. The list order follows these checks, not the companion.
        if (profileFieldsToRender.primaryAddress == true) {
            fields.add(
                EditProfileField(
                    id = PRIMARY_ADDRESS_ID,
                    label = R.string.account_edit_primary_address,
                    type = Type.TEXT,
                    value = TextValue(user.primaryAddress),
                    validators = if (profileFieldsToRender.mandatoryOnboardingFields?.contains(
                            PRIMARY_ADDRESS_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Extra ids use a stricter gate: the flag under extraIds must be true, and
        // unEditableIds.contains must be exactly false. A null extraIds or a null unEditableIds
        // turns that check into null, which is not false, so the field is left out just as if its
        // id were listed as uneditable. Example: aliveCorId = true with unEditableIds = [] adds
        // the field, while unEditableIds = ["aliveCorId"] or null omits it.
        if (profileFieldsToRender.extraIds?.aliveCorId == true &&
            profileFieldsToRender.extraIds?.unEditableIds?.contains(ALIVE_COR_ID) == false
        ) {
            fields.add(
                EditProfileField(
                    id = ALIVE_COR_ID,
                    label = R.string.account_edit_alive_cor_id,
                    type = Type.TEXT,
                    value = TextValue(user.aliveCorId),
                    validators = if (profileFieldsToRender.extraIds?.mandatoryOnboardingIds?.contains(
                            ALIVE_COR_ID
                        ) == true
                    ) {
                        // Mandatory status for extra ids comes from
                        // extraIds.mandatoryOnboardingIds, not from the top-level
                        // mandatoryOnboardingFields used by the standard fields.
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Same gate as aliveCorId, checked against FENLAND_COHORT_ID in both unEditableIds and
        // mandatoryOnboardingIds.
        if (profileFieldsToRender.extraIds?.fenlandCohortId == true &&
            profileFieldsToRender.extraIds?.unEditableIds?.contains(FENLAND_COHORT_ID) == false
        ) {
            fields.add(
                EditProfileField(
                    id = FENLAND_COHORT_ID,
                    label = R.string.account_edit_fenland_cohort_id,
                    type = Type.TEXT,
                    value = TextValue(user.fenlandCohortId),
                    validators = if (profileFieldsToRender.extraIds?.mandatoryOnboardingIds?.contains(
                            FENLAND_COHORT_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }
        // Insurance number follows the same extraIds rules: its flag must be true and its id
        // absent from a non-null unEditableIds.
        if (profileFieldsToRender.extraIds?.insuranceNumber == true &&
            profileFieldsToRender.extraIds?.unEditableIds?.contains(INSURANCE_NUMBER_ID) == false
        ) {
            fields.add(
                EditProfileField(
                    id = INSURANCE_NUMBER_ID,
                    label = R.string.account_edit_insurance_number,
                    type = Type.TEXT,
                    value = TextValue(user.insuranceNumber),
                    validators = if (profileFieldsToRender.extraIds?.mandatoryOnboardingIds?.contains(
                            INSURANCE_NUMBER_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // Only the NHS id field passes a mask. Every other call leaves the parameter out and so
        // gets EditProfileField's default for it.
        if (profileFieldsToRender.extraIds?.nhsId == true &&
            profileFieldsToRender.extraIds?.unEditableIds?.contains(NHS_ID) == false
        ) {
            fields.add(
                EditProfileField(
                    id = NHS_ID,
                    label = R.string.account_edit_nhs_id,
                    type = Type.TEXT,
                    value = TextValue(user.nhsId),
                    validators = if (profileFieldsToRender.extraIds?.mandatoryOnboardingIds?.contains(
                            NHS_ID
                        ) == true
                    ) {
                        // The mask string groups its ten # slots as 3, 3 and 4, separated by
                        // single spaces.
                        listOf(MandatoryValidator(context))
                    } else emptyList(),
                    mask = "### ### ####"
                )
            )
        }

        // WeChat id is the final check, so when enabled it is always the last field in the
        // returned list.
        if (profileFieldsToRender.extraIds?.wechatId == true &&
            profileFieldsToRender.extraIds?.unEditableIds?.contains(WECHAT_ID) == false
        ) {
            fields.add(
                EditProfileField(
                    id = WECHAT_ID,
                    label = R.string.account_edit_wechat_id,
                    type = Type.TEXT,
                    value = TextValue(user.wechatId),
                    validators = if (profileFieldsToRender.extraIds?.mandatoryOnboardingIds?.contains(
                            WECHAT_ID
                        ) == true
                    ) {
                        listOf(MandatoryValidator(context))
                    } else emptyList()
                )
            )
        }

        // The mutable list is returned typed as List, in the insertion order built above.
        return fields
    }

    /**
     * Builds gender options from User.Gender constants in their declaration order. Each constant
     * is kept only when the toggle is off or its isBiological() returns true. Labels are resolved
     * with context.getString at call time, so they follow the Context's current resources.
     */
    private fun provideGenderList() =
        User.Gender.values().filter { gender ->
            // only biological genders are offered when the feature toggle restricts editing
            if (featureToggles.isGenderEditingOnlyBiological) {
                gender.isBiological()
            } else {
                true
            }
        }.map {
            // The when is used as an expression over the enum, so it must be exhaustive. Adding a
            // Gender constant will not compile until a label is mapped here.
            Option(
                label = context.getString(
                    when (it) {
                        User.Gender.MALE -> R.string.common_gender_male
                        User.Gender.FEMALE -> R.string.common_gender_female
                        User.Gender.NON_BINARY -> R.string.common_gender_other_nonbinary
                        User.Gender.TRANSGENDER -> R.string.common_gender_transgender
                        User.Gender.OTHER -> R.string.common_gender_other
                        User.Gender.NOT_SPECIFIED -> R.string.common_gender_unspecified
                    }
                ),
                value = it.name
            )
        }

    /**
     * Offers every BiologicalSex constant in declaration order, with no toggle filter. MALE,
     * FEMALE, OTHER and NOT_SPECIFIED reuse the common_gender strings, so they read the same as
     * the matching gender options, and the exhaustive when breaks the build if a constant is added
     * without a label.
     */
    private fun provideBiologicalSexList() =
        User.BiologicalSex.values().map {
            Option(
                label = context.getString(
                    when (it) {
                        User.BiologicalSex.MALE -> R.string.common_gender_male
                        User.BiologicalSex.FEMALE -> R.string.common_gender_female
                        User.BiologicalSex.OTHER -> R.string.common_gender_other
                        User.BiologicalSex.NOT_SPECIFIED -> R.string.common_gender_unspecified
                    }
                ),
                value = it.name
            )
        }

    /**
     * Race options are a fixed list of five instead of Ethnicity.values(). The order is set here,
     * and any Ethnicity constant not named below is never offered. Each value is the constant's
     * name, so it matches user.ethnicity?.name.
     */
    private fun provideRaceList() =
        listOf(
            Option(
                label = context.getString(R.string.common_ethnicity_white),
                value = User.Ethnicity.WHITE.name
            ),
            Option(
                label = context.getString(R.string.common_ethnicity_mixed),
                value = User.Ethnicity.MIXED_OR_MULTI_ETHNIC_GROUPS.name
            ),
            Option(
                label = context.getString(R.string.common_ethnicity_asian),
                value = User.Ethnicity.ASIAN_OR_ASIAN_BRITISH.name
            ),
            Option(
                label = context.getString(R.string.common_ethnicity_black),
                value = User.Ethnicity.BLACK_OR_AFRICAN_OR_CARIBBEAN_OR_BLACK_BRITISH.name
            ),
            Option(
                label = context.getString(R.string.common_ethnicity_other),
                value = User.Ethnicity.OTHER_ETHNIC_GROUPS.name
            )
        )

    /**
     * Nine blood group options in the order listed, starting with O positive and ending with
     * UNKNOWN, each valued by the BloodGroup constant's name. As with race, the set is chosen by
     * hand, so a new BloodGroup constant only appears once it is added here.
     */
    private fun provideBloodGroupList() =
        listOf(
            Option(
                label = context.getString(R.string.common_blood_type_o_positive),
                value = User.BloodGroup.O_POSITIVE.name
            ),
            Option(
                label = context.getString(R.string.common_blood_type_o_negative),
                value = User.BloodGroup.O_NEGATIVE.name
            ),
            Option(
                label = context.getString(R.string.common_blood_type_a_positive),
                value = User.BloodGroup.A_POSITIVE.name
            ),
            Option(
                label = context.getString(R.string.common_blood_type_a_negative),
                value = User.BloodGroup.A_NEGATIVE.name
            ),
            Option(
                label = context.getString(R.string.common_blood_type_b_positive),
                value = User.BloodGroup.B_POSITIVE.name
            ),
            Option(
                label = context.getString(R.string.common_blood_type_b_negative),
                value = User.BloodGroup.B_NEGATIVE.name
            ),
            Option(
                label = context.getString(R.string.common_blood_type_ab_positive),
                value = User.BloodGroup.AB_POSITIVE.name
            ),
            Option(
                label = context.getString(R.string.common_blood_type_ab_negative),
                value = User.BloodGroup.AB_NEGATIVE.name
            ),
            Option(
                label = context.getString(R.string.common_blood_type_unknown),
                value = User.BloodGroup.UNKNOWN.name
            )
        )

    /**
     * Family medical history options use fixed lowercase snake_case strings as values, not enum
     * names. The diabetes entry borrows the past-history label string, so both lists show the same
     * wording for it.
     */
    private fun provideFamilyMedicalHistoryList() =
        listOf(
            Option(
                label = context.getString(R.string.common_family_medical_history_heart_attacks),
                value = "heart_attacks"
            ),
            Option(
                label = context.getString(R.string.common_family_medical_history_high_blood_pressure),
                value = "high_blood_pressure"
            ),
            Option(
                label = context.getString(R.string.common_family_medical_history_high_cholesterol),
                value = "high_cholesterol"
            ),
            Option(
                label = context.getString(R.string.common_family_medical_history_stroke),
                value = "stroke"
            ),
            Option(
                label = context.getString(R.string.common_past_history_diabetes),
                value = "diabetes"
            ),
            Option(
                label = context.getString(R.string.common_family_medical_history_congenital_heart_defect),
                value = "congenital_heart_defect"
            ),
            Option(
                label = context.getString(R.string.common_family_medical_history_heart_operations),
                value = "heart_operations"
            ),
            Option(
                label = context.getString(R.string.common_family_medical_history_early_death),
                value = "early_death"
            ),
            Option(
                label = context.getString(R.string.common_family_medical_history_other_major_illness),
                value = "other_major_illness"
            )
        )

    /**
     * Twelve past-history options in display order. Values are literals that stay the same in
     * every locale, while labels come from string resources, so only the label text changes with
     * the Context's locale.
     */
    private fun providePastHistoryList() =
        listOf(
            Option(
                label = context.getString(R.string.common_past_history_high_blood_pressure),
                value = "high_blood_pressure"
            ),
            Option(
                label = context.getString(R.string.common_past_history_any_heart_trouble),
                value = "any_heart_trouble"
            ),
            Option(
                label = context.getString(R.string.common_past_history_disease_of_the_arteries),
                value = "disease_of_the_arteries"
            ),
            Option(
                label = context.getString(R.string.common_past_history_varicose_veins),
                value = "varicose_veins"
            ),
            Option(
                label = context.getString(R.string.common_past_history_lung_disease),
                value = "lung_disease"
            ),
            Option(
                label = context.getString(R.string.common_past_history_asthma),
                value = "asthma"
            ),
            Option(
                label = context.getString(R.string.common_past_history_kidney_disease),
                value = "kidney_disease"
            ),
            Option(
                label = context.getString(R.string.common_past_history_hepatitis),
                value = "hepatitis"
            ),
            Option(
                label = context.getString(R.string.common_past_history_diabetes),
                value = "diabetes"
            ),
            Option(
                label = context.getString(R.string.common_past_history_heart_murmur),
                value = "heart_murmur"
            ),
            Option(
                label = context.getString(R.string.common_past_history_arthritis),
                value = "arthritis"
            ),
            Option(
                label = context.getString(R.string.common_past_history_chicken_pox),
                value = "chicken_pox"
            )
        )

    /**
     * Twelve present-symptom options ending with a catch-all "others" entry. As in the other
     * option builders, a context.getString call runs for each entry on every invoke that includes
     * this field.
     */
    private fun providePresentSymptomsList() =
        listOf(
            Option(
                label = context.getString(R.string.common_present_symptoms_chest_pain_discomfort),
                value = "chest_pain_discomfort"
            ),
            Option(
                label = context.getString(R.string.common_present_symptoms_shortness_of_breath),
                value = "shortness_of_breath"
            ),
            Option(
                label = context.getString(R.string.common_present_symptoms_heart_palpitations),
                value = "heart_palpitations"
            ),
            Option(
                label = context.getString(R.string.common_present_symptoms_skipped_heart_beats),
                value = "skipped_heart_beats"
            ),
            Option(
                label = context.getString(R.string.common_present_symptoms_cough_on_exertion),
                value = "cough_on_exertion"
            ),
            Option(
                label = context.getString(R.string.common_present_symptoms_coughing_of_blood),
                value = "coughing_of_blood"
            ),
            Option(
                label = context.getString(R.string.common_present_symptoms_dizzy_spells),
                value = "dizzy_spells"
            ),
            Option(
                label = context.getString(R.string.common_present_symptoms_frequent_headaches),
                value = "frequent_headaches"
            ),
            Option(
                label = context.getString(R.string.common_present_symptoms_frequent_colds),
                value = "frequent_colds"
            ),
            Option(
                label = context.getString(R.string.common_present_symptoms_back_pain),
                value = "back_pain"
            ),
            Option(
                label = context.getString(R.string.common_present_symptoms_orthopedic_problem),
                value = "orthopedic_problem"
            ),
            Option(
                label = context.getString(R.string.common_present_symptoms_others),
                value = "others"
            )
        )
}

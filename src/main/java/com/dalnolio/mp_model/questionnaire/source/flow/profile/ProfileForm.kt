/*
 * Builds the onboarding profile questionnaire as a Form with one single-question page per profile
 * field the deployment switches on, and reads the user's answers back out by the same field ids.
 * get() resets the shared order counter and passes the profile's field flags to processFields.
 * processFields picks a provide*Field builder for each enabled field in a fixed sequence. Every
 * builder ends in provideField, which makes the PageItem, and wrapPageItem puts that item on its
 * own page. On the way back, provideDate and provideAnswerString take the id constants as
 * receivers, find the matching step in a QuestionnaireViewData and turn its answer into a
 * LocalDate or a String.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.profile

import android.content.Context
import androidx.annotation.StringRes
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.FormPageItemFormat
import com.dalnolio.mp_model.FormPageType
import com.dalnolio.mp_model.FormQuestionOption
import com.dalnolio.mp_model.FormSelectionCriteria
import com.dalnolio.mp_model.PageItem
import com.dalnolio.mp_model.R
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.deployment.Profile
import com.dalnolio.mp_model.deployment.ProfileFields
import com.dalnolio.mp_model.featuretoggle.FeatureToggles
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireViewData
import com.dalnolio.mp_model.questionnaire.model.date.DateQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.dob.DateOfBirthQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionOptionViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData
import com.dalnolio.mp_model.questionnaire.model.text.TextQuestionViewData
import java.util.UUID
import org.threeten.bp.LocalDate

/**
 * Holds no state besides the order counter. Each get() rebuilds the form from scratch, and the
 * answer readers only read the view data passed to them.
 */
object ProfileForm {
    /**
     * These ids serve as both page item id and accountField. provideDate and provideAnswerString
     * look steps up by the same strings, so renaming one breaks the read-back.
     */
    const val DATE_OF_BIRTH_ID = "dateOfBirth"
    /**
     * Like DATE_OF_BIRTH_ID, each id here is also the string looked for in
     * mandatoryOnboardingFields to decide whether its field is required. A deployment must list
     * these exact strings to make a field mandatory.
     */
    const val HEIGHT_ID = "height"

    const val GENDER_ID = "gender"

    const val BIOLOGICAL_SEX_ID = "biologicalSex"

    const val RACE_ID = "race"

    const val ALLERGY_HISTORY_ID = "allergyHistory"
    const val BLOOD_GROUP_ID = "bloodGroup"

    const val CHRONIC_ILLNESS_ID = "chronicIllness"

    const val DATE_OF_LAST_PHYSICAL_EXAM_ID = "dateOfLastPhysicalExam"

    const val EMERGENCY_PHONE_NUMBER_ID = "emergencyPhoneNumber"

    const val FAMILY_MEDICAL_HISTORY_ID = "familyMedicalHistory"

    const val OPERATION_HISTORY_ID = "operationHistory"

    const val PAST_HISTORY_ID = "pastHistory"

    const val PREGNANCY_ID = "pregnancy"

    const val PRESENT_SYMPTOMS_ID = "presentSymptoms"

    const val PRIMARY_ADDRESS_ID = "primaryAddress"

    /**
     * Option values for the past history multi-select. HIGH_BLOOD_PRESSURE and DIABETES repeat
     * strings used in FamilyMedicalHistory; they don't collide because each list is offered on its
     * own question.
     */
    object PastHistory {
        const val HIGH_BLOOD_PRESSURE = "high_blood_pressure"
        const val ANY_HEART_TROUBLE = "any_heart_trouble"
        const val DISEASE_OF_THE_ARTERIES = "disease_of_the_arteries"
        const val VARICOSE_VEINS = "varicose_veins"
        const val LUNG_DISEASE = "lung_disease"
        const val ASTHMA = "asthma"
        const val KIDNEY_DISEASE = "kidney_disease"
        const val HEPATITIS = "hepatitis"
        const val DIABETES = "diabetes"
        const val HEART_MURMUR = "heart_murmur"
        const val ARTHRITIS = "arthritis"
        const val CHICKEN_POX = "chicken_pox"
    }

    /**
     * Option values for the family medical history multi-select, used as FormQuestionOption values
     * in the order provideFamilyMedicalHistoryList gives them.
     */
    object FamilyMedicalHistory {
        const val HEART_ATTACKS = "heart_attacks"
        const val HIGH_BLOOD_PRESSURE = "high_blood_pressure"
        const val HIGH_CHOLESTEROL = "high_cholesterol"
        const val STROKE = "stroke"
        const val DIABETES = "diabetes"
        const val CONGENITAL_HEART_DEFECT = "congenital_heart_defect"
        const val HEART_OPERATIONS = "heart_operations"
        const val EARLY_DEATH = "early_death"
        const val OTHER_MAJOR_ILLNESS = "other_major_illness"
    }

    /**
     * Option values for the present symptoms multi-select. OTHERS is a plain option like the rest,
     * with no free-text field attached to it here.
     */
    object PresentSymptoms {
        const val CHEST_PAIN_DISCOMFORT = "chest_pain_discomfort"
        const val SHORTNESS_OF_BREATH = "shortness_of_breath"
        const val HEART_PALPITATIONS = "heart_palpitations"
        const val SKIPPED_HEART_BEATS = "skipped_heart_beats"
        const val COUGH_ON_EXERTION = "cough_on_exertion"
        const val COUGHING_OF_BLOOD = "coughing_of_blood"
        const val DIZZY_SPELLS = "dizzy_spells"
        const val FREQUENT_HEADACHES = "frequent_headaches"
        const val FREQUENT_COLDS = "frequent_colds"
        const val BACK_PAIN = "back_pain"
        const val ORTHOPEDIC_PROBLEM = "orthopedic_problem"
        const val OTHERS = "others"
    }

    // Order given to the next page item; reset on each get() and advanced per added field
    private var order: Int = 0

    /**
     * Returns a Form with one page per enabled profile field. When the profile has no fields
     * object, the form is still returned, with the questionnaire heading as its name and an empty
     * page list.
     */
    fun get(context: Context, profile: Profile, featureToggles: FeatureToggles): Form {
        // This must run before processFields. Without the reset, a second get() would continue
        // numbering from where the previous form stopped, so its first page would not get order 0.
        order = 0

        val formPages = ArrayList<FormPage>()

        // A null fields object skips every field. processFields holds the rules for each field's
        // flag.
        profile.fields?.let { profileFields ->
            processFields(context, formPages, profileFields, featureToggles)
        }

        // A fresh random id is made on each call, so two forms built from the same profile get
        // different ids.
        return Form(
            id = UUID.randomUUID().toString(),
            name = context.getString(R.string.onboarding_questionnaire_heading),
            pages = formPages
        )
    }

    /**
     * Reads a date answer for the receiving id. Only the two date ids are handled. Any other
     * receiver returns null without looking at the steps, and that includes every id
     * provideAnswerString accepts.
     */
    fun String.provideDate(questionnaireViewData: QuestionnaireViewData): LocalDate? {
        return when (this) {
            DATE_OF_BIRTH_ID -> {
                // Takes the first step with this id, or null when none matches. The safe cast
                // below also gives null when the step is not the expected question type or has no
                // answer yet.
                val step = questionnaireViewData.steps.firstOrNull { it.id == this@provideDate }

                (step as? DateOfBirthQuestionViewData)?.answer?.date
            }
            // Same lookup as above, but this step is cast to a plain DateQuestionViewData, while
            // date of birth is cast to DateOfBirthQuestionViewData. This follows the DATE and
            // DATE_OF_BIRTH formats the two fields are built with.
            DATE_OF_LAST_PHYSICAL_EXAM_ID -> {
                val step = questionnaireViewData.steps.firstOrNull { it.id == this@provideDate }

                (step as? DateQuestionViewData)?.answer?.date
            }
            else -> null
        }
    }

    /**
     * Reads a non-date answer as a String for the receiving id. It returns null in four cases: the
     * id is not in the list below, no step has that id, the step's type has no branch in mapFun,
     * or the question is unanswered.
     */
    fun String.provideAnswerString(questionnaireViewData: QuestionnaireViewData): String? {

        // Converts one step according to its runtime type. Each branch gives null for an
        // unanswered question, and any other step type, such as the date questions, falls through
        // to null.
        val mapFun: (QuestionnaireStepViewData) -> String? = { step ->
            when (step) {
                is TextQuestionViewData -> {
                    // Returns the typed text exactly as stored, with no trimming or other change.
                    step.answer?.text
                }
                is SingleSelectionQuestionViewData -> {
                    getAnswerText(step)
                }
                is MultiSelectionQuestionViewData -> {
                    getAnswerText(step)
                }
                is NumberQuestionViewData -> {
                    getAnswerText(step)
                }
                else -> null
            }
        }

        // The fourteen ids listed are every id constant except the two date ids, which are read
        // with provideDate instead. A new non-date field needs its id added here, or its answer
        // always reads as null.
        return when (this) {
            GENDER_ID,
            RACE_ID,
            BLOOD_GROUP_ID,
            FAMILY_MEDICAL_HISTORY_ID,
            PAST_HISTORY_ID,
            PRESENT_SYMPTOMS_ID,
            CHRONIC_ILLNESS_ID,
            HEIGHT_ID,
            BIOLOGICAL_SEX_ID,
            ALLERGY_HISTORY_ID,
            EMERGENCY_PHONE_NUMBER_ID,
            OPERATION_HISTORY_ID,
            PREGNANCY_ID,
            PRIMARY_ADDRESS_ID
                -> {
                // Only the first step with a matching id is read, so any later step with the same
                // id is ignored.
                val step = questionnaireViewData.steps.firstOrNull { it.id == this@provideAnswerString }

                if (step != null) {
                    mapFun(step)
                } else {
                    null
                }
            }
            else -> null
        }
    }

    /**
     * Returns the id of the option whose id equals the answer's selectionId, so the result is that
     * selectionId itself. first throws NoSuchElementException when no option has that id. Returns
     * null when there is no question or no answer.
     */
    private fun getAnswerText(question: SingleSelectionQuestionViewData?): String? {
        return question?.answer?.let { answer ->
            question.options.first { it.id == answer.selectionId }.id
        }
    }

    /**
     * Returns null for a missing question or answer. Otherwise it returns the comma-joined ids of
     * the selected options, which is an empty string when none of the selectionIds match an
     * option.
     */
    private fun getAnswerText(question: MultiSelectionQuestionViewData?): String? {
        return question?.answer?.let { answer ->
            question.options.getSelectedOptionsLabel(answer)
        }
    }

    /**
     * Returns null when unanswered. Otherwise it returns the answer value's toString(), so the
     * text form depends on that value's type.
     */
    private fun getAnswerText(question: NumberQuestionViewData?): String? {
        return question?.answer?.let { answer ->
            answer.value.toString()
        }
    }

    /**
     * Keeps the options' own order, not the selection order, and joins their ids with ", ".
     * Example: options a, b, c with selectionIds {c, a} give "a, c". A selection id with no
     * matching option is dropped.
     */
    private fun List<MultiSelectionQuestionOptionViewData>.getSelectedOptionsLabel(
        answer: MultiSelectionQuestionAnswerViewData
    ): String {
        return this.filter { answer.selectionIds.contains(it.id) }.joinToString(separator = ", ") { it.id }
    }

    /**
     * Appends one page per enabled field to forms in a fixed sequence: date of birth, height,
     * gender, biological sex, race, allergy history, blood group, chronic illness, last physical
     * exam, emergency phone, family medical history, operation history, past history, pregnancy,
     * present symptoms, primary address. The page order therefore follows this code, not the order
     * of any configuration list.
     */
    private fun processFields(
        context: Context,
        forms: MutableList<FormPage>,
        profileFields: ProfileFields,
        featureToggles: FeatureToggles
    ) {
        // A flag counts only when it is exactly true; null and false both skip the field. A field
        // is required only when mandatoryOnboardingFields exists and contains its id, so a null
        // list makes every field optional.
        if (profileFields.dateOfBirth == true) {
            forms.add(
                wrapPageItem(
                    provideDateOfBirthField(
                        context = context,
                        id = DATE_OF_BIRTH_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(DATE_OF_BIRTH_ID) == true,
                        textRes = R.string.onboarding_profile_birthday_input_title
                    )
                )
            )
            // The counter is advanced after the add because provideField read order while the item
            // was built. Example: with date of birth off and height on, height gets order 0 and
            // the next enabled field gets 1.
            order++
        }

        // Height is the only numeric field. Its bounds are 90 and 220, with the centimetre unit
        // string as help text, and the bounds reach PageItem as the strings "90" and "220".
        if (profileFields.height == true) {
            forms.add(
                wrapPageItem(
                    provideNumericField(
                        context = context,
                        id = HEIGHT_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(HEIGHT_ID) == true,
                        textRes = R.string.baseline_height_title,
                        helpRes = R.string.common_unit_centimeter,
                        hintRes = R.string.baseline_height_hint,
                        lowerBound = 90,
                        upperBound = 220
                    )
                )
            )
            order++
        }

        // Gender is the only field whose options depend on the feature toggles. It is a
        // single-choice question with the questionnaire note string as its description.
        if (profileFields.gender == true) {
            forms.add(
                wrapPageItem(
                    provideChoiceField(
                        context = context,
                        id = GENDER_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(GENDER_ID) == true,
                        descriptionRes = R.string.onboarding_questionnaire_question_note,
                        textRes = R.string.onboarding_questionnaire_gender,
                        selectionCriteria = FormSelectionCriteria.SINGLE,
                        options = provideGenderList(context, featureToggles)
                    )
                )
            )
            order++
        }

        // Biological sex, race and blood group are also single-choice questions. Blood group
        // passes no description, so its page description ends up as an empty string.
        if (profileFields.biologicalSex == true) {
            forms.add(
                wrapPageItem(
                    provideChoiceField(
                        context = context,
                        id = BIOLOGICAL_SEX_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(BIOLOGICAL_SEX_ID) == true,
                        descriptionRes = R.string.baseline_biological_sex_description,
                        textRes = R.string.baseline_biological_sex_title,
                        selectionCriteria = FormSelectionCriteria.SINGLE,
                        options = provideBiologicalSexList(context)
                    )
                )
            )
            order++
        }

        if (profileFields.race == true) {
            forms.add(
                wrapPageItem(
                    provideChoiceField(
                        context = context,
                        id = RACE_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(RACE_ID) == true,
                        descriptionRes = R.string.baseline_ethnicity_description,
                        textRes = R.string.baseline_ethnicity_title,
                        selectionCriteria = FormSelectionCriteria.SINGLE,
                        options = provideRaceList(context)
                    )
                )
            )
            order++
        }

        // Allergy history, chronic illness, emergency phone number, operation history, pregnancy
        // and primary address are plain text fields with only a title. Their description is empty,
        // and their hint and help are null.
        if (profileFields.allergyHistory == true) {
            forms.add(
                wrapPageItem(
                    provideStringField(
                        context = context,
                        id = ALLERGY_HISTORY_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(ALLERGY_HISTORY_ID) == true,
                        textRes = R.string.baseline_allergy_history_title
                    )
                )
            )
            order++
        }

        if (profileFields.bloodGroup == true) {
            forms.add(
                wrapPageItem(
                    provideChoiceField(
                        context = context,
                        id = BLOOD_GROUP_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(BLOOD_GROUP_ID) == true,
                        textRes = R.string.baseline_blood_group_title,
                        selectionCriteria = FormSelectionCriteria.SINGLE,
                        options = provideBloodGroupList(context)
                    )
                )
            )
            order++
        }

        if (profileFields.chronicIllness == true) {
            forms.add(
                wrapPageItem(
                    provideStringField(
                        context = context,
                        id = CHRONIC_ILLNESS_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(CHRONIC_ILLNESS_ID) == true,
                        textRes = R.string.baseline_chronic_illness_title
                    )
                )
            )
            order++
        }

        // The last physical exam is built with the DATE format, while date of birth uses
        // DATE_OF_BIRTH. provideDate casts the two steps to different view data types to match.
        if (profileFields.dateOfLastPhysicalExam == true) {
            forms.add(
                wrapPageItem(
                    provideDateField(
                        context = context,
                        id = DATE_OF_LAST_PHYSICAL_EXAM_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(DATE_OF_LAST_PHYSICAL_EXAM_ID) == true,
                        textRes = R.string.baseline_date_of_last_physical_exam_title
                    )
                )
            )
            order++
        }

        if (profileFields.emergencyPhoneNumber == true) {
            forms.add(
                wrapPageItem(
                    provideStringField(
                        context = context,
                        id = EMERGENCY_PHONE_NUMBER_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(EMERGENCY_PHONE_NUMBER_ID) == true,
                        textRes = R.string.baseline_emergency_phone_number_title
                    )
                )
            )
            order++
        }

        // Family medical history, past history and present symptoms use MULTIPLE selection. Their
        // answers are read back as comma-joined option ids by the multi-selection getAnswerText.
        if (profileFields.familyMedicalHistory == true) {
            forms.add(
                wrapPageItem(
                    provideChoiceField(
                        context = context,
                        id = FAMILY_MEDICAL_HISTORY_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(FAMILY_MEDICAL_HISTORY_ID) == true,
                        textRes = R.string.baseline_family_medical_history_title,
                        selectionCriteria = FormSelectionCriteria.MULTIPLE,
                        options = provideFamilyMedicalHistoryList(context)
                    )
                )
            )
            order++
        }

        if (profileFields.operationHistory == true) {
            forms.add(
                wrapPageItem(
                    provideStringField(
                        context = context,
                        id = OPERATION_HISTORY_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(OPERATION_HISTORY_ID) == true,
                        textRes = R.string.baseline_operation_history_title
                    )
                )
            )
            order++
        }

        if (profileFields.pastHistory == true) {
            forms.add(
                wrapPageItem(
                    provideChoiceField(
                        context = context,
                        id = PAST_HISTORY_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(PAST_HISTORY_ID) == true,
                        textRes = R.string.baseline_past_history_title,
                        selectionCriteria = FormSelectionCriteria.MULTIPLE,
                        options = providePastHistoryList(context)
                    )
                )
            )
            order++
        }

        if (profileFields.pregnancy == true) {
            forms.add(
                wrapPageItem(
                    provideStringField(
                        context = context,
                        id = PREGNANCY_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(PREGNANCY_ID) == true,
                        textRes = R.string.baseline_pregnancy_title
                    )
                )
            )
            order++
        }

        if (profileFields.presentSymptoms == true) {
            forms.add(
                wrapPageItem(
                    provideChoiceField(
                        context = context,
                        id = PRESENT_SYMPTOMS_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(PRESENT_SYMPTOMS_ID) == true,
                        textRes = R.string.baseline_present_symptoms_title,
                        selectionCriteria = FormSelectionCriteria.MULTIPLE,
                        options = providePresentSymptomsList(context)
                    )
                )
            )
            order++
        }

        // Primary address is the last field in the sequence, so when all sixteen flags are on it
        // gets order 15.
        if (profileFields.primaryAddress == true) {
            forms.add(
                wrapPageItem(
                    provideStringField(
                        context = context,
                        id = PRIMARY_ADDRESS_ID,
                        isRequired = profileFields.mandatoryOnboardingFields?.contains(PRIMARY_ADDRESS_ID) == true,
                        textRes = R.string.baseline_primary_address_title
                    )
                )
            )
            order++
        }
    }

    /**
     * Builds one option per User.Gender constant, each valued by the enum name with weight 1. When
     * isGenderEditingOnlyBiological is on, only constants whose isBiological() is true remain.
     * Otherwise every constant is offered, in declaration order.
     */
    private fun provideGenderList(context: Context, featureToggles: FeatureToggles): List<FormQuestionOption> {
        return User.Gender.values().filter {
            return@filter if (featureToggles.isGenderEditingOnlyBiological) it.isBiological() else true
        }.map {
            // This when has no else branch, so a new Gender constant will not compile until it is
            // given a label here.
            val titleRes = when (it) {
                User.Gender.MALE -> R.string.common_gender_male
                User.Gender.FEMALE -> R.string.common_gender_female
                User.Gender.NOT_SPECIFIED -> R.string.common_gender_unspecified
                User.Gender.NON_BINARY -> R.string.common_gender_other_nonbinary
                User.Gender.TRANSGENDER -> R.string.common_gender_transgender
                User.Gender.OTHER -> R.string.common_gender_other
            }
            // value is the enum name, so MALE gives "MALE", while label is the localized string.
            FormQuestionOption(
                value = it.name,
                label = context.getString(titleRes),
                weight = 1
            )
        }
    }

    /**
     * Same shape as the gender list, with no filtering. The labels reuse the common gender
     * strings, and the when again needs a label for any new BiologicalSex constant.
     */
    private fun provideBiologicalSexList(context: Context): List<FormQuestionOption> {
        return User.BiologicalSex.values().map {
            val titleRes = when (it) {
                User.BiologicalSex.MALE -> R.string.common_gender_male
                User.BiologicalSex.FEMALE -> R.string.common_gender_female
                User.BiologicalSex.NOT_SPECIFIED -> R.string.common_gender_unspecified
                User.BiologicalSex.OTHER -> R.string.common_gender_other
            }
            FormQuestionOption(
                value = it.name,
                label = context.getString(titleRes),
                weight = 1
            )
        }
    }

    /**
     * Lists the five offered ethnicities by hand in a fixed order. Unlike the gender lists, a
     * constant added to User.Ethnicity is not offered until it is added here.
     */
    private fun provideRaceList(context: Context): List<FormQuestionOption> {
        return listOf(
            FormQuestionOption(User.Ethnicity.WHITE.name, context.getString(R.string.common_ethnicity_white), 1),
            FormQuestionOption(User.Ethnicity.MIXED_OR_MULTI_ETHNIC_GROUPS.name, context.getString(R.string.common_ethnicity_mixed), 1),
            FormQuestionOption(User.Ethnicity.ASIAN_OR_ASIAN_BRITISH.name, context.getString(R.string.common_ethnicity_asian), 1),
            FormQuestionOption(User.Ethnicity.BLACK_OR_AFRICAN_OR_CARIBBEAN_OR_BLACK_BRITISH.name, context.getString(R.string.common_ethnicity_black), 1),
            FormQuestionOption(User.Ethnicity.OTHER_ETHNIC_GROUPS.name, context.getString(R.string.common_ethnicity_other), 1)
        )
    }

    /**
     * Nine blood groups in the order shown, including UNKNOWN, each valued by its enum name.
     */
    private fun provideBloodGroupList(context: Context): List<FormQuestionOption> {
        return listOf(
            FormQuestionOption(User.BloodGroup.O_POSITIVE.name, context.getString(R.string.common_blood_type_o_positive), 1),
            FormQuestionOption(User.BloodGroup.O_NEGATIVE.name, context.getString(R.string.common_blood_type_o_negative), 1),
            FormQuestionOption(User.BloodGroup.A_POSITIVE.name, context.getString(R.string.common_blood_type_a_positive), 1),
            FormQuestionOption(User.BloodGroup.A_NEGATIVE.name, context.getString(R.string.common_blood_type_a_negative), 1),
            FormQuestionOption(User.BloodGroup.B_POSITIVE.name, context.getString(R.string.common_blood_type_b_positive), 1),
            FormQuestionOption(User.BloodGroup.B_NEGATIVE.name, context.getString(R.string.common_blood_type_b_negative), 1),
            FormQuestionOption(User.BloodGroup.AB_POSITIVE.name, context.getString(R.string.common_blood_type_ab_positive), 1),
            FormQuestionOption(User.BloodGroup.AB_NEGATIVE.name, context.getString(R.string.common_blood_type_ab_negative), 1),
            FormQuestionOption(User.BloodGroup.UNKNOWN.name, context.getString(R.string.common_blood_type_unknown), 1)
        )
    }

    /**
     * Values come from the FamilyMedicalHistory constants rather than an enum. The diabetes entry
     * takes its label from the past history string resource.
     */
    private fun provideFamilyMedicalHistoryList(context: Context): List<FormQuestionOption> {
        return listOf(
            FormQuestionOption(FamilyMedicalHistory.HEART_ATTACKS, context.getString(R.string.common_family_medical_history_heart_attacks), 1),
            FormQuestionOption(FamilyMedicalHistory.HIGH_BLOOD_PRESSURE, context.getString(R.string.common_family_medical_history_high_blood_pressure), 1),
            FormQuestionOption(FamilyMedicalHistory.HIGH_CHOLESTEROL, context.getString(R.string.common_family_medical_history_high_cholesterol), 1),
            FormQuestionOption(FamilyMedicalHistory.STROKE, context.getString(R.string.common_family_medical_history_stroke), 1),
            FormQuestionOption(FamilyMedicalHistory.DIABETES, context.getString(R.string.common_past_history_diabetes), 1),
            FormQuestionOption(FamilyMedicalHistory.CONGENITAL_HEART_DEFECT, context.getString(R.string.common_family_medical_history_congenital_heart_defect), 1),
            FormQuestionOption(FamilyMedicalHistory.HEART_OPERATIONS, context.getString(R.string.common_family_medical_history_heart_operations), 1),
            FormQuestionOption(FamilyMedicalHistory.EARLY_DEATH, context.getString(R.string.common_family_medical_history_early_death), 1),
            FormQuestionOption(FamilyMedicalHistory.OTHER_MAJOR_ILLNESS, context.getString(R.string.common_family_medical_history_other_major_illness), 1)
        )
    }

    /**
     * Twelve past history options in PastHistory's declaration order, all with weight 1.
     */
    private fun providePastHistoryList(context: Context): List<FormQuestionOption> {
        return listOf(
            FormQuestionOption(PastHistory.HIGH_BLOOD_PRESSURE, context.getString(R.string.common_past_history_high_blood_pressure), 1),
            FormQuestionOption(PastHistory.ANY_HEART_TROUBLE, context.getString(R.string.common_past_history_any_heart_trouble), 1),
            FormQuestionOption(PastHistory.DISEASE_OF_THE_ARTERIES, context.getString(R.string.common_past_history_disease_of_the_arteries), 1),
            FormQuestionOption(PastHistory.VARICOSE_VEINS, context.getString(R.string.common_past_history_varicose_veins), 1),
            FormQuestionOption(PastHistory.LUNG_DISEASE, context.getString(R.string.common_past_history_lung_disease), 1),
            FormQuestionOption(PastHistory.ASTHMA, context.getString(R.string.common_past_history_asthma), 1),
            FormQuestionOption(PastHistory.KIDNEY_DISEASE, context.getString(R.string.common_past_history_kidney_disease), 1),
            FormQuestionOption(PastHistory.HEPATITIS, context.getString(R.string.common_past_history_hepatitis), 1),
            FormQuestionOption(PastHistory.DIABETES, context.getString(R.string.common_past_history_diabetes), 1),
            FormQuestionOption(PastHistory.HEART_MURMUR, context.getString(R.string.common_past_history_heart_murmur), 1),
            FormQuestionOption(PastHistory.ARTHRITIS, context.getString(R.string.common_past_history_arthritis), 1),
            FormQuestionOption(PastHistory.CHICKEN_POX, context.getString(R.string.common_past_history_chicken_pox), 1)
        )
    }

    /**
     * Twelve symptom options ending with OTHERS, valued by the PresentSymptoms constants.
     */
    private fun providePresentSymptomsList(context: Context): List<FormQuestionOption> {
        return listOf(
            FormQuestionOption(PresentSymptoms.CHEST_PAIN_DISCOMFORT, context.getString(R.string.common_present_symptoms_chest_pain_discomfort), 1),
            FormQuestionOption(PresentSymptoms.SHORTNESS_OF_BREATH, context.getString(R.string.common_present_symptoms_shortness_of_breath), 1),
            FormQuestionOption(PresentSymptoms.HEART_PALPITATIONS, context.getString(R.string.common_present_symptoms_heart_palpitations), 1),
            FormQuestionOption(PresentSymptoms.SKIPPED_HEART_BEATS, context.getString(R.string.common_present_symptoms_skipped_heart_beats), 1),
            FormQuestionOption(PresentSymptoms.COUGH_ON_EXERTION, context.getString(R.string.common_present_symptoms_cough_on_exertion), 1),
            FormQuestionOption(PresentSymptoms.COUGHING_OF_BLOOD, context.getString(R.string.common_present_symptoms_coughing_of_blood), 1),
            FormQuestionOption(PresentSymptoms.DIZZY_SPELLS, context.getString(R.string.common_present_symptoms_dizzy_spells), 1),
            FormQuestionOption(PresentSymptoms.FREQUENT_HEADACHES, context.getString(R.string.common_present_symptoms_frequent_headaches), 1),
            FormQuestionOption(PresentSymptoms.FREQUENT_COLDS, context.getString(R.string.common_present_symptoms_frequent_colds), 1),
            FormQuestionOption(PresentSymptoms.BACK_PAIN, context.getString(R.string.common_present_symptoms_back_pain), 1),
            FormQuestionOption(PresentSymptoms.ORTHOPEDIC_PROBLEM, context.getString(R.string.common_present_symptoms_orthopedic_problem), 1),
            FormQuestionOption(PresentSymptoms.OTHERS, context.getString(R.string.common_present_symptoms_others), 1)
        )
    }

    /**
     * Wraps a single item in its own QUESTION page with a new random id. The page copies the
     * item's description, order and text, so the page and its only item share them.
     */
    private fun wrapPageItem(pageItem: PageItem): FormPage {
        return FormPage(
            id = UUID.randomUUID().toString(),
            description = pageItem.description,
            order = pageItem.order,
            text = pageItem.text,
            type = FormPageType.QUESTION,
            items = listOf(pageItem)
        )
    }

    /**
     * Builder for text fields. The five builders differ only in the format they pass to
     * provideField and in which extras they forward: help, bounds, or selection criteria and
     * options.
     */
    private fun provideStringField(
        context: Context,
        id: String,
        isRequired: Boolean,
        @StringRes textRes: Int? = null,
        @StringRes descriptionRes: Int? = null,
        @StringRes hintRes: Int? = null
    ): PageItem {
        return provideField(
            id = id,
            format = FormPageItemFormat.TEXT,
            isRequired = isRequired,
            descriptionRes = descriptionRes,
            context = context,
            textRes = textRes,
            hintRes = hintRes
        )
    }

    /**
     * Builder for numeric fields, the only builder that forwards help text and bounds.
     */
    private fun provideNumericField(
        context: Context,
        id: String,
        isRequired: Boolean,
        @StringRes textRes: Int? = null,
        @StringRes descriptionRes: Int? = null,
        @StringRes helpRes: Int? = null,
        @StringRes hintRes: Int? = null,
        lowerBound: Int? = null,
        upperBound: Int? = null
    ): PageItem {
        return provideField(
            id = id,
            format = FormPageItemFormat.NUMERIC,
            isRequired = isRequired,
            descriptionRes = descriptionRes,
            context = context,
            textRes = textRes,
            helpRes = helpRes,
            hintRes = hintRes,
            lowerBound = lowerBound,
            upperBound = upperBound
        )
    }

    /**
     * Builder for the date of birth field, using the DATE_OF_BIRTH format. When answers are read
     * back, provideDate matches on the id, not on this format.
     */
    private fun provideDateOfBirthField(
        context: Context,
        id: String,
        isRequired: Boolean,
        @StringRes textRes: Int? = null,
        @StringRes descriptionRes: Int? = null,
        @StringRes hintRes: Int? = null
    ): PageItem {
        return provideField(
            id = id,
            format = FormPageItemFormat.DATE_OF_BIRTH,
            isRequired = isRequired,
            descriptionRes = descriptionRes,
            context = context,
            textRes = textRes,
            hintRes = hintRes
        )
    }

    /**
     * Builder for plain date fields, using the DATE format; it is used for the last physical exam.
     */
    private fun provideDateField(
        context: Context,
        id: String,
        isRequired: Boolean,
        @StringRes textRes: Int? = null,
        @StringRes descriptionRes: Int? = null,
        @StringRes hintRes: Int? = null
    ): PageItem {
        return provideField(
            id = id,
            format = FormPageItemFormat.DATE,
            isRequired = isRequired,
            descriptionRes = descriptionRes,
            context = context,
            textRes = textRes,
            hintRes = hintRes
        )
    }

    /**
     * Builder for choice fields, using the TEXTCHOICE format. selectionCriteria decides between
     * single and multiple selection, and the options are passed through unchanged.
     */
    private fun provideChoiceField(
        context: Context,
        id: String,
        isRequired: Boolean,
        @StringRes textRes: Int? = null,
        @StringRes descriptionRes: Int? = null,
        @StringRes hintRes: Int? = null,
        selectionCriteria: FormSelectionCriteria,
        options: List<FormQuestionOption>
    ): PageItem {
        return provideField(
            id = id,
            format = FormPageItemFormat.TEXTCHOICE,
            isRequired = isRequired,
            descriptionRes = descriptionRes,
            context = context,
            textRes = textRes,
            hintRes = hintRes,
            selectionCriteria = selectionCriteria,
            options = options
        )
    }

    /**
     * Builds every PageItem. A null string resource gives an empty description or text, but a null
     * hint or help. order is the counter's current value, which is why processFields increments it
     * only after each add.
     */
    private fun provideField(
        id: String,
        format: FormPageItemFormat,
        isRequired: Boolean,
        @StringRes descriptionRes: Int?,
        context: Context,
        @StringRes textRes: Int?,
        @StringRes helpRes: Int? = null,
        @StringRes hintRes: Int? = null,
        selectionCriteria: FormSelectionCriteria? = null,
        options: List<FormQuestionOption>? = null,
        lowerBound: Int? = null,
        upperBound: Int? = null
    ): PageItem {
        // required is stored as the text "true" or "false", and the bounds as decimal strings, so
        // 90 becomes "90". accountField repeats the id. logic is null, the visual analogue scale
        // is off and increment is 0 for every item.
        return PageItem(
            id = id,
            format = format,
            order = order,
            required = isRequired.toString(),
            description = descriptionRes?.let { context.getString(it) } ?: "",
            text = textRes?.let { context.getString(it) } ?: "",
            hint = hintRes?.let { context.getString(it) },
            help = helpRes?.let { context.getString(it) },
            selectionCriteria = selectionCriteria,
            lowerBound = lowerBound?.let { it.toString() },
            upperBound = upperBound?.let { it.toString() },
            accountField = id,
            options = options,
            logic = null,
            isVisualAnalogueScale = false,
            increment = 0)
    }
}

/*
 * Pre-fills questionnaire answers from the profile of the locally stored user. At construction it
 * builds three lists that pair localized labels from string resources with fixed keys, one each
 * for family medical history, past history and present symptoms. `provideAnswer` reads the account
 * field of a page's first item and reloads the user on every call. It then turns the matching
 * profile property into a typed answer: single selection, text, number, date, date of birth or
 * multi-selection. Multi-selection properties are stored as labels joined by DELIMITER and are
 * mapped back to keys through those lists. Unknown fields and missing values yield null.
 */
package com.dalnolio.mp_networking.questionnaire.answer.provider

import android.content.Context
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.R
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.questionnaire.model.QuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.date.DateQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.dob.DateOfBirthQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.model.text.TextQuestionAnswerViewData
import com.dalnolio.mp_model.questionnaire.source.provider.AnswerProvider
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository
import java.util.Calendar
import org.threeten.bp.LocalDate

class ProfileAnswerProviderImpl(
    context: Context,
    private val objectStoreRepository: UserObjectStoreRepository
) : AnswerProvider {

    /**
     * Reports 3, compared with 2 for HealthScoreAnswerProviderImpl.
     */
    override val priority: Int = 3

    /**
     * Each pair is (localized label, key). Lookups match the stored text against the label, and
     * the answer carries the key. Labels are resolved once from the Context at construction, so
     * matching uses the strings in effect at that moment.
     */
    private val familyMedicalHistory: List<Pair<String, String>>
    private val pastHistory: List<Pair<String, String>>
    private val presentSymptoms: List<Pair<String, String>>

    init {
        // The diabetes entry here takes its label from the past-history string resource.
        familyMedicalHistory = listOf(
            context.getString(R.string.common_family_medical_history_heart_attacks) to "heart_attacks",
            context.getString(R.string.common_family_medical_history_high_blood_pressure) to "high_blood_pressure",
            context.getString(R.string.common_family_medical_history_high_cholesterol) to "high_cholesterol",
            context.getString(R.string.common_family_medical_history_stroke) to "stroke",
            context.getString(R.string.common_past_history_diabetes) to "diabetes",
            context.getString(R.string.common_family_medical_history_congenital_heart_defect) to "congenital_heart_defect",
            context.getString(R.string.common_family_medical_history_heart_operations) to "heart_operations",
            context.getString(R.string.common_family_medical_history_early_death) to "early_death",
            context.getString(R.string.common_family_medical_history_other_major_illness) to "other_major_illness"
        )

        pastHistory = listOf(
            context.getString(R.string.common_past_history_high_blood_pressure) to "high_blood_pressure",
            context.getString(R.string.common_past_history_any_heart_trouble) to "any_heart_trouble",
            context.getString(R.string.common_past_history_disease_of_the_arteries) to "disease_of_the_arteries",
            context.getString(R.string.common_past_history_varicose_veins) to "varicose_veins",
            context.getString(R.string.common_past_history_lung_disease) to "lung_disease",
            context.getString(R.string.common_past_history_asthma) to "asthma",
            context.getString(R.string.common_past_history_kidney_disease) to "kidney_disease",
            context.getString(R.string.common_past_history_hepatitis) to "hepatitis",
            context.getString(R.string.common_past_history_diabetes) to "diabetes",
            context.getString(R.string.common_past_history_heart_murmur) to "heart_murmur",
            context.getString(R.string.common_past_history_arthritis) to "arthritis",
            context.getString(R.string.common_past_history_chicken_pox) to "chicken_pox"
        )

        presentSymptoms = listOf(
            context.getString(R.string.common_present_symptoms_chest_pain_discomfort) to "chest_pain_discomfort",
            context.getString(R.string.common_present_symptoms_shortness_of_breath) to "shortness_of_breath",
            context.getString(R.string.common_present_symptoms_heart_palpitations) to "heart_palpitations",
            context.getString(R.string.common_present_symptoms_skipped_heart_beats) to "skipped_heart_beats",
            context.getString(R.string.common_present_symptoms_cough_on_exertion) to "cough_on_exertion",
            context.getString(R.string.common_present_symptoms_coughing_of_blood) to "coughing_of_blood",
            context.getString(R.string.common_present_symptoms_dizzy_spells) to "dizzy_spells",
            context.getString(R.string.common_present_symptoms_frequent_headaches) to "frequent_headaches",
            context.getString(R.string.common_present_symptoms_frequent_colds) to "frequent_colds",
            context.getString(R.string.common_present_symptoms_back_pain) to "back_pain",
            context.getString(R.string.common_present_symptoms_orthopedic_problem) to "orthopedic_problem",
            context.getString(R.string.common_present_symptoms_others) to "others"
        )
    }

    override fun provideAnswer(formPage: FormPage): QuestionAnswerViewData? {
        // Only the first form item's account field decides which profile property is answered.
        val field = formPage.items?.firstOrNull()?.accountField ?: return null
        // The user is read from the object store on each call, so each answer reflects the current
        // stored profile.
        val user = getUser()

        return when(field) {
            "biologicalSex" -> {
                user.biologicalSex?.let {
                    // The selection answer carries the value's `name`, which matches the option by
                    // that text.
                    SingleSelectionQuestionAnswerViewData(it.name)
                }
            }
            "allergyHistory" -> {
                user.allergyHistory?.let {
                    TextQuestionAnswerViewData(it)
                }
            }
            "primaryAddress" -> {
                user.primaryAddress?.let {
                    TextQuestionAnswerViewData(it)
                }
            }
            "chronicIllness" -> {
                user.chronicIllness?.let {
                    TextQuestionAnswerViewData(it)
                }
            }
            "race" -> {
                user.ethnicity?.let {
                    SingleSelectionQuestionAnswerViewData(it.name)
                }
            }
            "pastHistory" -> {
                // A `return null` inside this branch returns from provideAnswer itself. A null or
                // blank stored string gives no answer at all.
                val past = user.pastHistory ?: return null
                if (past.isBlank()) {
                    return null
                }

                val selectedAswers = mutableListOf<String>()
                // Suppose the stored text is label A + ", " + label B, and both match entries. It
                // splits into two parts and yields their two keys in stored order. A part that
                // matches no label is skipped, so the result can be an empty list, and that empty
                // list is still returned as an answer.
                past.split(DELIMITER).forEach {
                    // The qualifier refers to the class's label list, not to `user.pastHistory`.
                    this@ProfileAnswerProviderImpl.pastHistory.firstOrNull { pair ->
                        it == pair.first
                    }?.second?.let { value ->
                        selectedAswers.add(value)
                    }
                }

                MultiSelectionQuestionAnswerViewData(selectedAswers)
            }
            "dateOfBirth" -> {
                val dob = user.birthday ?: return null
                // The birthday is in epoch milliseconds. Calendar splits it into year, month and
                // day in the device's default time zone.
                val calendar = Calendar.getInstance().apply { timeInMillis = dob }

                // Calendar.MONTH counts from 0, so 1 is added. A March date reads as 2 and becomes
                // month 3 for LocalDate.
                val answerDate = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)) ?: return null

                DateOfBirthQuestionAnswerViewData(answerDate)
            }
            "familyMedicalHistory" -> {
                // Parsed the same way as past history, but matched against the family-history
                // labels.
                val familyMedical = user.familyMedicalHistory ?: return null
                if (familyMedical.isBlank()) {
                    return null
                }

                val selectedAswers = mutableListOf<String>()
                familyMedical.split(DELIMITER).forEach {
                    this@ProfileAnswerProviderImpl.familyMedicalHistory.firstOrNull { pair ->
                        it == pair.first
                    }?.second?.let { value ->
                        selectedAswers.add(value)
                    }
                }

                MultiSelectionQuestionAnswerViewData(selectedAswers)
            }
            "presentSymptoms" -> {
                // Parsed the same way as past history, but matched against the present-symptom
                // labels.
                val present = user.presentSymptoms ?: return null
                if (present.isBlank()) {
                    return null
                }

                val selectedAswers = mutableListOf<String>()
                present.split(DELIMITER).forEach {
                    this@ProfileAnswerProviderImpl.presentSymptoms.firstOrNull { pair ->
                        it == pair.first
                    }?.second?.let { value ->
                        selectedAswers.add(value)
                    }
                }

                MultiSelectionQuestionAnswerViewData(selectedAswers)
            }
            "bloodGroup" -> {
                user.bloodGroup?.let {
                    SingleSelectionQuestionAnswerViewData(it.name)
                }
            }
            "height" -> {
                user.height?.let {
                    // Height is stored as text. "175.5" becomes 175.5, while empty or non-numeric
                    // text gives no answer.
                    it.toDoubleOrNull()?.let {
                        NumberQuestionAnswerViewData(it)
                    }
                }
            }
            "gender" -> {
                user.gender?.let {
                    SingleSelectionQuestionAnswerViewData(it.name)
                }
            }
            "pregnancy" -> {
                user.pregnancy?.let {
                    TextQuestionAnswerViewData(it)
                }
            }
            "emergencyPhoneNumber" -> {
                user.emergencyPhoneNumber?.let{
                    // The phone number is parsed as a Double. Text with spaces or dashes, such as
                    // "555 1234", fails to parse and gives no answer.
                    it.toDoubleOrNull()?.let {
                        NumberQuestionAnswerViewData(it)
                    }
                }
            }
            "operationHistory" -> {
                user.operationHistory?.let{
                    TextQuestionAnswerViewData(it)
                }
            }
            "dateOfLastPhysicalExam" -> {
                // Converted the same way as the date of birth.
                val lastExam = user.dateOfLastPhysicalExam ?: return null
                val calendar = Calendar.getInstance().apply { timeInMillis = lastExam }

                val answerDate = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)) ?: return null

                // Unlike the birth date, this uses the general date answer type.
                DateQuestionAnswerViewData(answerDate)
            }
            else -> null
        }

    }

    /**
     * Falls back to a default User() when none is stored, so every branch reads that object's
     * properties instead.
     */
    private fun getUser(): User {
        val (user) = objectStoreRepository.getUserData()
        return user ?: User()
    }

    companion object {
        /**
         * Separator for the stored multi-selection strings: a comma followed by one space, matched
         * exactly by split.
         */
        const val DELIMITER = ", "
    }
}

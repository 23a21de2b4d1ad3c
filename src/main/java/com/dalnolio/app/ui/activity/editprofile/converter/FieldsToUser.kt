/*
 * Builds a User from the edit-profile form fields, taking only the user id from the locally stored
 * user record. Each call reads the stored user once and then fills the other User arguments by
 * finding a field by its id and casting its value to the expected type (TextValue, DateValue,
 * SingleSelectorValue or MultiSelectorValue).
 */
package com.dalnolio.app.ui.activity.editprofile.converter

import com.github.michaelbull.result.get
import com.dalnolio.app.ui.activity.editprofile.DateValue
import com.dalnolio.app.ui.activity.editprofile.EditProfileField
import com.dalnolio.app.ui.activity.editprofile.MultiSelectorValue
import com.dalnolio.app.ui.activity.editprofile.SingleSelectorValue
import com.dalnolio.app.ui.activity.editprofile.TextValue
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.Name
import com.dalnolio.mp_model.User
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository

/**
 * The repository is used only for the stored user's id, so any stored values for properties set
 * here are replaced by whatever the fields list holds, even when that is null.
 */
class FieldsToUser(private val userLocalDS: UserObjectStoreRepository) :
    Converter<List<EditProfileField>, User> {

    /**
     * The order of the source list does not matter except among repeated ids, and each lookup
     * scans the whole list. For example, an empty list still yields a User: givenName and
     * familyName are "", every other property set here is null, and the id comes from the stored
     * user.
     */
    override fun invoke(source: List<EditProfileField>): User {

		// The kotlin-result get returns the value for Ok and null for Err, so a failed read or a
		// missing stored user leaves localUser null and the built User gets "" as its id.
		val localUser = userLocalDS.getUserData().get()

        // Each field is looked up by id with firstOrNull, so when ids repeat only the first entry
        // counts. A missing field or a value of another type gives null, or "" for the two name
        // parts. Selector values go through valueOf, which throws IllegalArgumentException unless
        // the string exactly matches an enum constant name. nhsNumber and nhsId both read the
        // "nhsId" field.
        return User(
            id = localUser?.id ?: "",
            name = Name(
                givenName = (source.firstOrNull { it.id == "givenName" }?.value as? TextValue)?.value
                    ?: "",
                familyName = (source.firstOrNull { it.id == "familyName" }?.value as? TextValue)?.value
                    ?: ""
            ),
            phone = (source.firstOrNull { it.id == "phoneNumber" }?.value as? TextValue)?.value,
            email = (source.firstOrNull { it.id == "email" }?.value as? TextValue)?.value,
            gender = (source.firstOrNull { it.id == "gender" }?.value as? SingleSelectorValue)?.value?.let { User.Gender.valueOf(it) },
            nhsId = (source.firstOrNull { it.id == "nhsId" }?.value as? TextValue)?.value,
            birthday = (source.firstOrNull { it.id == "dateOfBirth" }?.value as? DateValue)?.value,
            height = (source.firstOrNull { it.id == "height" }?.value as? TextValue)?.value,
            biologicalSex = (source.firstOrNull { it.id == "biologicalSex" }?.value as? SingleSelectorValue)?.value?.let { User.BiologicalSex.valueOf(it) },
            ethnicity = (source.firstOrNull { it.id == "race" }?.value as? SingleSelectorValue)?.value?.let { User.Ethnicity.valueOf(it) },
            allergyHistory = (source.firstOrNull { it.id == "allergyHistory" }?.value as? TextValue)?.value,
            bloodGroup = (source.firstOrNull { it.id == "bloodGroup" }?.value as? SingleSelectorValue)?.value?.let { User.BloodGroup.valueOf(it) },
            chronicIllness = (source.firstOrNull { it.id == "chronicIllness" }?.value as? TextValue)?.value,
            dateOfLastPhysicalExam = (source.firstOrNull { it.id == "dateOfLastPhysicalExam" }?.value as? DateValue)?.value,
            emergencyPhoneNumber = (source.firstOrNull { it.id == "emergencyPhoneNumber" }?.value as? TextValue)?.value,
            familyMedicalHistory = (source.firstOrNull { it.id == "familyMedicalHistory" }?.value as? MultiSelectorValue)?.value,
            operationHistory = (source.firstOrNull { it.id == "operationHistory" }?.value as? TextValue)?.value,
            pastHistory = (source.firstOrNull { it.id == "pastHistory" }?.value as? MultiSelectorValue)?.value,
            pregnancy = (source.firstOrNull { it.id == "pregnancy" }?.value as? TextValue)?.value,
            presentSymptoms = (source.firstOrNull { it.id == "presentSymptoms" }?.value as? MultiSelectorValue)?.value,
            primaryAddress = (source.firstOrNull { it.id == "primaryAddress" }?.value as? TextValue)?.value,
            aliveCorId = (source.firstOrNull { it.id == "aliveCorId" }?.value as? TextValue)?.value,
            fenlandCohortId = (source.firstOrNull { it.id == "fenlandCohortId" }?.value as? TextValue)?.value,
            insuranceNumber = (source.firstOrNull { it.id == "insuranceNumber" }?.value as? TextValue)?.value,
            nhsNumber = (source.firstOrNull { it.id == "nhsId" }?.value as? TextValue)?.value,
            wechatId = (source.firstOrNull { it.id == "wechatId" }?.value as? TextValue)?.value
        )
    }
}

/*
 * Carries the two arguments for the alcohol dialog and converts them to and from a Bundle under
 * the keys "alcoholOption" and "alcoholAnswer". toBundle writes each value as Parcelable or
 * Serializable, chosen by which interface the declared class implements, and fromBundle reads the
 * same keys back with bundle.get, so the key names in both methods must stay identical. fromBundle
 * requires both keys to be present and the option to be non-null, while a null answer is accepted.
 */
package com.dalnolio.app.ui.feature.alcohol.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerSectionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionOptionViewData
import java.io.Serializable

data class AlcoholDialogFragmentArgs(
    val alcoholOption: AlcoholQuestionOptionViewData,
    val alcoholAnswer: AlcoholQuestionAnswerSectionViewData?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not on the value, so every call takes the same
        // branch; if the class implements neither interface, every call throws.
        if (Parcelable::class.java.isAssignableFrom(AlcoholQuestionOptionViewData::class.java)) {
            result.putParcelable("alcoholOption", this.alcoholOption as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AlcoholQuestionOptionViewData::class.java)) {
            result.putSerializable("alcoholOption", this.alcoholOption as Serializable)
        } else {
            throw UnsupportedOperationException(AlcoholQuestionOptionViewData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(AlcoholQuestionAnswerSectionViewData::class.java)) {
            // Casting to a nullable Parcelable lets a null answer be stored under its key, so
            // fromBundle's containsKey check still passes and reads the null back.
            result.putParcelable("alcoholAnswer", this.alcoholAnswer as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(AlcoholQuestionAnswerSectionViewData::class.java)) {
            result.putSerializable("alcoholAnswer", this.alcoholAnswer as Serializable?)
        } else {
            throw UnsupportedOperationException(AlcoholQuestionAnswerSectionViewData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AlcoholDialogFragmentArgs {
            // The bundle uses this class loader when it unpacks custom Parcelable values, so it
            // must be set before the first get call below.
            bundle.classLoader = AlcoholDialogFragmentArgs::class.java.classLoader
            val alcoholOption: AlcoholQuestionOptionViewData?
            if (!bundle.containsKey("alcoholOption")) {
                // There is no fallback value, so a missing key fails even though the field's type
                // allows null.
                throw IllegalArgumentException("Required argument \"alcoholOption\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(AlcoholQuestionOptionViewData::class.java)
                && !Serializable::class.java.isAssignableFrom(AlcoholQuestionOptionViewData::class.java)
            ) {
                throw UnsupportedOperationException(AlcoholQuestionOptionViewData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // bundle.get returns whatever was stored under the key; a value of another type
                // makes this cast throw ClassCastException.
                alcoholOption = bundle.get("alcoholOption") as AlcoholQuestionOptionViewData?
                if (alcoholOption == null) {
                    throw IllegalArgumentException("Argument \"alcoholOption\" is marked as non-null but was passed a null value.")
                } else {
                    val alcoholAnswer: AlcoholQuestionAnswerSectionViewData?
                    if (!bundle.containsKey("alcoholAnswer")) {
                        throw IllegalArgumentException("Required argument \"alcoholAnswer\" is missing and does not have an android:defaultValue")
                    } else if (!Parcelable::class.java.isAssignableFrom(AlcoholQuestionAnswerSectionViewData::class.java)
                        && !Serializable::class.java.isAssignableFrom(AlcoholQuestionAnswerSectionViewData::class.java)
                    ) {
                        throw UnsupportedOperationException(AlcoholQuestionAnswerSectionViewData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    } else {
                        alcoholAnswer =
                            bundle.get("alcoholAnswer") as AlcoholQuestionAnswerSectionViewData?
                        return AlcoholDialogFragmentArgs(alcoholOption, alcoholAnswer)
                    }
                }
            }
        }
    }
}

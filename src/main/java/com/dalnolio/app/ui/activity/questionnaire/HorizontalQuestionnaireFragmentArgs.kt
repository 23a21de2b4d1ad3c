/*
 * Holds the two string navigation arguments for the horizontal questionnaire screen and converts
 * them to and from a Bundle. toBundle writes both values under fixed keys, and fromBundle reads
 * the same keys back, so the key strings in the two methods must match.
 */
package com.dalnolio.app.ui.activity.questionnaire

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class HorizontalQuestionnaireFragmentArgs(
    val questionnaireId: String,
    val type: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("questionnaireId", this.questionnaireId)
        result.putString("type", this.type)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HorizontalQuestionnaireFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = HorizontalQuestionnaireFragmentArgs::class.java.classLoader
            val __questionnaireId : String?
            if (bundle.containsKey("questionnaireId")) {
                __questionnaireId = bundle.getString("questionnaireId")
                if (__questionnaireId == null) {
                    throw IllegalArgumentException("Argument \"questionnaireId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"questionnaireId\" is missing and does not have an android:defaultValue")
            }
            val __type : String?
            if (bundle.containsKey("type")) {
                __type = bundle.getString("type")
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            // Returns non-null values only, because each null or missing case has already thrown.
            return HorizontalQuestionnaireFragmentArgs(__questionnaireId, __type)
        }
    }
}

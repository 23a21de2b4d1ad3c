/*
 * Carries the two navigation arguments of the vertical questionnaire screen and converts them to
 * and from a Bundle under the same string keys. fromBundle needs both keys present with non-null
 * strings and throws IllegalArgumentException otherwise, so callers must set both when navigating.
 */
package com.dalnolio.app.ui.activity.questionnaire

import android.os.Bundle
import androidx.navigation.NavArgs

data class VerticalQuestionnaireFragmentArgs(
    val questionnaireId: String,
    val type: String
) : NavArgs {
    /**
     * The keys must match those read in fromBundle, so that toBundle followed by fromBundle gives
     * back an equal object.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("questionnaireId", this.questionnaireId)
        result.putString("type", this.type)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerticalQuestionnaireFragmentArgs {
            // The bundle is given this class's loader before its values are read.
            bundle.classLoader = VerticalQuestionnaireFragmentArgs::class.java.classLoader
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
            return VerticalQuestionnaireFragmentArgs(__questionnaireId, __type)
        }
    }
}

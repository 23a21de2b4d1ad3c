/*
 * Finishes the hosting activity with RESULT_OK when the module exits, so the launching screen
 * receives a success result.
 */
package com.dalnolio.app.ui.activity.questionnaire

import android.app.Activity
import com.dalnolio.mp_ui_kit.basiccomponent.base.ModuleFinishFragment

class QuestionnaireSubmittedFragment : ModuleFinishFragment() {

    override fun exitModule() {
        val activity = requireActivity()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}

/*
 * Lets screening screens close their host activity, with result codes telling the launcher what to
 * open next.
 */
package com.dalnolio.app.screening

interface ScreeningBridge {
    companion object {
        const val RESULT_OPEN_GUIDELINES = 991
        const val RESULT_OPEN_QUESTIONNAIRE = 992
        const val RESULT_GO_BACK = 993
    }

    fun finishAndOpenGuidelines()

    fun finishAndOpenQuestionnaire()

    fun finishAndOpenSplash()
}

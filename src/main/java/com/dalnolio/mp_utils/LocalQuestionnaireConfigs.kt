/*
 * Relative JSON file paths, as compile-time constants, for the task list, the cscore and
 * daily_check_in questionnaires, and a z-score cheat sheet.
 */
package com.dalnolio.mp_utils

object LocalQuestionnaireConfigs {

    const val TASKS: String = "tasks.json"

    const val CSCORE_ALCOHOL: String = "cscore/alcoholQuestionnaire.json"
    const val CSCORE_SMOKING: String = "cscore/smokingQuestionnaire.json"
    const val CSCORE_SLEEP: String = "cscore/sleepQuestionnaire.json"
    const val CSCORE_HEATH: String = "cscore/healthQuestionnaire.json"

    const val DAILY_CHECK_IN: String = "daily_check_in/dailyCheckInQuestionnaire.json"
    const val ZSCORE_CHEAT_SHEET: String = "z-score-cheat-sheet.json"
}

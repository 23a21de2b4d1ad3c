/*
 * Builds the fixed page tree of a symptom questionnaire as a Form value, which SymptomSource hands
 * to its base class. The object holds constant page ids and answer option values. get assembles
 * eight single-item pages and a submission page by calling one private builder per page in a fixed
 * sequence. Each builder wraps one PageItem with FormPage.fromPageItem, takes its visible text
 * from string resources through the given Context, and uses the constants for ids, option values
 * and rule targets, so those constants are the only links between pages. No state is kept between
 * calls, and each call to get returns a new Form.
 */
package com.dalnolio.mp_model.questionnaire.source.flow.symptom

import android.content.Context
import com.dalnolio.mp_model.Condition
import com.dalnolio.mp_model.Form
import com.dalnolio.mp_model.FormPage
import com.dalnolio.mp_model.FormPageItemFormat
import com.dalnolio.mp_model.FormQuestionOption
import com.dalnolio.mp_model.FormSelectionCriteria
import com.dalnolio.mp_model.Logic
import com.dalnolio.mp_model.PageItem
import com.dalnolio.mp_model.R
import com.dalnolio.mp_model.Rule
import com.dalnolio.mp_model.SubmissionPage
import java.util.UUID

/**
 * Page ids and option values are compile-time constants shared by all builders, while every label
 * is looked up at build time, so ids and stored values stay the same whatever language the Context
 * resolves.
 */
internal object SymptomForm {
    /**
     * Page IDs
     */
    const val PAGE_PRE_EXISTING = "f075ceae-a13e-4ec4-986d-1d36a4d69f86"
    /**
     * Id of the free-text page at order 1; no rule in this object names it as a jump target.
     */
    const val PAGE_OTHER_INPUT = "993b1d97-aaa4-46eb-8fca-220572769f56"
    /**
     * Id of the yes/no page at order 2; it is the jump target of the rule on the pre-existing
     * conditions page, and its own rule tests its answer by this same id.
     */
    const val PAGE_Q1 = "62cb1167-6cad-4a6b-89a4-bf53222533e9"
    /**
     * PAGE_Q1A and PAGE_Q1B are the pages at orders 3 and 4, which lie between PAGE_Q1 and
     * PAGE_Q2, the page that Q1's rule names as its jump target.
     */
    const val PAGE_Q1A = "1e69e84b-0c84-414e-a472-dc8b2cab671f"
    const val PAGE_Q1B = "7cf2ae31-c898-48da-871a-4101db66b030"
    /**
     * Id of the multi-choice symptom page at order 5; besides being the jump target of Q1's rule,
     * it is the optionsSourceId of PAGE_Q2A, so renaming or removing this page affects that page
     * too.
     */
    const val PAGE_Q2 = "af7a1db0-06b8-4c97-bcfa-45e8be21d313"
    const val PAGE_Q2A = "28cad3f2-a694-4ca9-ba6b-2f76f35ce86d"
    /**
     * Id of the date page at order 7, the last entry in the page list.
     */
    const val PAGE_Q2B = "5b19dcda-4220-461b-a152-ec9871fbeb29"
    /**
     * Used both as the submission page id in get and as the jump target of the rule on PAGE_Q2, so
     * both refer to this one value.
     */
    const val SUBMISSION_PAGE_ID = "1ee0de7b-880e-411b-8fbb-533463812791"


    /**
     * Risk score pre-existing conditions items
     */
    const val RISK_SCORE_PREEXISTING_CONDITIONS_COPD = "chronicLungDisease"
    /**
     * Option values for the pre-existing conditions page; labels come from resources, so changing
     * a value here changes what is recorded, not what is shown.
     */
    const val RISK_SCORE_PREEXISTING_CONDITIONS_CKD = "chronicKidneyDisease"
    const val RISK_SCORE_PREEXISTING_CONDITIONS_CLD = "chronicLiverDisease"
    const val RISK_SCORE_PREEXISTING_CONDITIONS_CURRENT_CANCER = "activeCancer"
    const val RISK_SCORE_PREEXISTING_CONDITIONS_DIABETES = "diabetes"
    const val RISK_SCORE_PREEXISTING_CONDITIONS_HEART_FAILURE = "heartFailure"
    const val RISK_SCORE_PREEXISTING_CONDITIONS_CARDIOVASCULAR = "cardioVascularDisease"
    const val RISK_SCORE_PREEXISTING_CONDITIONS_HYPERTENSION = "hypertension"
    const val RISK_SCORE_PREEXISTING_CONDITIONS_STROKE = "stroke"
    /**
     * Holds the same string as RISK_SCORE_Q2_ANSWER_NONE, though it is offered under a different
     * page id.
     */
    const val RISK_SCORE_PREEXISTING_CONDITIONS_NONE = "NONE"
    /**
     * The only pre-existing value tested by a rule: the condition on page 1 passes it as the third
     * argument, with eq left null.
     */
    const val RISK_SCORE_PREEXISTING_CONDITIONS_OTHER = "other"

    /**
     * Risk score Q2 answer items
     */
    const val RISK_SCORE_Q2_ANSWER_DIFFICULTY_BREATHING = "dyspnoea"
    /**
     * Option values for the Q2 symptom page, declared in the same sequence as that page lists its
     * options.
     */
    const val RISK_SCORE_Q2_ANSWER_CHEST_TIGHTNESS = "chestTightness"
    const val RISK_SCORE_Q2_ANSWER_PERSISTENT_NEW_COUGH = "cough"
    const val RISK_SCORE_Q2_ANSWER_COUGHING_UP_PHLEGM = "sputumProduction"
    const val RISK_SCORE_Q2_ANSWER_COUGHING_UP_BLOOD = "hemoptysis"
    const val RISK_SCORE_Q2_ANSWER_HEADACHE = "headache"
    const val RISK_SCORE_Q2_ANSWER_MUSCLE_ACHES_THROUGHOUT_THE_BODY = "myalgia"
    const val RISK_SCORE_Q2_ANSWER_FATIGUE = "fatigue"
    const val RISK_SCORE_Q2_ANSWER_NAUSEA_AND_OR_VOMITING = "nausea"
    const val RISK_SCORE_Q2_ANSWER_DIARRHOEA = "diarrhoea"
    const val RISK_SCORE_Q2_ANSWER_ABDOMINAL_SYMPTOMS = "giSymptoms"
    /**
     * Tested by the rule on PAGE_Q2 through eq; that condition sits in the rule's third argument,
     * while anyOf is null.
     */
    const val RISK_SCORE_Q2_ANSWER_NONE = "NONE"

    /**
     * Each call makes a new Form with a random UUID id, so the form id differs between calls while
     * every page id stays fixed. Pages are listed in the same sequence as their order fields, 0
     * through 7.
     */
    fun get(context: Context): Form = Form(
        id = UUID.randomUUID().toString(),
        name = context.getString(R.string.r_score_detailed_title),
        pages = listOf(
            providePage1(context),
            providePage2(context),
            providePage3(context),
            providePage4(context),
            providePage5(context),
            providePage6(context),
            providePage7(context),
            providePage8(context)
        ),
        submissionPage = SubmissionPage(
            id = SUBMISSION_PAGE_ID,
            description = context.getString(R.string.questionnaire_ending_subtitle),
            text = context.getString(R.string.questionnaire_ending_title),
            buttonText = context.getString(R.string.common_action_submit)
        )
    )

    /**
     * Multiple-choice page at order 0 with eleven options, listed in a different sequence from the
     * constant declarations. Its one rule names PAGE_Q1 as jump target, with an anyOf holding a
     * condition on this page's own id: eq is null and RISK_SCORE_PREEXISTING_CONDITIONS_OTHER is
     * the condition's third argument.
     */
    private fun providePage1(context: Context): FormPage = FormPage.fromPageItem(
        PageItem(
            id = PAGE_PRE_EXISTING,
            format = FormPageItemFormat.TEXTCHOICE,
            required = true.toString(),
            order = 0,
            text = context.getString(R.string.risk_score_preexisting_conditions_question),
            selectionCriteria = FormSelectionCriteria.MULTIPLE,
            options = listOf(
                FormQuestionOption(
                    value = RISK_SCORE_PREEXISTING_CONDITIONS_CURRENT_CANCER,
                    label = context.getString(R.string.risk_score_preexisting_conditions_current_cancer)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_PREEXISTING_CONDITIONS_DIABETES,
                    label = context.getString(R.string.risk_score_preexisting_conditions_diabetes)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_PREEXISTING_CONDITIONS_HEART_FAILURE,
                    label = context.getString(R.string.risk_score_preexisting_conditions_heart_failure)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_PREEXISTING_CONDITIONS_CARDIOVASCULAR,
                    label = context.getString(R.string.risk_score_preexisting_conditions_cardiovascular)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_PREEXISTING_CONDITIONS_COPD,
                    label = context.getString(R.string.risk_score_preexisting_conditions_copd)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_PREEXISTING_CONDITIONS_CLD,
                    label = context.getString(R.string.risk_score_preexisting_conditions_cld)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_PREEXISTING_CONDITIONS_CKD,
                    label = context.getString(R.string.risk_score_preexisting_conditions_ckd)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_PREEXISTING_CONDITIONS_HYPERTENSION,
                    label = context.getString(R.string.risk_score_preexisting_conditions_Hypertension)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_PREEXISTING_CONDITIONS_STROKE,
                    label = context.getString(R.string.risk_score_preexisting_conditions_stroke)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_PREEXISTING_CONDITIONS_OTHER,
                    label = context.getString(R.string.risk_score_preexisting_conditions_other)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_PREEXISTING_CONDITIONS_NONE,
                    label = context.getString(R.string.risk_score_preexisting_conditions_none)
                )
            ),
            logic = Logic(
                true,
                rules = listOf(Rule(
                    jumpToId = PAGE_Q1,
                    anyOf = mutableListOf(
                        Condition(
                            questionId = PAGE_PRE_EXISTING,
                            eq = null,
                            RISK_SCORE_PREEXISTING_CONDITIONS_OTHER
                        )
                    ),
                    null
                ))
            )
        )
    )

    /**
     * Required free-text page at order 1 whose question reuses the label string of the "other"
     * option; it has no logic of its own.
     */
    private fun providePage2(context: Context): FormPage = FormPage.fromPageItem(
        PageItem(
            id = PAGE_OTHER_INPUT,
            format = FormPageItemFormat.TEXT,
            required = true.toString(),
            order = 1,
            text = context.getString(R.string.risk_score_preexisting_conditions_other)
        )
    )

    /**
     * Yes/no page at order 2; its rule names PAGE_Q2 when the answer equals "false", the string
     * that false.toString() yields, so the comparison is on text rather than on a Boolean.
     */
    private fun providePage3(context: Context): FormPage = FormPage.fromPageItem(
        PageItem(
            id = PAGE_Q1,
            format = FormPageItemFormat.BOOLEAN,
            required = true.toString(),
            order = 2,
            text = context.getString(R.string.risk_score_q1),
            logic = Logic(
                true,
                rules = listOf(
                    Rule(
                        jumpToId = PAGE_Q2,
                        anyOf = mutableListOf(
                            Condition(
                                questionId = PAGE_Q1,
                                eq = false.toString(),
                                null
                            )
                        ),
                        null
                    )
                )
            )
        )
    )

    /**
     * Required yes/no page at order 3 with no logic.
     */
    private fun providePage4(context: Context): FormPage = FormPage.fromPageItem(
        PageItem(
            id = PAGE_Q1A,
            format = FormPageItemFormat.BOOLEAN,
            required = true.toString(),
            order = 3,
            text = context.getString(R.string.risk_score_q1a)
        )
    )

    /**
     * The only page built with required set to "false"; it takes a number with the string bounds
     * "33" and "42", carries the Celsius unit label as help, and sets skipText from a resource.
     */
    private fun providePage5(context: Context): FormPage = FormPage.fromPageItem(
        PageItem(
            id = PAGE_Q1B,
            format = FormPageItemFormat.NUMERIC,
            required = false.toString(),
            order = 4,
            text = context.getString(R.string.risk_score_q1b),
            help = context.getString(R.string.common_unit_celsius),
            lowerBound = "33",
            upperBound = "42",
            skipText = context.getString(R.string.common_not_measure_temperature)
        )
    )

    /**
     * Multiple-choice symptom page at order 5 with twelve options. Unlike the other two rules, its
     * rule leaves anyOf null and puts a condition with eq NONE on this page in the third argument,
     * naming the submission page as jump target.
     */
    private fun providePage6(context: Context): FormPage = FormPage.fromPageItem(
        PageItem(
            id = PAGE_Q2,
            format = FormPageItemFormat.TEXTCHOICE,
            required = true.toString(),
            order = 5,
            text = context.getString(R.string.risk_score_q2_title),
            description = context.getString(R.string.risk_score_q2_content),
            selectionCriteria = FormSelectionCriteria.MULTIPLE,
            options = listOf(
                FormQuestionOption(
                    value = RISK_SCORE_Q2_ANSWER_DIFFICULTY_BREATHING,
                    label = context.getString(R.string.risk_score_q2_answer_difficulty_breathing)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_Q2_ANSWER_CHEST_TIGHTNESS,
                    label = context.getString(R.string.risk_score_q2_answer_chest_tightness)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_Q2_ANSWER_PERSISTENT_NEW_COUGH,
                    label = context.getString(R.string.risk_score_q2_answer_persistent_new_cough)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_Q2_ANSWER_COUGHING_UP_PHLEGM,
                    label = context.getString(R.string.risk_score_q2_answer_coughing_up_phlegm)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_Q2_ANSWER_COUGHING_UP_BLOOD,
                    label = context.getString(R.string.risk_score_q2_answer_coughing_up_blood)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_Q2_ANSWER_HEADACHE,
                    label = context.getString(R.string.risk_score_q2_answer_headache)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_Q2_ANSWER_MUSCLE_ACHES_THROUGHOUT_THE_BODY,
                    label = context.getString(R.string.risk_score_q2_answer_muscle_aches_throughout_the_body)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_Q2_ANSWER_FATIGUE,
                    label = context.getString(R.string.risk_score_q2_answer_fatigue)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_Q2_ANSWER_NAUSEA_AND_OR_VOMITING,
                    label = context.getString(R.string.risk_score_q2_answer_nausea_and_or_vomiting)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_Q2_ANSWER_DIARRHOEA,
                    label = context.getString(R.string.risk_score_q2_answer_diarrhoea)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_Q2_ANSWER_ABDOMINAL_SYMPTOMS,
                    label = context.getString(R.string.risk_score_q2_answer_abdominal_symptoms)
                ),
                FormQuestionOption(
                    value = RISK_SCORE_Q2_ANSWER_NONE,
                    label = context.getString(R.string.risk_score_q2_answer_none)
                )
            ),
            logic = Logic(
                true,
                rules = listOf(
                    Rule(
                        jumpToId = SUBMISSION_PAGE_ID,
                        anyOf = null,
                        mutableListOf(
                            Condition(
                                questionId = PAGE_Q2,
                                eq = RISK_SCORE_Q2_ANSWER_NONE,
                                null
                            )
                        )
                    )
                )
            )
        )
    )

    /**
     * Single-choice page at order 6 that declares no options of its own and instead sets
     * optionsSourceId to PAGE_Q2.
     */
    private fun providePage7(context: Context): FormPage = FormPage.fromPageItem(
        PageItem(
            id = PAGE_Q2A,
            format = FormPageItemFormat.TEXTCHOICE,
            required = true.toString(),
            order = 6,
            text = context.getString(R.string.risk_score_q2a_title),
            description = context.getString(R.string.risk_score_q2a_content),
            selectionCriteria = FormSelectionCriteria.SINGLE,
            optionsSourceId = PAGE_Q2
        )
    )

    /**
     * Required date page at order 7, the last before the submission page; it sets
     * selectionCriteria SINGLE and lists no options.
     */
    private fun providePage8(context: Context): FormPage = FormPage.fromPageItem(
        PageItem(
            id = PAGE_Q2B,
            format = FormPageItemFormat.DATE,
            required = true.toString(),
            order = 7,
            text = context.getString(R.string.risk_score_q2b),
            selectionCriteria = FormSelectionCriteria.SINGLE
        )
    )
}

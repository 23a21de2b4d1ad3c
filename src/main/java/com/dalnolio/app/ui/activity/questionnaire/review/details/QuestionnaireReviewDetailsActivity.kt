/*
 * Shows the answers of one completed questionnaire. A caller builds the launch intent with
 * getLauncherIntent, which stores the questionnaire id and task type as extras. onCreate lays out
 * and styles the screen, then subscribes to the view model and sets up the back button and the
 * answer list. subscribe passes the extras, which may be null, to loadData and observes the
 * resulting questionnaire. Each update sets the title and gives the adapter only the answers whose
 * text is not blank.
 */
package com.dalnolio.app.ui.activity.questionnaire.review.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.activity_questionnaire_review_details.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode

class QuestionnaireReviewDetailsActivity : BaseActivity(statusBarTransparent = true) {

    companion object {
        private const val EXTRA_QUESTIONNAIRE_ID = "extra-questionnaire-id"
        private const val EXTRA_TASK_TYPE = "extra-task-type"

        /**
         * The two extras set here are the ones read back by the args, questionnaireId and type
         * delegates below.
         */
        fun getLauncherIntent(context: Context, questionnaireId: String, type: String): Intent {
            val intent = Intent(context, QuestionnaireReviewDetailsActivity::class.java)
            val extras = Bundle()
            extras.putString(EXTRA_QUESTIONNAIRE_ID, questionnaireId)
            extras.putString(EXTRA_TASK_TYPE, type)
            intent.putExtras(extras)
            return intent
        }
    }

    /**
     * NONE skips synchronization on this delegate; it is first read in subscribe during onCreate.
     */
    private val viewModel: QuestionnaireReviewDetailsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<QuestionnaireReviewDetailsViewModel>()
    }
    /**
     * Extras are read on first use, so an intent not built by getLauncherIntent yields null id and
     * type instead of failing.
     */
    private val args: android.os.Bundle? by lazy { intent.extras }
    private val questionnaireId: String? by lazy { args?.getString(EXTRA_QUESTIONNAIRE_ID) }
    private val type: String? by lazy { args?.getString(EXTRA_TASK_TYPE) }

    private val questionnaireReviewDetailsAdapter: QuestionnaireResultReviewDetailsAdapter by lazy {
        QuestionnaireResultReviewDetailsAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questionnaire_review_details)
        updateStyle()

        // Subscribing before the adapter is attached still works: LiveData delivers to a lifecycle
        // owner only once it is started, which is after onCreate has set up rvQuestions.
        subscribe()

        ivPrevious.setOnClickListener {
            onBackPressed()
        }

        rvQuestions.apply {
            adapter = questionnaireReviewDetailsAdapter
            layoutManager = LinearLayoutManager(this@QuestionnaireReviewDetailsActivity)
        }
    }

    private fun subscribe() {
        viewModel.loadData(questionnaireId, type)
        viewModel.questionnaire.observe(
            this,
            Observer { questionnaire ->
                if (questionnaire == null) return@Observer
                // A null questionnaire is skipped, so the previous title and answers stay on
                // screen.
                tvTitle.text = questionnaire.questionnaireName
                // Blank answers are dropped, so an answer whose text is "  " gets no row.
                questionnaireReviewDetailsAdapter.set(questionnaire.answers.filter { it.answerText.isNotBlank() })
            }
        )
    }

    private fun updateStyle() {
        tvTitle.setTypeStyle(styler.typeStyler.largeTitle)
        tvTitle.setTextColor(styler.colorStyler.darkTextColor)
    }
}

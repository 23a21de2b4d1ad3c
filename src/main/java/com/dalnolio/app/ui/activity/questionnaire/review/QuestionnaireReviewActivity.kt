/*
 * Screen that lists questionnaire results for one task type, titled with the task title. Both
 * values come from the launch Intent extras built by getLauncherIntent. The type is handed to the
 * view model before its questionsResult is observed, and each emitted list is shown in reversed
 * order. Tapping a row opens the details screen with that result's id and the same type.
 */
package com.dalnolio.app.ui.activity.questionnaire.review

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.ui.activity.questionnaire.review.details.QuestionnaireReviewDetailsActivity
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import kotlinx.android.synthetic.main.activity_questionnaire_review.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class QuestionnaireReviewActivity : BaseActivity(true) {

    private val viewModel: QuestionnaireReviewViewModel by viewModel()

    /**
     * Read lazily because intent is not available when the Activity is constructed.
     */
    private val args by lazy { intent.extras }

    private val type by lazy { args?.getString(EXTRA_TASK_TYPE) }

    private val taskTitle by lazy { args?.getString(EXTRA_TASK_TITLE) }

    private val questionnaireResultReviewAdapter by lazy {
        // requireNotNull throws if the Intent carried no type extra; getLauncherIntent always puts
        // one, since its type is non-null.
        QuestionnaireResultReviewAdapter {
            startActivity(
                QuestionnaireReviewDetailsActivity.getLauncherIntent(
                    this,
                    it.id,
                    requireNotNull(type)
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any synthetic view access below, which looks the views up in this
        // layout.
        setContentView(R.layout.activity_questionnaire_review)
        updateStyle()
        ivPrevious.setOnClickListener { finish() }
        rvQuestions.adapter = questionnaireResultReviewAdapter
        rvQuestions.layoutManager = LinearLayoutManager(this)
        // Runs after the adapter is attached, so the first emitted list has a RecyclerView to go
        // into.
        subscribe()
        setTitle()
    }

    private fun setTitle() {
        tvTitle.text = taskTitle
    }

    private fun updateStyle() {
        tvTitle.setTypeStyle(styler.typeStyler.largeTitle)
        tvTitle.setTextColor(styler.colorStyler.darkTextColor)
    }

    private fun subscribe() {
        // Set before observing, so the view model already knows which type's results to supply.
        viewModel.type = type
        viewModel.questionsResult.observe(this, Observer {
            // The list is shown in the reverse of the order the view model emits it.
            questionnaireResultReviewAdapter.set(it.reversed())
        })
    }

    companion object {
        private const val EXTRA_TASK_TYPE = "extra-task-type"
        private const val EXTRA_TASK_TITLE = "extra-task-title"

        /**
         * Only supported way to start this screen; it stores type and title under the keys that
         * the lazy fields read back.
         */
        fun getLauncherIntent(context: Context, type: String, title: String): Intent =
            Intent(context, QuestionnaireReviewActivity::class.java).apply {
                val b = Bundle().apply {
                    putString(EXTRA_TASK_TYPE, type)
                    putString(EXTRA_TASK_TITLE, title)
                }
                putExtras(b)
            }
    }
}

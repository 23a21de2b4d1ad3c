/*
 * Shows the C-score module's detail screen: a title, an about section and a reminder section added
 * in code, plus a back arrow and an add button. onCreate inflates the layout first, then styles
 * the headings, then inserts the reminder view, then wires the listeners. The add button opens the
 * C-score questionnaire, tagged as started from module details.
 */
package com.dalnolio.app.ui.activity.cscore

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dalnolio.analytics.event.ModuleStartedEvent
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.app.ui.activity.questionnaire.QuestionnaireActivity
import com.dalnolio.mp_model.resource.Strings
import com.dalnolio.mp_ui_component.customview.sections.reminder.ReminderSectionView
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle

import kotlinx.android.synthetic.main.activity_cscore_module_detail.*

import org.koin.android.ext.android.inject

class CScoreModuleDetailActivity : BaseActivity() {

    companion object {
        private const val RSCORE_FLAVOR = "rscore"
        /**
         * The intent carries no extras, so the screen needs no input from its caller.
         */
        fun getLauncherIntent(context: Context) = Intent(context, CScoreModuleDetailActivity::class.java)
    }

    private val viewModel: CScoreModuleDetailViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cscore_module_detail)
        // The synthetic view references such as tvTitle resolve only after setContentView, so the
        // styling and listeners must come after it.
        updateStyle()
        composeScreenSection()
        initListeners()
        ivPrevious.setOnClickListener { onBackPressed() }
        tvTitle.setText(R.string.c_score_title)
    }


    private fun updateStyle() {
        tvTitle.setTextColor(styler.colorStyler.darkTextColor)
        tvTitle.setTypeStyle(styler.typeStyler.largeTitle)
        tvAboutTitle.setTextColor(styler.colorStyler.darkTextColor)
        tvAboutTitle.setTypeStyle(styler.typeStyler.headline)
    }

    private fun composeScreenSection(){
        val reminderSectionView = ReminderSectionView(this)
        // Strings.cScore tells the reminder view which module it belongs to.
        reminderSectionView.type =
            Strings.cScore
        // Index 1 puts the reminder after the first existing child of llSections, not at the end.
        llSections.addView(reminderSectionView, 1)
    }

    private fun initListeners() {
        btnAdd.setOnClickListener {
            // The referrer records that the questionnaire was started from this detail screen.
            startActivity(QuestionnaireActivity.getCScoreLauncherIntent(this, referrer = ModuleStartedEvent.Source.MODULE_DETAILS))
        }
    }
}

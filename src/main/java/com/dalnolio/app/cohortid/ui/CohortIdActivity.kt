/*
 * Runs the cohort ID entry screen. It builds one validated text field in code and enables Next
 * only while the text passes the length check. A tap sends the text to the view model. Results
 * come back through an observed LiveData, which clears the button's loading state and then either
 * finishes with RESULT_OK, shows the field error or opens the no-connection screen. The back arrow
 * finishes with RESULT_CANCELED, so a caller waiting for a result can tell the two outcomes apart.
 */
package com.dalnolio.app.cohortid.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.base.BaseActivity
import com.dalnolio.ext.disable
import com.dalnolio.ext.gone
import com.dalnolio.ext.validateLength
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText1
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditTextState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_utils.PreferencesManager
import kotlinx.android.synthetic.main.fragment_on_boarding_enter_details.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CohortIdActivity : BaseActivity() {

    private val viewModel: CohortIdViewModel by viewModel()
    /**
     * Assigned in setUpViews and read only from click and observer callbacks, which cannot run
     * before onCreate has assigned it.
     */
    private lateinit var vetCohortId: ValidatableEditText1
    private val preferencesManager: PreferencesManager by inject()

    companion object {
        private const val MIN_LENGTH_COHORT_ID = 5

        fun getLauncherIntent(context: Context) = Intent(context, CohortIdActivity::class.java)
    }

    /**
     * Observers can be registered before the field exists because a result only arrives after a
     * button tap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_on_boarding_enter_details)
        setUpObservers()
        setUpViews()
        setUpListeners()
        updateStyle()
    }

    private fun updateStyle() {
        tvTitle.setTextColor(styler.colorStyler.darkTextColor)
        tvTitle.setTypeStyle(styler.typeStyler.title2)

        tvActionSecondary.setTextColor(styler.colorStyler.primaryColor)
        tvActionSecondary.setTypeStyle(styler.typeStyler.action1)
    }

    private fun setUpListeners() {
        ivPrevious.setOnClickListener { goBack() }
        btnActionPrimary.setOnClickListener {
            // Loading stays on until the observer receives any result, including states it
            // otherwise ignores.
            btnActionPrimary.loading = true
            viewModel.verifyFenlandCohortId(vetCohortId.text)
        }
    }

    private fun goBack() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun setUpObservers() {
        viewModel.cohortIdResult.observe(this) {
            btnActionPrimary.loading = false
            // A null content or an unlisted state falls to else, which leaves only the loading
            // flag cleared.
            when (val state = it.getContentIfNotHandled()) {
                is State.Success -> finishSuccessfully()
                is State.Failure -> vetCohortId.setError(state.error)
                is State.NoNetworkFailure -> NoConnectionActivity.open(this)
                else -> Unit
            }
        }
    }

    private fun finishSuccessfully() {
        // Set before finish so the flag is already stored when the caller receives RESULT_OK.
        preferencesManager.isCohortIdCompleted = true
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun setUpViews() {
        tvTitle.text = getString(R.string.input_cohort_id_title)
        btnActionPrimary.text = getString(R.string.common_action_next)
        // Starts disabled; the text watcher set up below is the only code here that enables it.
        btnActionPrimary.disable()
        tvActionSecondary.gone()

        val placeHolderText = getString(R.string.cohort_id_placeholder)
        vetCohortId = getValidatableEditText(
            placeHolderText,
            TextInputType.String
        ) {
            // Re-evaluated on every edit, so deleting characters can disable the button again.
            btnActionPrimary.isEnabled = it.validateLength(MIN_LENGTH_COHORT_ID)
        }

        llInputFields.addView(vetCohortId)
    }

    private fun getValidatableEditText(placeHolderText: String?, inputType: TextInputType, onTextUpdate: (String) -> Unit): ValidatableEditText1 {
        val validatableEditText = ValidatableEditText1(this)
        validatableEditText.setData(
            ValidatableEditTextState(
                placeholder = placeHolderText,
                inputType = inputType
            )
        )
        validatableEditText.setTextWatcher { onTextUpdate(it) }
        return validatableEditText
    }
}

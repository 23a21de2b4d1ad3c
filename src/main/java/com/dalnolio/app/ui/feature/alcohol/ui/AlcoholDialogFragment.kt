/*
 * Shows a bottom-sheet dialog where the user answers an alcohol question: amounts for each listed
 * item and, when more than one choice exists, a strength. The navigation arguments supply the
 * option and any earlier answer, and these seed the view model before observers and widget
 * listeners are wired. Widget callbacks push each change into the view model, and its three
 * LiveData streams push answers back into the widgets, toggle the submit button or deliver the
 * final answer. The host context must implement AlcoholResultListener, which receives either the
 * finished answer or a cancel notice.
 */
package com.dalnolio.app.ui.feature.alcohol.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalnolio.app.R
import com.dalnolio.app.ui.feature.alcohol.ui.widgets.AlcoholStrengthView
import com.dalnolio.ext.disable
import com.dalnolio.ext.enable
import com.dalnolio.ext.gone
import com.dalnolio.monitoring.alcohol.ui.widgets.AlcoholItemView
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerItemViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionAnswerSectionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.AlcoholQuestionOptionViewData
import com.dalnolio.mp_model.questionnaire.model.alcohol.StrengthOptionViewData
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_style.style.Styler
import org.koin.android.ext.android.inject

class AlcoholDialogFragment : BottomSheetDialogFragment() {

    /**
     * Contract for the host; onAttach rejects any context that does not implement it, so this
     * fragment never calls back into anything else.
     */
    interface AlcoholResultListener {

        fun onAlcoholResult(answer: AlcoholQuestionAnswerSectionViewData)

        fun onCancelled()
    }

    private val viewModel: AlcoholViewModel by inject()
    private val styler: Styler by inject()

    private val args: AlcoholDialogFragmentArgs by navArgs()

    private val alcoholOption: AlcoholQuestionOptionViewData by lazy {
        args.alcoholOption
    }

    /**
     * Read lazily from the navigation arguments on first use; null means there is no earlier
     * answer to restore.
     */
    private val alcoholAnswer: AlcoholQuestionAnswerSectionViewData? by lazy {
        args.alcoholAnswer
    }

    private lateinit var alcoholResultListener: AlcoholResultListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing here with IllegalArgumentException means later calls to alcoholResultListener
        // can assume the lateinit field is set.
        alcoholResultListener = when (context) {
            is AlcoholResultListener -> context
            else -> throw IllegalArgumentException("Context must implement AlcoholResultListener")
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // The sheet container only exists once the dialog is shown, so its background and state
        // are set in this listener. Forcing STATE_EXPANDED opens the whole form at once. If the
        // found view is not a FrameLayout, the safe cast skips both changes.
        dialog.setOnShowListener { dialog ->
            (dialog as BottomSheetDialog).let { d ->
                with(d) {
                    val bottomSheetId = R.id.design_bottom_sheet

                    val bottomSheet = d.findViewById<View>(bottomSheetId)
                    (bottomSheet as? FrameLayout)?.let { bottomSheetLayout ->
                        val drawableId = R.drawable.bg_bottom_dialog
                        bottomSheetLayout.background = ContextCompat.getDrawable(requireContext(), drawableId)
                        val behavior = BottomSheetBehavior.from(bottomSheetLayout)
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.lalcohol_dialog_alcohol_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only colours and type styles are applied here; the header text is filled in later by
        // setupAlcoholItemTitle.
        with(requireView().findViewById<TextView>(R.id.textItemHeader)) {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.title3)
        }

        with(requireView().findViewById<TextView>(R.id.textStrengthHeader)) {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.body)
        }

        with(requireView().findViewById<TextView>(R.id.textStrengthHeader)) {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.action1)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Order matters: the view model gets the option and earlier answer before any observer
        // attaches. It is also set up before a widget callback or the automatic single-strength
        // selection can call into it.
        initialiseAlcoholViewModel()
        initialiseViewModelObserver()
        setupSubmitListener()
        setupAlcoholItemOptions()
        setupAlcoholStrengthOptions()
    }

    private fun setupSubmitListener() {
        requireView().findViewById<Button>(R.id.buttonSubmit).setOnClickListener {
            // Submitting does not close the sheet directly; the view model replies through
            // alcoholStateLiveData, and a FormReturnResult there reaches handleAlcoholStateResult.
            viewModel.submitAlcohol()
        }
    }

    private fun setupAlcoholItemOptions() {
        setupAlcoholItemTitle()

        // Both item listeners only forward the touched item; the view shows the resulting answers
        // when alcoholItemAnswerLiveData emits them back.
        requireView().findViewById<AlcoholItemView>(R.id.alcoholItemView)
                .onAlcoholItemPositiveListener = { item ->
                    viewModel.onAlcoholItemPositiveUpdated(item)
                }

        requireView().findViewById<AlcoholItemView>(R.id.alcoholItemView)
                .onAlcoholItemNegativeListener = { item ->
                    viewModel.onAlcoholItemNegativeUpdated(item)
                }

        requireView().findViewById<AlcoholItemView>(R.id.alcoholItemView)
                .setAlcoholOptions(alcoholOption.alcoholItems)
    }

    private fun setupAlcoholItemTitle() {
        // Example: an option titled "Wine" is inserted as "wine" into the
        // alcohol_item_title_format string; toLowerCase uses the default locale.
        requireView().findViewById<TextView>(R.id.textItemHeader).text = getString(R.string.alcohol_item_title_format, alcoholOption.title.toLowerCase())
    }

    private fun setupAlcoholStrengthOptions() {
        // With two or more strengths the picker is shown. With exactly one, it is hidden and that
        // strength is reported at once. An empty list makes first() throw NoSuchElementException.
        if (hasMinimumOptionsForDisplay(alcoholOption.strengthOptions)) {
            setupAlcoholStrengthView()
        } else {
            hideAlcoholStrengthOptions()
            // Only one strength is available, so select it without asking
            viewModel.onAlcoholStrengthSelected(alcoholOption.strengthOptions.first())
        }
    }

    private fun setupAlcoholStrengthView() {
        requireView().findViewById<AlcoholStrengthView>(R.id.alcoholStrengthView)
                .onAlcoholStrengthChangeListener = { strength ->
                    viewModel.onAlcoholStrengthSelected(strength)
                }

        requireView().findViewById<AlcoholStrengthView>(R.id.alcoholStrengthView)
                .setStrengthOptions(alcoholOption.strengthOptions)
    }

    private fun hideAlcoholStrengthOptions() {
        // Hiding the header together with the picker leaves no empty strength section on screen.
        requireView().findViewById<TextView>(R.id.textStrengthHeader).gone()
        requireView().findViewById<AlcoholStrengthView>(R.id.alcoholStrengthView).gone()
    }

    private fun initialiseAlcoholViewModel() {
        viewModel.initialise(alcoholOption, alcoholAnswer)
    }

    private fun initialiseViewModelObserver() {
        // Observers are tied to viewLifecycleOwner, so the handlers that call requireView only run
        // while the view exists.
        viewModel.alcoholItemAnswerLiveData.observe(viewLifecycleOwner, Observer { result ->
            handleAlcoholItemAnswerResult(result)
        })

        viewModel.alcoholStrengthAnswerLiveData.observe(viewLifecycleOwner, Observer { result ->
            handleAlcoholStrengthResult(result)
        })

        viewModel.alcoholStateLiveData.observe(viewLifecycleOwner, Observer { result ->
            handleAlcoholStateResult(result)
        })
    }

    private fun handleAlcoholItemAnswerResult(result: List<AlcoholQuestionAnswerItemViewData>) {
        requireView().findViewById<AlcoholItemView>(R.id.alcoholItemView)
                .setAlcoholAnswers(result)
    }

    /**
     * A null strength is passed to the widget unchanged.
     */
    private fun handleAlcoholStrengthResult(result: Double?) {
        requireView().findViewById<AlcoholStrengthView>(R.id.alcoholStrengthView)
                .setStrengthAnswer(result)
    }

    private fun handleAlcoholStateResult(result: AlcoholViewModel.AlcoholStateResult) {
        // The submit button tracks the view model's completeness state; any state other than these
        // three leaves the screen as it is.
        if (result is AlcoholViewModel.AlcoholStateResult.FormComplete) {
            requireView().findViewById<Button>(R.id.buttonSubmit).enable()
        } else if (result is AlcoholViewModel.AlcoholStateResult.FormIncomplete) {
            requireView().findViewById<Button>(R.id.buttonSubmit).disable()
        } else if (result is AlcoholViewModel.AlcoholStateResult.FormReturnResult) {
            closeWithResult(result.answer)
        }
    }

    /**
     * Example: sizes 0 and 1 give false, and 2 or more give true.
     */
    private fun hasMinimumOptionsForDisplay(options: List<StrengthOptionViewData>): Boolean = options.size > 1

    private fun closeWithResult(answer: AlcoholQuestionAnswerSectionViewData) {
        // Only notifies the host; nothing in this method dismisses the dialog.
        alcoholResultListener.onAlcoholResult(answer)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs when the dialog is cancelled, for example by back press or by touching outside the
        // sheet, so the host hears onCancelled instead of a result.
        alcoholResultListener.onCancelled()
    }
}

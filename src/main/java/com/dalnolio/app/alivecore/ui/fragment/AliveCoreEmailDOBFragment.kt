/*
 * Collects an email and a date of birth, keeps the next button enabled only while both pass
 * validation, and asks the view model to create a user from them. Fields are prefilled from the
 * profile user, or from values held in the shared data view model when the profile lacks them. On
 * a successful creation the email, the date text and the returned string are stored in the shared
 * view model before navigating on. A failure shows a toast instead.
 */
package com.dalnolio.app.alivecore.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnolio.State
import com.dalnolio.app.R
import com.dalnolio.app.alivecore.ui.style.updateStyle
import com.dalnolio.app.alivecore.ui.viewmodel.AliveCoreDataViewModel
import com.dalnolio.app.alivecore.ui.viewmodel.AliveCoreViewModel
import com.dalnolio.app.profile.ui.viewmodel.ProfileViewModel
import com.dalnolio.ext.gone
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.User
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText1
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditTextState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar.TopBarState
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.Helpers.toast
import com.dalnolio.mp_utils.email_utils.EmailValidator
import kotlinx.android.synthetic.main.fragment_alive_core_email_dob.view.*
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.scope.Scope
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

class AliveCoreEmailDOBFragment : BaseFragment() {

    /****************************  V I E W   M O D E L    ****************************/
    private val viewModel: AliveCoreViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<AliveCoreViewModel>()
    }

    /**
     * Obtained through getSharedViewModel, so its email, dob and password outlive this fragment
     * and carry values between the steps of the flow.
     */
    private val dataViewModel by lazy(LazyThreadSafetyMode.NONE)  {
        getSharedViewModel<AliveCoreDataViewModel>()
    }

    private val profileViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ProfileViewModel>()
    }

    /**
     * Read when the fragment is constructed, so Koin must already be started by then.
     */
    private val rootScope: Scope = KoinContextHandler.get().scopeRegistry.rootScope

    private val dateTimeUtil: DateTimeUtils by lazy(LazyThreadSafetyMode.NONE) {
        rootScope.get<DateTimeUtils>()
    }

    /****************************  O V E R R I D E S    ****************************/
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_alive_core_email_dob, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached after the initial field data is set, and observers are attached
        // after the listeners.
        setupView()
        setupListeners()
        setupObserver()
        updateStyle()
    }

    private fun setupView() {
        setupTopBar()
        requireView().tvTitle1.text = getString(R.string.alive_core_step1_title)
        requireView().tvSubtitle1.gone()
        requireView().btnActionPrimary.text = getString(R.string.common_action_next)
        requireView().vetEmail.setData(getDataForEditText(getString(R.string.onboarding_email_placeholder), TextInputType.Email))
        requireView().vetDOB.setData(getDataForEditText(getString(R.string.placeholder_dob), TextInputType.Date(null, null)))
    }

    private fun setupListeners() {
        // Each watcher revalidates both fields, so typing in one field also refreshes the button
        // state and the error display of the other.
        requireView().vetEmail.setTextWatcher { _ -> requireView().btnActionPrimary.isEnabled = isButtonEnabled(requireView().vetEmail, requireView().vetDOB) }
        requireView().vetDOB.setTextWatcher { _ -> requireView().btnActionPrimary.isEnabled = isButtonEnabled(requireView().vetEmail, requireView().vetDOB) }
        requireView().btnActionPrimary.setOnClickListener {
            // The loading state set here is cleared in the getOnUserCreated observer whenever a
            // result arrives.
            requireView().btnActionPrimary.loading = true
            // The date picker value is epoch milliseconds, turned into a LocalDate by the
            // companion extension.
            viewModel.createUser(requireView().vetEmail.text, requireView().vetDOB.date.toLocalDate())
        }
    }

    private fun setupObserver() {
        // Every emitted user rewrites both fields, so a refresh from onStart replaces whatever was
        // typed.
        profileViewModel.user.observe(viewLifecycleOwner) { this.fillUser(it) }

        viewModel.getOnUserCreated.observe(viewLifecycleOwner) { state ->
            requireView().btnActionPrimary.loading = false
            // Each result is acted on once, so a redelivery to a recreated view is skipped.
            if (state.getContentIfNotHandled() == null) return@observe
            // Only one success or failure state is acted on; any other state just stops the
            // loading indicator.
            if (state.peekContent() is State.Success) {
                dataViewModel.email = requireView().vetEmail.text
                // The displayed date text is stored, not the LocalDate, which lets fillUser put it
                // straight back as a fallback.
                dataViewModel.dob = requireView().vetDOB.text
                // The cast assumes a success here always carries a String.
                dataViewModel.password = (state.peekContent() as State.Success<String>).data
                navigate(R.id.alive_core_email_dob_fragment_to_alive_core_email_password_fragment)
            } else if (state.peekContent() is State.Failure) {
                requireActivity().toast((state.peekContent() as State.Failure).error)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, which triggers fillUser
        // again once a user is emitted.
        profileViewModel.refresh()
    }

    private fun setupTopBar() {
        requireView().topBarView.viewModel.setData(TopBarState(getString(R.string.alivecore_sync_device_intro_title), 0))
        requireView().topBarView.onCloseClicked = { navigate(R.id.action_show_exit_dialog) }
    }

    private fun fillUser(user: User) {
       if (user.email != null) requireView().vetEmail.text = user.email!! else  requireView().vetEmail.text = dataViewModel.email
       // A stored birthday is formatted by convertLongDateToUser; otherwise the text saved in
       // dataViewModel.dob is restored.
       if (user.birthday != null) requireView().vetDOB.text = dateTimeUtil.convertLongDateToUser(user.birthday!!)  else  requireView().vetDOB.text = dataViewModel.dob
    }

    /***************************************  H E L P E R S    ***************************************/

    private fun getDataForEditText(placeholder: String, inputType: TextInputType): ValidatableEditTextState {
        return ValidatableEditTextState(placeholder = placeholder, inputType = inputType)
    }

    private fun isButtonEnabled(vetEmail: ValidatableEditText1?, vetDOB: ValidatableEditText1?): Boolean {
        // The && short-circuits, so while the email is invalid the date field is not revalidated
        // and keeps its previous error state.
        return validateEmailEditText(vetEmail) && validateDOBEditText(vetDOB)
    }

    private fun validateEmailEditText(vetEmail: ValidatableEditText1?): Boolean {
        return if (EmailValidator.isEmailValid(vetEmail?.text)) {
            vetEmail?.setError(null)
            true
        } else {
            vetEmail?.setError(getString(R.string.validation_email_invalid))
            false
        }
    }

    private fun validateDOBEditText(vetDOB: ValidatableEditText1?): Boolean {
        // Only emptiness is checked, so any non-blank text passes, while input of just spaces
        // counts as empty and shows the empty-field error.
        return if (vetDOB?.text.orEmpty().isNotBlank()) {
            vetDOB?.setError(null)
            true
        } else {
            vetDOB?.setError(getString(R.string.validation_common_empty))
            false
        }
    }

    companion object {
        fun Long.toLocalDate(): LocalDate {
            // Uses the device time zone, so 0L gives 1970-01-01 under UTC but 1969-12-31 in a zone
            // five hours behind UTC.
            return Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDate()
        }
    }
}

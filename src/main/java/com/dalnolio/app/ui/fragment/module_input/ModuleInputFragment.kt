/*
 * Builds and submits a measurement form for one task, choosing the form's fields from the task's
 * config type. The task is read once from the activity's ModuleInputViewModel. Each input field
 * gets a ValidatableEditText whose text flows into the matching ModuleInputField, and every edit
 * reruns validation to enable or disable the Add button. On Add, fields 0 and 1 are parsed as date
 * and time, the remaining fields become a TaskResult, and the result is saved through the shared
 * view model. A success opens the thank-you screen, whose OK result finishes the host activity.
 * For some configs, btnSync starts camera or device capture activities whose results fill the
 * fields or save directly.
 */
package com.dalnolio.app.ui.fragment.module_input

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Barrier
import com.google.android.material.snackbar.Snackbar
import com.dalnolio.State
import com.dalnolio.analytics.Analytics
import com.dalnolio.analytics.event.ModuleCompletedEvent
import com.dalnolio.app.R
import com.dalnolio.app.ui.activity.ModuleInputActivity
import com.dalnolio.app.ui.devices.DeviceDataCaptureActivity
import com.dalnolio.app.viewmodel.ModuleInputViewModel
import com.dalnolio.ext.showWithBottomMarginDp
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.BloodPressureValue
import com.dalnolio.mp_model.ModuleInputField
import com.dalnolio.mp_model.Task
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_model.User
import com.dalnolio.mp_model.ZHeightScoreValue
import com.dalnolio.mp_model.ZScoreCheatSheet
import com.dalnolio.mp_model.ZWeightScoreValue
import com.dalnolio.mp_model.ageInMonths
import com.dalnolio.mp_model.configs.BloodPressureConfig
import com.dalnolio.mp_model.configs.HeartRateConfig
import com.dalnolio.mp_model.configs.OxygenSaturationConfig
import com.dalnolio.mp_model.configs.RestingBreathingRateConfig
import com.dalnolio.mp_model.configs.RestingHeartRateConfig
import com.dalnolio.mp_model.configs.TemperatureConfig
import com.dalnolio.mp_model.configs.WeightConfig
import com.dalnolio.mp_model.configs.ZHeightConfig
import com.dalnolio.mp_model.configs.ZWeightConfig
import com.dalnolio.mp_model.resource.Strings
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.RestingHeartRateCaptureActivity
import com.dalnolio.mp_ui_component.customview.thankyou.ThankYouActivity
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditTextState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderType
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderView
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.InputValidation
import com.dalnolio.mp_utils.InputValidationResult
import com.dalnolio.mp_utils.PreferencesManager
import com.dalnolio.mp_utils.getDateString
import com.dalnolio.mp_utils.getTimeString
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import java.util.Date

class ModuleInputFragment : BaseFragment() {

    /**
     * Assigned only in setObservers, and only when the activity's view model already holds a
     * fetched task. Most methods below read it without a guard.
     */
    private lateinit var task: Task

    private lateinit var user: User

    /**
     * Rows are looked up by month in getMedianHeightAndSD. It is filled by the getZScoreCheatSheet
     * observer, and the ZHeight save path checks isInitialized before using it.
     */
    private lateinit var zScoreCheatSheet: List<ZScoreCheatSheet>

    private val preferencesManager: PreferencesManager by inject()

    /**
     * Kept index-aligned with fields. fieldVets[i] is the view for fields[i], so index 0 is date,
     * 1 is time, and 2 onward are the measured values.
     */
    private val fieldVets = ArrayList<ValidatableEditText>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_module_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setObservers()
    }

    private fun setObservers() {
        activity?.let {
            // Reads the current LiveData value once instead of observing it. If no task has been
            // fetched yet, no views are built.
            it.getViewModel<ModuleInputViewModel>()
                .getFetchedTask
                .value?.let {
                    task = it

                    setupViews()

                    // Only the height z-score needs the user's age and gender and the cheat sheet,
                    // so other configs never trigger these fetches.
                    if (task.getTaskConfig() is ZHeightConfig) {
                        fetchCheatSheetData()
                        fetchUserData()
                    }
                }
        }

        // These observers fill the lateinit properties asynchronously. The Add handler checks
        // isInitialized for both before computing a height z-score.
        viewModel.getZScoreCheatSheet().observe(viewLifecycleOwner) {
            zScoreCheatSheet = it
        }

        viewModel.getUser().observe(viewLifecycleOwner) {
            user = it
        }

        // The loader is cleared before the outcome is inspected, so every outcome returns the
        // button to its normal state. A Failure only does that, while NoNetworkFailure also opens
        // the offline screen.
        viewModel.getGetAddedTaskResult().observe(viewLifecycleOwner) { taskResultEvent ->
            requireView().findViewById<Button>(R.id.btnAdd).loading = false
            taskResultEvent.getContentIfNotHandled().let {
                when (it) {
                    is State.Success -> {
                        navigateToThankYou()
                    }
                    is State.Failure -> {
                        null
                    }
                    is State.NoNetworkFailure -> {
                        NoConnectionActivity.open(requireContext())
                    }
                    else -> null
                }
            }
        }
    }

    private fun setupViews() {
        // Starts disabled, and only validate() can enable it once every field passes.
        requireView().findViewById<Button>(R.id.btnAdd).isEnabled = false

        setupHeaderView()
        setupFields()
        if (isDevicesIntegrationEnabled()) {
            setUpDeviceIntegrationView()
        }
    }

    private fun isDevicesIntegrationEnabled() = preferencesManager.isHealthDeviceIntegrationEnabled

    private fun setupHeaderView() {
        // Each supported config supplies its own subtitle. Any other config gets an empty subtitle
        // with a small header.
        val subtitle = when (val taskConfig = task.getTaskConfig()) {
            is TemperatureConfig -> taskConfig.headerSubtitle
            is HeartRateConfig -> taskConfig.headerSubtitle
            is RestingHeartRateConfig -> taskConfig.headerSubtitle
            is RestingBreathingRateConfig -> taskConfig.headerSubtitle
            is OxygenSaturationConfig -> taskConfig.headerSubtitle
            is WeightConfig -> taskConfig.headerSubtitle
            is ZWeightConfig -> taskConfig.headerSubtitle
            is ZHeightConfig -> taskConfig.headerSubtitle
            is BloodPressureConfig -> taskConfig.headerSubtitle
            else -> ""
        }
        requireView().findViewById<HeaderView>(R.id.headerView).viewModel
            .setData(HeaderState(subtitle, "", HeaderType.Small))
    }

    private fun setupFields() {
        // The list is refilled from the config's inputFields. Their order defines the indices used
        // by the Add handler and the capture callbacks.
        fields.clear()
        when (val taskConfig = task.getTaskConfig()) {
            is TemperatureConfig -> {
                fields.addAll(taskConfig.inputFields)
                setupFieldView(fields)
            }
            is HeartRateConfig -> {
                fields.addAll(taskConfig.inputFields)
                setupFieldView(fields)
            }
            is RestingHeartRateConfig -> {
                fields.addAll(taskConfig.inputFields)
                // For resting heart rate, btnSync is repurposed as a camera capture button. Its
                // result comes back under RC_CAPTURE_HEART_RATE and is handled by
                // onHeartRateCapture.
                requireView().findViewById<Button>(R.id.btnSync).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnSync).text = getString(R.string.module_heart_rate_camera_action)
                requireView().findViewById<Button>(R.id.btnSync).setOnClickListener {
                    startActivityForResult(RestingHeartRateCaptureActivity.getIntent(requireContext()), RC_CAPTURE_HEART_RATE)
                }
                setupFieldView(fields)
            }
            is RestingBreathingRateConfig -> {
                fields.addAll(taskConfig.inputFields)
                setupFieldView(fields)
            }
            is OxygenSaturationConfig -> {
                fields.addAll(taskConfig.inputFields)
                setupFieldView(fields)
            }
            is WeightConfig -> {
                fields.addAll(taskConfig.inputFields)
                setupFieldView(fields)
            }
            is ZWeightConfig -> {
                fields.addAll(taskConfig.inputFields)
                setupFieldView(fields)
            }
            is ZHeightConfig -> {
                fields.addAll(taskConfig.inputFields)
                setupFieldView(fields)
            }
            is BloodPressureConfig -> {
                fields.addAll(taskConfig.inputFields)
                setupFieldView(fields)
            }
        }
    }

    /**
     * Adds one edit text per field to the LinearLayout. The first gets a top margin of 16 and the
     * rest 8, with the values set directly on the layout params.
     */
    private fun setupFieldView(fields: ArrayList<ModuleInputField>) {
        fields.forEachIndexed { index, field ->
            val vet = ValidatableEditText(requireActivity())
            val data = ValidatableEditTextState(field.placeholder, field.unit, "", field.inputType)
            vet.viewModel.setData(data)

            requireView().findViewById<LinearLayout>(R.id.ll).apply {
                addView(vet)
                (vet.layoutParams as LinearLayout.LayoutParams).let {
                    it.topMargin = if(index == 0) 16 else 8
                    vet.layoutParams = it
                }
            }

            // Added before the text observer is attached, so fieldVets grows in step with the
            // loop. validate() skips checking until fieldVets.size equals fields.size.
            fieldVets.add(vet)

            // The observer is tied to the activity's lifecycle rather than viewLifecycleOwner.
            // Each text change stores the text in the field's value and revalidates the whole
            // form.
            vet.viewModel.text.observe(requireActivity()) {
                // Writes to the fragment's fields property. setupFields passes that same list as
                // the parameter, so both names refer to one list here.
                this@ModuleInputFragment.fields[index].value = it
                validate()
            }
        }
    }

    /**
     * Only blood pressure and oxygen saturation have a device category. For other configs btnSync
     * keeps whatever setupFields gave it.
     */
    private fun setUpDeviceIntegrationView() {
        when(task.getTaskConfig()) {
            is BloodPressureConfig -> setUpDeviceIntegration(DeviceCategory.BLOOD_PRESSURE_MONITOR)
            is OxygenSaturationConfig -> setUpDeviceIntegration(DeviceCategory.PULSE_OXIMETER)
            else -> null
        }
    }

    private fun setUpDeviceIntegration(category: DeviceCategory) {
        requireView().findViewById<Button>(R.id.btnSync)
            .apply {
                visible()
                setOnClickListener { collectDataFromDevice(category) }
            }

        // The sync button is always wired, but the capture screen opens automatically only when
        // the host ModuleInputActivity asks for it.
        launchDeviceIntegrationIfRequired(category)
    }

    private fun launchDeviceIntegrationIfRequired(category: DeviceCategory) {
        (requireActivity() as? ModuleInputActivity)
            ?.let { activity ->
                if (activity.shouldLaunchDeviceDataCaptureFlow()) {
                    collectDataFromDevice(category, isManual = false)
                }
            }
    }

    /**
     * The request code records whether the user started the capture. onDeviceCaptureResult uses it
     * to decide whether a cancelled sync closes the activity.
     */
    private fun collectDataFromDevice(category: DeviceCategory, isManual: Boolean = true) {
        startActivityForResult(
            DeviceDataCaptureActivity.getIntent(requireContext(), category),
            if (isManual) REQUEST_CODE_CAPTURE_DATA_FROM_DEVICE_MANUAL_FLOW
            else REQUEST_CODE_CAPTURE_DATA_FROM_DEVICE
        )
    }

    private fun setListeners() {
        // The click listener is registered before the task is known. It reads fields and task only
        // when tapped, by which time setObservers has filled them.
        requireView().findViewById<Button>(R.id.btnAdd).setOnClickListener {
            var shouldShowLoader = true
            // Date and time text are joined with a space and parsed with the
            // DATE_TIME_FORMAT_MMM_D_YYYY_HH_MM pattern. Text that doesn't match makes
            // LocalDateTime.parse throw, so this relies on Add being enabled only after both
            // fields validate.
            val date = fields[0].value
            val time = fields[1].value

            val formatter = DateTimeFormatter.ofPattern(dateTimeUtil.DATE_TIME_FORMAT_MMM_D_YYYY_HH_MM)
            val input = LocalDateTime.parse("$date $time", formatter)

            // The entered local time is interpreted in the device's default zone and converted to
            // an Instant.
            val timestamp = input.atZone(ZoneId.systemDefault()).toInstant()

            when(task.getTaskConfig()) {
                is ZWeightConfig -> {
                    // A null value becomes 0.0, and the stored z-score is fixed at 0.0 for weight.
                    val weight = fields[2].value?.toDouble() ?: 0.0
                    val result = TaskResult(
                        "",
                        task.type.name,
                        timestamp,
                        ZWeightScoreValue(weight, 0.0)
                    )
                    viewModel.saveTaskResult(task.id, result)
                }
                is ZHeightConfig -> {
                    // If the user or cheat sheet is still loading, the missing data is requested
                    // again and nothing is saved. shouldShowLoader goes false so the button stays
                    // tappable for another try.
                    if (!::user.isInitialized || !::zScoreCheatSheet.isInitialized) {
                        shouldShowLoader = false
                        if (!::zScoreCheatSheet.isInitialized) fetchCheatSheetData()
                        if (!::user.isInitialized) fetchUserData()
                    } else {
                        val height = fields[2].value?.toDouble() ?: 0.0
                        val zScore = calculateHeightZScore(height)
                        val result = TaskResult(
                            "",
                            task.type.name,
                            timestamp,
                            ZHeightScoreValue(height, zScore)
                        )
                        viewModel.saveTaskResult(task.id, result)
                    }
                }
                is BloodPressureConfig -> {
                    // Fields 2 and 3 hold systolic and diastolic. For example, 120 and 80 save a
                    // BloodPressureValue, while 80 and 80 or 70 and 80 mark both fields with
                    // errors and save nothing.
                    val systolic = fields[2].value?.toInt() ?: 0
                    val diastolic = fields[3].value?.toInt() ?: 0

                    if (systolic <= diastolic) {
                        shouldShowLoader = false
                        fieldVets[2].setError(getString(R.string.validation_bp_systolic_greater_than_diastolic))
                        fieldVets[3].setError(getString(R.string.validation_bp_diastolic_less_than_systolic))
                    } else {
                        val bloodPressureResult = TaskResult(
                            "",
                            task.type.name,
                            timestamp,
                            BloodPressureValue(systolic, diastolic)
                        )
                        viewModel.saveTaskResult(task.id, bloodPressureResult)
                    }
                }
                is RestingBreathingRateConfig -> {
                    // Breathing rate is stored as an Int, unlike the decimal values in the else
                    // branch.
                    val breathingRate = fields[2].value?.toInt() ?: 0
                    val result = TaskResult(
                        "",
                        task.type.name,
                        timestamp,
                        breathingRate
                    )
                    viewModel.saveTaskResult(task.id, result)
                }
                else -> {
                    // Every other config stores field 2 as a Double. A null value falls back to
                    // 0f.
                    val value = fields[2].value?.toDouble() ?: 0f
                    val result = TaskResult(
                        "",
                        task.type.name,
                        timestamp,
                        value
                    )
                    viewModel.saveTaskResult(task.id, result)
                }
            }

            // The loader shows only when a save was requested. The result observer clears it
            // again.
            if (shouldShowLoader) {
                requireView().findViewById<Button>(R.id.btnAdd).loading = true
            }
        }
    }

    private var temp = false

    private val dateTimeUtil: DateTimeUtils by inject()
    /**
     * Holds the config's input fields, with value updated by each edit text's observer. Indices
     * match fieldVets.
     */
    val fields: java.util.ArrayList<ModuleInputField> = ArrayList()

    /**
     * Runs on every text change. It rebuilds the validity list from scratch each time, so a field
     * fixed later clears its error and can re-enable Add.
     */
    fun validate() {
        temp = true

        arrayListOf<Boolean>().also { valList ->
            val list: ArrayList<Boolean> = arrayListOf()

            // While setupFieldView is still adding views the sizes differ, and no field is checked
            // or marked.
            if (fields.size == fieldVets.size) {
                fields.forEachIndexed { index, field ->
                    val text = field.value ?: ""

                    // The validator depends first on the input type and then on the config. Blood
                    // pressure gets the field index so its validator can treat fields differently.
                    // A decimal or integer field under an unlisted config is Invalid with
                    // Strings.unknownError. Input types other than date, time, decimal and integer
                    // are always Valid.
                    val validationResult = when(field.inputType) {
                        is TextInputType.Date -> InputValidation.validateDate(text)
                        is TextInputType.Time -> InputValidation.validateTime(text)
                        is TextInputType.Decimal -> when(val taskConfig = task.getTaskConfig()) {
                            is TemperatureConfig -> InputValidation.validateTemperature(text)
                            is WeightConfig -> InputValidation.validateWeight(text)
                            is ZWeightConfig -> InputValidation.validateZWeight(text)
                            is ZHeightConfig -> InputValidation.validateZHeight(text)
                            is BloodPressureConfig -> InputValidation.validateBloodPressure(text, index)
                            else -> InputValidationResult.Invalid(Strings.unknownError)
                        }
                        is TextInputType.Integer -> when(val taskConfig = task.getTaskConfig()) {
                            is RestingHeartRateConfig -> InputValidation.validateHeartRate(text)
                            is RestingBreathingRateConfig -> InputValidation.validateRestingBreathingRate(text)
                            is HeartRateConfig -> InputValidation.validateHeartRate(text)
                            is OxygenSaturationConfig -> InputValidation.validateOxygenSaturation(text)
                            else -> InputValidationResult.Invalid(Strings.unknownError)
                        }
                        else -> InputValidationResult.Valid
                    }

                    // A valid field has its error cleared and an invalid one shows the validator's
                    // message, so messages track the latest text.
                    when(validationResult) {
                        is InputValidationResult.Valid -> {
                            valList.add(true)
                            fieldVets[index].setError(null)
                        }
                        is InputValidationResult.Invalid -> {
                            val error = validationResult.error
                            fieldVets[index].setError(error)
                            valList.add(false)
                        }
                        else -> null
                    }

                    list.add(!text.isBlank())
                }
            }

            // Add is enabled only when every checked field is valid. The view model receives the
            // opposite flag, so setCanClose(true) means at least one field is invalid.
            requireView().findViewById<Button>(R.id.btnAdd).isEnabled = valList.all { it == true }
            viewModel.setCanClose(!valList.all { it == true })
        }
    }

    private fun fetchCheatSheetData() {
        viewModel.fetchZScoreCheatSheet()
    }

    private fun fetchUserData() {
        viewModel.fetchUserData()
    }

    /**
     * The z-score is (height − median) / SD for the user's age in months. For example, height
     * 118.0 with median 110.0 and SD 4.0 gives 2.0. Ages above 216 months return 0.0 without a
     * lookup.
     */
    private fun calculateHeightZScore(height: Double): Double {
        val ageInMonths = user.ageInMonths
        if (ageInMonths <= 216) {
            val medianHeightAndSD = getMedianHeightAndSD(ageInMonths)
            val medianHeight = medianHeightAndSD.first
            val sd = medianHeightAndSD.second
            return (height.minus(medianHeight)).div(sd)
        }

        return 0.0
    }

    /**
     * Picks the cheat-sheet row whose month equals the age. The male column is used for MALE and
     * the female column for every other gender value. A missing row or column yields 0.0 for both
     * median and SD.
     */
    private fun getMedianHeightAndSD(months: Int): Pair<Double, Double> {
        val cheatSheet = zScoreCheatSheet.find { months == it.month }
        val score = when(user.gender) {
            User.Gender.MALE -> cheatSheet?.male
            User.Gender.FEMALE -> cheatSheet?.female
            else -> cheatSheet?.female
        }
        return Pair(score?.medianHeight ?: 0.0, score?.SD ?: 0.0)
    }

    /**
     * Refreshes the shared view model, then opens the thank-you screen with request code 2, which
     * onActivityResult routes back to onThankYouResult. Completion is tracked with the task's
     * type.
     */
    private fun navigateToThankYou() {
        viewModel.refresh()
        ThankYouActivity.openForResult(this, 2)

        Analytics.track(ModuleCompletedEvent(task.type))
    }

    /**
     * Request code 2 must stay in step with the openForResult call above, and all four codes must
     * stay distinct.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            2 -> onThankYouResult(resultCode)
            RC_CAPTURE_HEART_RATE -> onHeartRateCapture(data, resultCode)
            REQUEST_CODE_CAPTURE_DATA_FROM_DEVICE -> onDeviceCaptureResult(data, resultCode)
            REQUEST_CODE_CAPTURE_DATA_FROM_DEVICE_MANUAL_FLOW -> onDeviceCaptureResult(
                data,
                resultCode,
                isManual = true
            )
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A non-null device payload means success. The date and time are set to now, a snackbar
     * confirms, and the value fields are filled by casting the payload to the type matching the
     * config. When there is no payload, the result code decides the message. A terminated
     * automatic sync also closes the activity, while a manual one leaves the form open.
     */
    private fun onDeviceCaptureResult(data: Intent?, resultCode: Int, isManual: Boolean = false) {
        data
            ?.let { with(DeviceDataCaptureActivity) { it.getDeviceDataFromResult() } }
            ?.also {
                setTimeToNow()

                showDeviceSyncedToast()

                when (task.getTaskConfig()) {
                    is BloodPressureConfig -> {
                        (it as DeviceData.BloodPressureDeviceData)
                            .let { bpData ->
                                fieldVets[2].text = bpData.systolic.toString()
                                // Blood pressure forms may carry a pulse field at index 4.
                                // getOrNull writes it only when that view exists.
                                fieldVets[3].text = bpData.diastolic.toString()
                                fieldVets.getOrNull(4)?.text = bpData.pulse.toString()
                            }
                    }
                    is WeightConfig -> {
                        (it as DeviceData.WeightDeviceData)
                            .let { weightData ->
                                fieldVets[2].text = weightData.value.toString()
                            }
                    }
                    is OxygenSaturationConfig -> {
                        (it as DeviceData.PulseOximeterDeviceData)
                            .let { oximeterData ->
                                fieldVets[2].text = oximeterData.value.toString()
                            }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
            ?: when (resultCode) {
                DeviceDataCaptureActivity.RESULT_SYNC_TERMINATED -> {
                    showDeviceSyncCancelledToast()
                    if (!isManual) {
                        requireActivity().finish()
                    }
                }
                DeviceDataCaptureActivity.RESULT_SYNC_TIMEOUT -> {
                    showDeviceSyncTimeoutToast()
                }
                else -> {}
            }
    }

    /**
     * On RESULT_OK with a heart rate, field 2 shows the bpm truncated to an integer. The value is
     * then saved immediately with the current Instant instead of the date and time fields, and the
     * loader is shown. A success then goes through the same observer path to the thank-you screen.
     */
    private fun onHeartRateCapture(data: Intent?, resultCode: Int) {
        if (Activity.RESULT_OK == resultCode && data != null) {
            val hearRate = with(RestingHeartRateCaptureActivity) { data.getHearRateFromResult() }

            hearRate?.let {
                val bpm = hearRate.bpm
                fieldVets[2].text = String.format("%d", bpm.toInt())
                val timestamp = Instant.now()

                val result = TaskResult(
                    "",
                    task.type.name,
                    timestamp,
                    bpm
                )
                viewModel.saveTaskResult(task.id, result)
                requireView().findViewById<Button>(R.id.btnAdd).loading = true
            }
        }
    }

    /**
     * Only RESULT_OK passes OK back to the caller and closes the activity. Any other result leaves
     * this form open.
     */
    private fun onThankYouResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            requireActivity().apply {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Uses the injected DateTimeUtils for formatting. Fields 0 and 1 then hold text in the form
     * the date and time validators and the Add handler's parser read.
     */
    private fun setTimeToNow() {
        val date = Date()

        val formattedTimeText = date.getTimeString(dateTimeUtil)

        val formattedDateText = date.getDateString(dateTimeUtil)

        fieldVets[0].text = formattedDateText

        fieldVets[1].text = formattedTimeText
    }

    /**
     * Each snackbar is anchored to the buttons' barrier so it appears above the buttons, with an
     * 8dp bottom margin. Only the timeout message is tinted light red.
     */
    private fun showDeviceSyncedToast() {
        Snackbar.make(
            requireView().findViewById<Barrier>(R.id.barrierButtons),
            R.string.devices_device_data_synced,
            Snackbar.LENGTH_SHORT
        )
            .setAnchorView(requireView().findViewById<Barrier>(R.id.barrierButtons))
            .showWithBottomMarginDp(8)
    }

    private fun showDeviceSyncCancelledToast() {
        Snackbar.make(
            requireView().findViewById<Barrier>(R.id.barrierButtons),
            R.string.devices_device_data_sync_cancelled,
            Snackbar.LENGTH_SHORT
        )
            .setAnchorView(requireView().findViewById<Barrier>(R.id.barrierButtons))
            .showWithBottomMarginDp(8)
    }

    private fun showDeviceSyncTimeoutToast() {
        Snackbar.make(
            requireView().findViewById<Barrier>(R.id.barrierButtons),
            R.string.devices_device_data_sync_timeout,
            Snackbar.LENGTH_SHORT
        ).setBackgroundTint(styler.colorStyler.veryLightRed)
            .setAnchorView(requireView().findViewById<Barrier>(R.id.barrierButtons))
            .showWithBottomMarginDp(8)
    }

    /**
     * Obtained through Koin's sharedViewModel, so it belongs to the host activity rather than this
     * fragment.
     */
    val viewModel: ModuleInputViewModel by sharedViewModel()

    /**
     * Request codes for the capture flows. 20001 marks an automatically launched device sync and
     * 20002 a user-started one.
     */
    companion object {
        private const val RC_CAPTURE_HEART_RATE = 3

        private const val REQUEST_CODE_CAPTURE_DATA_FROM_DEVICE = 20001
        private const val REQUEST_CODE_CAPTURE_DATA_FROM_DEVICE_MANUAL_FLOW = 20002
    }
}

/*
 * Shows a form for adding or editing a medication, split into four collapsible sections: basic
 * details, schedule, times per day and extra info. onCreateView inflates the layout and wires each
 * section so that every user edit is forwarded to the presenter, and the presenter drives what is
 * shown through the AddOrEditMedicationMVP.View methods below. setPresenter must be called before
 * onStart, because onStart starts the presenter with the editable flag read from the arguments.
 * The date, days, colour, time and dose dialogs report their picks back to the presenter through
 * listeners. mLastTimesHeight links the section collapse listener to the times-per-day picker, and
 * mTimePickerDialog links opening the time dialog to later dose updates inside it.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.aakira.expandablelayout.ExpandableLayoutListener;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ColorUtil;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.common.util.StatefulFragment;
import com.dalnolio.patientkit.common.util.StringUtil;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationFrequencyTimes;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget.IntervalDaysPickerDialog;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget.MedicationColourPickerDialog;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget.MedicationFrequencyDoseAndUnitDialog;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget.MedicationFrequencyTimePickerDialog;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget.MedicationFrequencyTimesRecyclerAdapter;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget.PatientKitOnItemSelectedListener;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget.PatientKitTextWatcher;
import com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget.SpecificDaysDialog;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.Animation;
import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.NumberPicker;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

public class AddOrEditMedicationFragment extends StatefulFragment implements AddOrEditMedicationMVP.View {

    /**
     * Argument key written by newInstance and read back in onCreate; the two must match or
     * mIsEditable silently stays false.
     */
    private static final String IS_EDITABLE = "IS_EDITABLE";
    private static final int ROW_SIZE = 135;
    private static final int TIMEPERDAYS_BASE_SIZE = 170;
    private View mContentView;
    private EditText mMedicationNameEditText;
    private EditText mMedicationDefaultDoseQuantityEditText;
    private Spinner mMedicationDefaultDoseUnitSpinner;
    private Spinner mMedicationScheduleSpinner;
    private NumberPicker mTimesPerDayPicker;
    private TextView mScheduledStartDateTextView;
    private TextView mScheduledEndDateTextView;
    private TextView mScheduledDaysTextView;
    private View mMedicationBasicHeaderView;
    private View mMedicationScheduleHeaderView;
    private View mMedicationInfoHeaderView;
    private View mMedicationTimesHeaderView;
    private ExpandableLinearLayout mMedicationBasicSectionLayout;
    private ExpandableLinearLayout mMedicationScheduleSectionLayout;
    private ExpandableLinearLayout mMedicationInfoSectionLayout;
    private ExpandableLinearLayout mMedicationTimesSectionLayout;
    private FrameLayout mMedicationBasicLayoutButton;
    private FrameLayout mMedicationScheduleLayoutButton;
    private FrameLayout mMedicationInfoLayoutButton;
    private FrameLayout mMedicationTimesLayoutButton;
    private TextView mMedicationBasicTitleTextView;
    private TextView mMedicationScheduleTitleTextView;
    private TextView mExtraInfoHeaderTextView;
    private TextView mMedicationTimesTitleTextView;
    private EditText mExtraEditText;
    private ViewGroup mSelectColourLayout;
    private ViewGroup mSelectedColourLayout;
    private AddOrEditMedicationMVP.Presenter mPresenter;
    private MedicationFrequencyTimePickerDialog mTimePickerDialog;
    /**
     * Passed unchanged to the presenter on every onStart, so the presenter decides from it whether
     * this is an add or an edit screen.
     */
    private boolean mIsEditable;
    private ViewGroup mScheduledViewsToHideForPrn;
    private ViewGroup mEndDateLayout;
    private ViewGroup mStartDateLayout;
    private LinearLayout mScheduleDayLayout;
    private MedicationFrequencyTimesRecyclerAdapter mMedicationFrequencyTimesRecyclerAdapter;
    private RecyclerView mTimesPerDayRecyclerView;
    /**
     * Height of the times list captured when the times section closes; it stays 0 until the first
     * close, and while it is 0 the times-per-day picker does not resize the section.
     */
    private int mLastTimesHeight;
    /**
     * Created once during view setup and reused by displayProgress and hideProgress, so those two
     * calls always act on the same dialog.
     */
    private Dialog mProgressDialog;
    private Dialog mErrorDialog;
    private View mScheduleHairLineView;
    ViewGroup mMedicationTimesLayout;
    ViewGroup mMedicationExtraDetailsLayout;

    /**
     * Builds the fragment with only the editable flag stored in its arguments bundle, so the flag
     * survives the fragment being recreated by the system.
     */
    public static AddOrEditMedicationFragment newInstance(String medicationId, boolean isEditable) {
        AddOrEditMedicationFragment addOrEditMedicationFragment = new AddOrEditMedicationFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_EDITABLE, isEditable);
        addOrEditMedicationFragment.setArguments(args);
        return addOrEditMedicationFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created without newInstance; mIsEditable then
        // keeps its default of false.
        if (getArguments() != null) {
            mIsEditable = getArguments().getBoolean(IS_EDITABLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The sections must be set up after inflation because each one looks up its views in
        // mContentView; the basic section runs first and also creates the progress dialog.
        mContentView = inflater.inflate(R.layout.mpk_edit_medication_fragment, container, false);
        setupBasicMedicationInfoSection();
        setupMedicationScheduleSection();
        setupMedicationFrequencySection();
        setupMedicationExtraInfoSection();
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mPresenter is only assigned through setPresenter, so it must be set before the fragment
        // starts or this call fails; start runs on every onStart, not only the first.
        mPresenter.start(mIsEditable);
    }

    /**
     * Finds the name, dose quantity and dose unit views, themes them, makes the header toggle the
     * section, and forwards every edit to the presenter as it is typed.
     */
    public void setupBasicMedicationInfoSection() {
        createProgressDialog();

        mMedicationBasicHeaderView = mContentView.findViewById(R.id.basic_section_header_layout);
        mMedicationBasicLayoutButton =
                mContentView.findViewById(R.id.basic_section_button_layout);
        mMedicationBasicTitleTextView =
                mContentView.findViewById(R.id.basic_section_title_text_view);
        mMedicationNameEditText = mContentView.findViewById(R.id.name_edit_text);
        Skin.getInstance().applyThemeToEditText(mMedicationNameEditText);
        mMedicationDefaultDoseQuantityEditText =
                mContentView.findViewById(R.id.dose_quantity_edit_text);
        Skin.getInstance().applyThemeToEditText(mMedicationDefaultDoseQuantityEditText);
        mMedicationDefaultDoseUnitSpinner =
                mContentView.findViewById(R.id.dose_unit_spinner);
        mMedicationBasicSectionLayout =
                mContentView.findViewById(R.id.basic_section_content_layout);
        Skin.getInstance().applyThemeToTextView(mMedicationBasicTitleTextView,
                Skin.getInstance().color("defaultPrimaryTextColorKey"));
        setUpLayoutOpenAndCloseAnimation(mMedicationBasicHeaderView, mMedicationBasicSectionLayout,
                mMedicationBasicLayoutButton);

        // setText on this field, as done by setMedicationName, also fires this watcher, so a value
        // the presenter pushes in is sent straight back to it.
        mMedicationNameEditText.addTextChangedListener(new PatientKitTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPresenter.medicationNameChanged(s.toString());
            }
        });

        mMedicationDefaultDoseQuantityEditText.addTextChangedListener(new PatientKitTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped, so clearing the field does not reach Double.valueOf and
                // the presenter keeps its last quantity. Text that is not yet a number is skipped
                // the same way.
                if (!StringUtil.isEmpty(s.toString())) {
                    double quantity;
                    try {
                        quantity = Double.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    mPresenter.medicationDefaultDoseQuantityChanged(quantity);
                }
            }
        });

        // A programmatic setSelection from selectDefaultDoseUnit can also fire this listener, so
        // the presenter may receive the unit index it has just set.
        mMedicationDefaultDoseUnitSpinner.setOnItemSelectedListener(new PatientKitOnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                mPresenter.medicationDefaultDoseUnitChanged(position);
            }
        });
    }

    /**
     * Wires the schedule spinner, the start and end date rows and the days row; the date rows get
     * their click handlers later, when the presenter supplies the dialogs.
     */
    private void setupMedicationScheduleSection() {
        mMedicationScheduleHeaderView =
                mContentView.findViewById(R.id.schedule_section_header_layout);
        mMedicationScheduleSectionLayout =
                mContentView.findViewById(R.id.schedule_section_content_layout);
        mMedicationScheduleLayoutButton =
                mContentView.findViewById(R.id.schedule_section_button_layout);
        mMedicationScheduleTitleTextView =
                mContentView.findViewById(R.id.schedule_section_title_text_view);
        Skin.getInstance().applyThemeToTextView(mMedicationScheduleTitleTextView,
                Skin.getInstance().color("defaultPrimaryTextColorKey"));
        mMedicationScheduleSpinner = mContentView.findViewById(R.id.schedule_spinner);
        mStartDateLayout =
                mContentView.findViewById(R.id.start_date_layout);
        mScheduledStartDateTextView =
                mContentView.findViewById(R.id.selected_start_date_text_view);
        Skin.getInstance().applyThemeToTextView(
                mScheduledStartDateTextView, Skin.getInstance().color("defaultPrimaryColorKey"));
        mEndDateLayout =
                mContentView.findViewById(R.id.end_date_layout);
        mScheduledEndDateTextView =
                mContentView.findViewById(R.id.selected_end_date_text_view);
        Skin.getInstance().applyThemeToTextView(
                mScheduledEndDateTextView, Skin.getInstance().color("defaultPrimaryColorKey"));
        mScheduledViewsToHideForPrn =
                mContentView.findViewById(R.id.medication_schedule_hide_for_prn_layout);
        mScheduledDaysTextView =
                mContentView.findViewById(R.id.selected_days_date_text_view);
        mScheduleHairLineView = mContentView.findViewById(R.id.schedule_hair_line);
        mScheduleDayLayout = mContentView.findViewById(R.id.schedule_days_layout);
        // Tapping the days row only asks the presenter; it then decides which days dialog to open
        // through selectIntervalDays or selectSpecificDays.
        mScheduleDayLayout.setOnClickListener(view -> mPresenter.changingDaysRequested());
        Skin.getInstance().applyThemeToTextView(
                mScheduledDaysTextView, Skin.getInstance().color("defaultPrimaryColorKey"));
        setUpLayoutOpenAndCloseAnimation(mMedicationScheduleHeaderView,
                mMedicationScheduleSectionLayout, mMedicationScheduleLayoutButton);

        mMedicationScheduleSpinner.setOnItemSelectedListener(new PatientKitOnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // The spinner position is sent as is, so the presenter's frequency indexes must
                // follow the order of the spinner's entries.
                mPresenter.newMedicationFrequencySelected(position);
            }
        });
        // The days row starts hidden and only appears when the presenter calls showDaysView.
        hideDaysView();
    }

    /**
     * Sets up the times-per-day picker and the list of dose times; clicking a row sends its
     * position to the presenter for editing.
     */
    private void setupMedicationFrequencySection() {
        mMedicationTimesLayout = mContentView.findViewById(R.id.mpk_medication_time_layout);
        mMedicationTimesHeaderView = mContentView.findViewById(R.id.times_section_header_layout);
        mMedicationTimesSectionLayout =
                mContentView.findViewById(R.id.times_section_content_layout);
        mMedicationTimesLayoutButton =
                mContentView.findViewById(R.id.times_section_button_layout);
        mMedicationTimesTitleTextView =
                mContentView.findViewById(R.id.times_section_title_text_view);
        Skin.getInstance().applyThemeToTextView(mMedicationTimesTitleTextView,
        Skin.getInstance().color("defaultPrimaryTextColorKey"));
        mTimesPerDayPicker =
                mContentView.findViewById(R.id.times_per_day_number_picker);
        mTimesPerDayRecyclerView = mContentView.findViewById(R.id.times_per_day_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mTimesPerDayRecyclerView.setLayoutManager(layoutManager);
        mTimesPerDayRecyclerView.addItemDecoration(
                new DividerItemDecoration(mTimesPerDayRecyclerView.getContext(), layoutManager.getOrientation()));
        mMedicationFrequencyTimesRecyclerAdapter =
                new MedicationFrequencyTimesRecyclerAdapter(
                        position -> mPresenter.frequencyTimeSelectedToEdit(position));
        mTimesPerDayRecyclerView.setAdapter(mMedicationFrequencyTimesRecyclerAdapter);

        // Once the section has been closed and reopened its height is fixed, so each step of the
        // picker adds or removes one row's height by hand. For example, a list 300 px high with 3
        // items gives a 100 px row, and an increment makes a 500 px section 600 px. The row height
        // is worked out before the presenter is told the new count, so it uses the list as it was
        // before this step.
        mTimesPerDayPicker.setValueChangedListener((value, action) -> {
            // Grow or shrink the expanded section by one row once it has been measured
            if (mLastTimesHeight != 0) {
                int rowHeight = mTimesPerDayRecyclerView.getHeight()/mMedicationFrequencyTimesRecyclerAdapter.getItemCount();
                int layoutHeight = mMedicationTimesSectionLayout.getHeight();
                if (action == ActionEnum.INCREMENT) {
                    layoutHeight += rowHeight;
                } else {
                    layoutHeight -= rowHeight;
                }
                mMedicationTimesSectionLayout.getLayoutParams().height = layoutHeight;
                mMedicationTimesSectionLayout.requestLayout();
            }
            mPresenter.frequencyTimesPerDayUpdated(value);
        });
        setUpLayoutOpenAndCloseAnimation(mMedicationTimesHeaderView,
                mMedicationTimesSectionLayout, mMedicationTimesLayoutButton);
    }

    /**
     * Wires the extra info section: the notes field, the colour picker row and the swatch that
     * shows the selected colour.
     */
    private void setupMedicationExtraInfoSection() {
        mMedicationInfoHeaderView =
                mContentView.findViewById(R.id.extra_info_section_header_layout);
        mMedicationInfoSectionLayout = mContentView.findViewById(
                R.id.extra_info_content_layout);
        mMedicationInfoLayoutButton = mContentView.findViewById(
                R.id.extra_info_section_button_layout);
        mExtraInfoHeaderTextView =
                mContentView.findViewById(R.id.extra_info_section_title_text_view);
        Skin.getInstance().applyThemeToTextView(mExtraInfoHeaderTextView,
                Skin.getInstance().color("defaultPrimaryTextColorKey"));

        mMedicationExtraDetailsLayout = mContentView.findViewById(R.id.mpk_medication_extra_details_layout);
        mSelectColourLayout = mContentView.findViewById(R.id.select_a_colour_layout);
        mSelectedColourLayout = mContentView.findViewById(R.id.selected_colour_layout);
        mExtraEditText = mContentView.findViewById(R.id.extra_notes_edit_text);
        Skin.getInstance().applyThemeToEditText(mExtraEditText);
        mExtraEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null text is passed on as a null note rather than as the string "null".
                if (s != null) {
                    mPresenter.setMedicationNote(s.toString());
                } else {
                    mPresenter.setMedicationNote(null);
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        mSelectColourLayout.setOnClickListener(view -> mPresenter.selectMedicationColour());
        setUpLayoutOpenAndCloseAnimation(mMedicationInfoHeaderView, mMedicationInfoSectionLayout,
                mMedicationInfoLayoutButton);
    }

    private void createProgressDialog() {
        // The callable passed here returns null and does nothing else.
        mProgressDialog = DialogUtil.createProgressDialog(getContext(), null, () -> null);
    }

    /**
     * Rotates the header's arrow 0 to 180 degrees on opening and back on closing. For the times
     * section only, closing also records the list height into mLastTimesHeight and re-initialises
     * the expandable layout so that it measures itself again.
     */
    private ExpandableLayoutListener createExpandableListener(final FrameLayout buttonToAnimate) {
        return new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                Animation.createRotateAnimator(buttonToAnimate, 0f, 180f).start();
            }

            @Override public void onOpened() {
                super.onOpened();
            }

            @Override
            public void onPreClose() {
                Animation.createRotateAnimator(buttonToAnimate, 180f, 0f).start();
                // Reference comparison works because the same FrameLayout instance that the times
                // section was set up with is passed in here.
                if (buttonToAnimate == mMedicationTimesLayoutButton) {
                    mLastTimesHeight = mTimesPerDayRecyclerView.getHeight();
                    mMedicationTimesSectionLayout.initLayout();
                    mMedicationTimesSectionLayout.requestLayout();
                }
            }
        };
    }

    private void setUpLayoutOpenAndCloseAnimation(View headerView,
            ExpandableLinearLayout expandableLayout, FrameLayout buttonToAnimate) {
        // The header, not the arrow button, takes the click; the button only shows the open or
        // closed state through its rotation.
        headerView.setOnClickListener(v -> expandableLayout.toggle());
        expandableLayout.setListener(createExpandableListener(buttonToAnimate));
    }

    @Override
    public void displayColourPickerDialog(String selectedHexColour) {
        // The current colour is handed to the dialog as its starting selection, and a pick is sent
        // back to the presenter, which is expected to call displayMedicationColour.
        MedicationColourPickerDialog dialog =
                new MedicationColourPickerDialog(getContext(), selectedHexColour,
                        new MedicationColourPickerDialog.MedicationColourPickerListener() {
                            @Override
                            public void selectedColour(String hexColour) {
                                mPresenter.medicationColourSelected(hexColour);
                            }
                        });
        dialog.displayDialog();
    }

    /**
     * Opened from the time picker dialog to edit one time's dose. An empty or non-numeric quantity
     * is not passed to the presenter, so the previous dose is kept. The unit index is always
     * forwarded, even when the quantity is empty.
     */
    private void openSelectDoseAndUnitDialog(final String doseQuantity, int unitIndex) {
        MedicationFrequencyDoseAndUnitDialog.MedicationFrequencyDoseAndUnitListener listener =
                (quantity, index) -> {
                        if (!StringUtil.isEmpty(quantity.toString())) {
                            try {
                                mPresenter.medicationFrequencyDoseQuantityChanged(Double.valueOf(quantity));
                            } catch (NumberFormatException e) {
                                // Not a number: the previous dose is kept, as for empty text.
                            }
                        }
                        mPresenter.medicationFrequencyDoseUnitChanged(index);
                    };
        new MedicationFrequencyDoseAndUnitDialog(
                getContext(),
                doseQuantity,
                unitIndex,
                listener
        ).displayDialog();
    }

    @Override
    public void setToolbarTitle(String title) {
        // The toolbar belongs to the host activity and is found by the id mpk_toolbar, so this
        // needs an attached activity whose layout contains that view.
        Toolbar toolbar =
                getActivity().findViewById(R.id.mpk_toolbar);
        toolbar.setTitle(title);
    }

    @Override
    public void setPresenter(AddOrEditMedicationMVP.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setMedicationName(String medicationName) {
        // Also fires the name watcher, echoing this name back through medicationNameChanged.
        mMedicationNameEditText.setText(medicationName);
    }

    @Override
    public void cannotEditNameField() {
        // Only the name field is locked; dose, schedule and notes stay editable.
        mMedicationNameEditText.setEnabled(false);
    }

    @Override
    public void setDefaultDoseQuantity(double doseQuantity) {
        // String.valueOf writes the double form, so 2 shows as "2.0"; the dose watcher parses that
        // back to the same value.
        mMedicationDefaultDoseQuantityEditText.setText(String.valueOf(doseQuantity));
    }

    @Override
    public void selectDefaultDoseUnit(int unitIndex) {
        mMedicationDefaultDoseUnitSpinner.setSelection(unitIndex);
    }

    @Override public void setMedicationStartDateText(String startDate) {
        mScheduledStartDateTextView.setText(startDate);
    }

    @Override public void setMedicationEndDateText(String endDate) {
        mScheduledEndDateTextView.setText(endDate);
    }

    @Override public void setMedicationStartDateDialog(Calendar initialDate) {
        // The picker is built once here with the current time in the argument where the end date
        // picker takes its minimum date. Each tap on the start row shows this same dialog, and
        // calling this method again replaces it with a new one.
        MaterialDialog dialogs = DialogUtil.createDatePickerDialog(getContext(), initialDate,
                System.currentTimeMillis(), null, new FutureCallback<Date>() {
                    @Override
                    public void onSuccess(@Nullable Date result) {
                        mPresenter.newStartDateSelected(result);
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });

        mStartDateLayout.setOnClickListener(view -> dialogs.show());
    }

    @Override public void setMedicationEndDateDialog(Calendar initialDate, Date minDate) {
        // minDate must not be null because its getTime is read here; the presenter passes it, for
        // example the start date, to bound the earliest end date.
        MaterialDialog dialogs = DialogUtil.createDatePickerDialog(getContext(), initialDate,
                minDate.getTime(), null, new FutureCallback<Date>() {
                    @Override
                    public void onSuccess(@Nullable Date result) {
                        mPresenter.newEndDateSelected(result);
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });

        // Replaces any earlier click handler, so after the presenter changes the minimum date the
        // row opens a dialog with the new bound.
        mEndDateLayout.setOnClickListener(view -> dialogs.show());
    }

    @Override public void displayMedicationFrequency(int selectionIndex) {
        mMedicationScheduleSpinner.setSelection(selectionIndex);
    }

    @Override public void stopScheduleFrequencySelection() {
        // Only the spinner is disabled; the date and days rows still respond to taps.
        mMedicationScheduleSpinner.setEnabled(false);
    }

    @Override public void hideLayoutsForPrnMedication() {
        // The extra details layout is not hidden here, yet displayLayoutsForNonPrnMedication sets
        // it visible.
        mScheduledViewsToHideForPrn.setVisibility(View.GONE);
        mMedicationTimesLayout.setVisibility(View.GONE);
    }

    @Override public void displayLayoutsForNonPrnMedication() {
        mScheduledViewsToHideForPrn.setVisibility(View.VISIBLE);
        mMedicationTimesLayout.setVisibility(View.VISIBLE);
        mMedicationExtraDetailsLayout.setVisibility(View.VISIBLE);
    }

    @Override public void displayDaysForTakingMedication(String scheduledDays) {
        mScheduledDaysTextView.setText(scheduledDays);
    }

    @Override public void hideDaysView() {
        mScheduleDayLayout.setVisibility(View.GONE);
        mScheduleHairLineView.setVisibility(View.GONE);
    }

    @Override
    public void showDaysView() {
        mScheduleDayLayout.setVisibility(View.VISIBLE);
        mScheduleHairLineView.setVisibility(View.VISIBLE);
    }

    @Override public void clearDaysForTakingMedication() {
        // Clears only the shown text; the row itself stays visible until hideDaysView is called.
        mScheduledDaysTextView.setText("");
    }

    /**
     * Opens the interval dialog with no initial value; the overload taking days is used to start
     * from a value already chosen.
     */
    @Override
    public void selectIntervalDays() {
        IntervalDaysPickerDialog.SelectedIntervalDaysListener dayListener =
                (days) -> mPresenter.intervalDaysSelected(days);
        new IntervalDaysPickerDialog(getContext(), dayListener).displayDialog();
    }

    /**
     * Opens the specific days dialog with nothing preselected; the overload taking a string
     * preselects the days already chosen.
     */
    @Override
    public void selectSpecificDays() {
        SpecificDaysDialog.SelectedSpecificDaysListener listener =
                (days) -> mPresenter.specificDaysSelected(days);
        new SpecificDaysDialog(getContext(), listener).displayDialog();
    }

    @Override
    public void selectIntervalDays(int days) {
        IntervalDaysPickerDialog.SelectedIntervalDaysListener dayListener =
                (interval) -> mPresenter.intervalDaysSelected(interval);
        new IntervalDaysPickerDialog(getContext(), dayListener, days).displayDialog();
    }

    @Override
    public void selectSpecificDays(String days) {
        SpecificDaysDialog.SelectedSpecificDaysListener listener =
                (selectedDays) -> mPresenter.specificDaysSelected(selectedDays);
        new SpecificDaysDialog(getContext(), listener, days).displayDialog();
    }

    @Override public void displayNumberOfTimesPerDay(int count) {
        // Setting the value here may fire the picker's value listener, which can resize the times
        // section and report the count back to the presenter.
        mTimesPerDayPicker.setValue(count);
    }

    @Override
    public void displayAllMedicationFrequencies(List<MedicationFrequencyTimes> medicationFrequencyTimes) {
        // The adapter takes the whole list each time, and the resize step in the times picker
        // listener divides by its item count.
        mMedicationFrequencyTimesRecyclerAdapter.updateMedicationFrequencyTimes(medicationFrequencyTimes);
    }

    @Override public void displayMedicationColour(String hexColour) {
        // An unparsable hex string is only logged, and the swatch keeps its previous colour.
        try {
            mSelectedColourLayout.setBackgroundColor(ColorUtil.parseHexColor(hexColour));
        } catch (IllegalArgumentException ex) {
            Log.i("IllegalArgumentException", ex.getMessage());
        }
    }

    @Override
    public void displayMedicationNote(String note) {
        mExtraEditText.setText(note);
    }

    /**
     * Keeps the dialog in mTimePickerDialog so that updateFrequencyDoseAndUnitInDialog can refresh
     * its dose and unit after the dose dialog returns. A new dialog replaces the stored one on
     * every call.
     */
    @Override
    public void selectFrequencyTimeDoseAndUnit(String time, String doseQuantity, String unit, int unitIndex) {
        MedicationFrequencyTimePickerDialog.MedicationFrequencyTimePickerListener listener =
                new MedicationFrequencyTimePickerDialog.MedicationFrequencyTimePickerListener() {
                    @Override
                    public void timeSet(Date time) {
                        mPresenter.frequencyTimeUpdated(time);
                    }

                    @Override
                    public void setDoseAndUnit(String doseQuantity, int unitIndex) {
                        // Opens a second dialog on top of the time picker; its results go to the
                        // presenter, not directly back into this dialog.
                        openSelectDoseAndUnitDialog(doseQuantity, unitIndex);
                    }
                };
        mTimePickerDialog = new MedicationFrequencyTimePickerDialog(getContext(), time, doseQuantity, unit, unitIndex, listener);
        mTimePickerDialog.displayDialog();
    }

    @Override
    public void updateFrequencyDoseAndUnitInDialog(String doseQuantity, String unit, int unitIndex) {
        // Depends on selectFrequencyTimeDoseAndUnit having run first; before that
        // mTimePickerDialog is null.
        mTimePickerDialog.updateDoseAndUnit(doseQuantity, unit, unitIndex);
    }

    @Override
    public void saveMedication() {
        // The note text is pushed before saving so the presenter saves exactly what the field
        // shows, even though the watcher has already been sending each change.
        mPresenter.saveExtraNotes(mExtraEditText.getText().toString());
        mPresenter.saveMedication();
    }

    @Override
    public void medicationSuccessfullySaved(String successMessage) {
        Toast.makeText(getContext(), successMessage, Toast.LENGTH_SHORT).show();
        // Finishing the host activity closes this screen along with it, so nothing after a
        // successful save is shown here.
        getActivity().finish();
    }

    @Override
    public void displayProgress() {
        mProgressDialog.show();
    }

    @Override public void hideProgress() {
        // Dismisses the single dialog created during setup; calling it when the dialog is not
        // showing still targets that same instance.
        mProgressDialog.dismiss();
    }

    @Override public void showErrorMessage(String errorTitle, String errorMessage) {
        // The continuation does nothing and returns null, so closing the alert only dismisses it.
        Callable continuationCallable = new Callable() {
            @Override public Object call() throws Exception {
                return null;
            }
        };
        // Each call builds a new alert and stores it in mErrorDialog, replacing the reference to
        // any earlier one.
        mErrorDialog = DialogUtil.createAlertDialog(getContext(), errorTitle, errorMessage, continuationCallable);
        mErrorDialog.show();
    }
}

/*
 * Builds a one-section form with date, time, systolic, diastolic and heart-rate rows. When the
 * toolbar's done action is tapped, it checks the entered numbers and hands a valid reading to the
 * hosting activity through OnEventListener. onAttach must run first so the listener exists, and
 * onCreateView fills the row fields that saveEntry and getDateAndTime later read. saveEntry shows
 * a progress dialog before calling the listener. The listener's callback then leads to
 * formSubmitted or formSubmissionFailed, which dismiss that dialog. After a successful submit, the
 * success alert's callback finishes the hosting activity.
 */
package com.dalnolio.patientkit.patientactivity.bloodpressure;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.common.util.StatefulFragment;
import com.dalnolio.patientkit.forms.FormManager;
import com.dalnolio.patientkit.forms.descriptor.FormDescriptor;
import com.dalnolio.patientkit.forms.descriptor.FormOptionsObject;
import com.dalnolio.patientkit.forms.descriptor.RowDescriptor;
import com.dalnolio.patientkit.forms.descriptor.SectionDescriptor;
import com.dalnolio.patientkit.forms.descriptor.Value;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BloodPressureFragment extends StatefulFragment {

    /**
     * Tags that identify the single section and each row inside the form descriptor.
     */
    private static final String SECTION = "section";
    private static final String ROW_DATE = "Date";
    private static final String ROW_TIME = "Time";
    private static final String ROW_SYSTOLIC = "Systolic";
    private static final String ROW_DIASTOLIC = "Diastolic";
    private static final String ROW_HEART_RATE = "HeartRate";
    private FormManager mFormManager;
    private LinearLayout mContainerView;
    private ListView mListView;
    private OnEventListener mListener;
    /**
     * Row descriptors are kept as fields so saveEntry and getDateAndTime can read the values the
     * user entered after the form was built.
     */
    private RowDescriptor<Date> mDateRow;
    private RowDescriptor<Date> mTimeRow;
    private RowDescriptor<Float> mSystolicRow;
    private RowDescriptor<Float> mDiastolicRow;
    private RowDescriptor<Float> mHeartRateRow;
    /**
     * Created anew on each accepted submit; formSubmitted and formSubmissionFailed dismiss it, so
     * they are meant to follow a saveEntry that showed it.
     */
    private MaterialDialog mProgressDialog;
    private TextView mQuestionTextView;
    private MenuItem mdoneMenuItem;

    public static Fragment newInstance() {
        return new BloodPressureFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The hosting context must implement OnEventListener, otherwise attaching throws a
        // RuntimeException and the fragment is never shown.
        if (context instanceof OnEventListener) {
            mListener = (OnEventListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement Adapter, OnEventListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mpk_fragment_blood_pressure_form, container, false);
        setHasOptionsMenu(true);
        // The form and every row field are set up only when the inflated root is a LinearLayout.
        if (view instanceof LinearLayout) {
            mContainerView = (LinearLayout) view;
            mContainerView.setBackgroundColor(Skin.getInstance().color("defaultBackgroundColorKey"));
            mListView = view.findViewById(R.id.profile_list_view);
            mListView.setBackgroundColor(Skin.getInstance().color("defaultBackgroundColorKey"));

            final FormDescriptor inputData = FormDescriptor.newInstance();

            final SectionDescriptor section = SectionDescriptor.newInstance(SECTION, "");
            inputData.addSection(section);

            final List<FormOptionsObject> dateMaxPickerList = new ArrayList<>();
            // The current time is captured once, when the view is created, and passed as the
            // MAX_DATE option to both the date and the time rows.
            dateMaxPickerList.add(FormOptionsObject.createFormOptionsObject(System.currentTimeMillis(), "MAX_DATE"));

            // One timestamp seeds both the date row and the time row, so they start on the same
            // moment.
            final Date currentDateTime = new Date(Calendar.getInstance().getTimeInMillis());

            mDateRow = RowDescriptor.newInstance(ROW_DATE, "datePicker", getString(R.string.MPK_BLOOD_PRESSURE_DATE_ROW));
            mDateRow.setValue(new Value<Date>(currentDateTime));
            mDateRow.setSelectorOptions(dateMaxPickerList);
            section.addRow(mDateRow, getCellConfig());

            mTimeRow = RowDescriptor.newInstance(ROW_TIME, "timePicker", getString(R.string.MPK_BLOOD_PRESSURE_TIME_ROW));
            mTimeRow.setValue(new Value<Date>(currentDateTime));
            mTimeRow.setSelectorOptions(dateMaxPickerList);
            section.addRow(mTimeRow, getCellConfig());

            final List<FormOptionsObject> bpUnits = new ArrayList<>();
            // One unit option list is shared by the systolic and diastolic rows; heart rate gets
            // its own list.
            bpUnits.add(FormOptionsObject.createFormOptionsObject(getString(R.string.MPK_BLOOD_PRESSURE_UNIT), "NumberUnit"));
            final List<FormOptionsObject> hrUnits = new ArrayList<>();
            hrUnits.add(FormOptionsObject.createFormOptionsObject(getString(R.string.MPK_HR_UNIT), "NumberUnit"));

            // The numeric rows get no starting value here; saveEntry treats a null reading as
            // missing.
            mSystolicRow = RowDescriptor.newInstance(ROW_SYSTOLIC, "numberInline", getString(R.string.MPK_BLOOD_PRESSURE_SYSTOLIC));
            mSystolicRow.setSelectorOptions(bpUnits);
            section.addRow(mSystolicRow, getCellConfig());

            mDiastolicRow = RowDescriptor.newInstance(ROW_DIASTOLIC, "numberInline", getString(R.string.MPK_BLOOD_PRESSURE_DIASTOLIC));
            mDiastolicRow.setSelectorOptions(bpUnits);
            section.addRow(mDiastolicRow, getCellConfig());

            mHeartRateRow = RowDescriptor.newInstance(ROW_HEART_RATE, "numberInline", getString(R.string.MPK_BLOOD_PRESSURE_HEART_RATE));
            mHeartRateRow.setSelectorOptions(hrUnits);
            section.addRow(mHeartRateRow, getCellConfig());

            mFormManager = new FormManager();
            // Binds the finished descriptor to the list view, using the activity as the context.
            mFormManager.setup(inputData, mListView, getActivity());
        }
        setupFragment(mContainerView, inflater, container, savedInstanceState);
        mQuestionTextView = view.findViewById(R.id.question_text_view);
        mQuestionTextView.setTextColor(Skin.getInstance().color("defaultPrimaryColorKey"));
        return view;
    }

    /**
     * Builds a fresh map for each row, holding style resources and skin colours for normal and
     * disabled labels and values; the capacity of 8 covers the seven entries.
     */
    private HashMap<String, Object> getCellConfig() {
        final HashMap<String, Object> cellConfiguration = new HashMap<>(8);

        cellConfiguration.put("FORM_APPEARANCE_SECTION", R.style.MPK_TextAppearance_Form_Section);
        cellConfiguration.put("FORM_APPEARANCE_TEXT_LABEL", R.style.MPK_TextAppearance_Form_Label);
        cellConfiguration.put("FORM_APPEARANCE_TEXT_VALUE", R.style.MPK_TextAppearance_Form_Value);
        cellConfiguration.put("FORM_COLOR_LABEL", Skin.getInstance().color("defaultPrimaryTextColorKey"));
        cellConfiguration.put("FORM_COLOR_VALUE", Skin.getInstance().color("defaultPrimaryTextColorKey"));
        cellConfiguration.put("FORM_COLOR_LABEL_DISABLED", Skin.getInstance().color("disableTextColorKey"));
        cellConfiguration.put("FORM_COLOR_VALUE_DISABLED", Skin.getInstance().color("disableTextColorKey"));
        return cellConfiguration;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.mpk_blood_pressure_menu, menu);
        mdoneMenuItem = menu.findItem(R.id.done);
        final View done = mdoneMenuItem.getActionView();
        // The click is set on the action view rather than handled in onOptionsItemSelected, so
        // tapping done calls saveEntry directly.
        done.setOnClickListener(view -> saveEntry());
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        final MenuItem item = menu.findItem(R.id.done);
        // The skin theme is reapplied to the done item each time the menu is prepared.
        Skin.getInstance().applyThemeToMenuItem(item);
    }

    /**
     * Checks run in this order: both pressures present and in range, diastolic not above systolic,
     * then heart rate absent or in range. For example, 120 systolic, 80 diastolic and 72 heart
     * rate reach onDoneClicked as "80.0", "120.0" and 72, with diastolic passed before systolic.
     */
    private void saveEntry() {

        final Float systolic = mSystolicRow.getValueData();
        final Float diastolic = mDiastolicRow.getValueData();
        final Float heartRate = mHeartRateRow.getValueData();
        // Both pressures must be non-null and within (0, 250]; otherwise the else branch picks a
        // warning toast.
        if (systolic != null && diastolic != null && isInputValid(systolic) && isInputValid(diastolic)) {
            // Equal values pass; only a diastolic strictly above systolic, such as 130 over 120,
            // is rejected.
            if (diastolic > systolic) {
                Toast.makeText(getActivity(), R.string.mpk_blood_pressure_invalid_data, Toast.LENGTH_LONG).show();
            } else if (!(heartRate == null || isInputValid(heartRate))) {
                Toast.makeText(getActivity(), R.string.mpk_blood_pressure_incorrect_value_range_for_heart_rate, Toast.LENGTH_LONG).show();
            } else {
                // The dialog is shown before the asynchronous listener call, and the callbacks
                // below dismiss it.
                mProgressDialog = DialogUtil.createProgressDialog(getContext(), getString(R.string.MPK_SUBMITTING_BLOOD_PRESSURE_TITLE), () -> null);
                mProgressDialog.show();

                // Merges the separate date and time rows into one timestamp.
                final Date date = getDateAndTime();
                if (heartRate == null || heartRate == 0) {
                    // if heartRate is not entered, do not send it
                    mListener.onDoneClickedWithoutHeartRate(date, String.valueOf(diastolic), String.valueOf(systolic), new FutureCallback<Void>() {
                        @Override
                        public void onSuccess(final Void result) {
                            formSubmitted();
                        }

                        @Override
                        public void onFailure(final Throwable t) {
                            formSubmissionFailed(t.getMessage());
                        }
                    });
                } else {
                    // The heart rate is rounded to the nearest whole number, so 72.6 is sent as
                    // 73.
                    mListener.onDoneClicked(date, String.valueOf(diastolic), String.valueOf(systolic), Math.round(heartRate), new FutureCallback<Void>() {
                        @Override
                        public void onSuccess(final Void result) {
                            formSubmitted();
                        }

                        @Override
                        public void onFailure(final Throwable t) {
                            formSubmissionFailed(t.getMessage());
                        }
                    });
                }
            }
        } else {
            // Reached when a pressure is missing or out of range. A missing or invalid heart rate
            // gives the "incorrect range" toast, while a valid heart rate gives the "warning
            // range" toast.
            if (heartRate == null || !isInputValid(heartRate)) {
                Toast.makeText(getActivity(), R.string.mpk_blood_pressure_incorrect_value_range, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), R.string.mpk_blood_pressure_warning_value_range, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Accepts values in (0, 250]: 250 passes, while 0, negative values, 250.5 and null fail.
     */
    private boolean isInputValid(final Float value) {
        return value != null && value <= 250 && value > 0;
    }

    /**
     * Takes hour and minute from the time row and everything else, including seconds and
     * milliseconds, from the date row's value, in the default time zone. For example, a date value
     * at 09:00:30 and a time of 14:05 give the same day at 14:05:30.
     */
    private Date getDateAndTime() {
        final Date time = mTimeRow.getValue().getValue();
        final Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(time);
        final int hours = timeCal.get(Calendar.HOUR_OF_DAY);
        final int mins = timeCal.get(Calendar.MINUTE);

        final Date date = mDateRow.getValue().getValue();
        timeCal.setTime(date);
        timeCal.set(Calendar.HOUR_OF_DAY, hours);
        timeCal.set(Calendar.MINUTE, mins);

        return new Date(timeCal.getTimeInMillis());
    }

    /**
     * Must run on the UI thread. The success alert's callback closes the hosting activity, which
     * ends the entry flow.
     */
    @UiThread
    public void formSubmitted() {
        mProgressDialog.dismiss();
        DialogUtil.createAlertDialog(getContext(), getString(R.string.MPK_SUBMITTING_BLOOD_PRESSURE_SUCCEEDED), "", () -> {
            //Finishing the activity after successfully posting all data to backend.
            getActivity().finish();
            return null;
        }).show();
    }

    /**
     * Must run on the UI thread. Logs the error and shows it in an alert; the form stays open with
     * its values, so the user can tap done again.
     */
    @UiThread
    public void formSubmissionFailed(final String errorMessage) {
        mProgressDialog.dismiss();
        Log.d("app_blood_pressure", "Sending blood pressure failed [" + errorMessage + "]");
        DialogUtil.createAlertDialog(getContext(), getString(R.string.MPK_SUBMITTING_BLOOD_PRESSURE_FAILED), errorMessage, () -> null).show();
    }

    /**
     * Implemented by the hosting activity. Pressures arrive as the string form of the entered
     * floats, and the callback must be completed so the progress dialog gets dismissed.
     */
    public interface OnEventListener {
        void onDoneClicked(final Date date, final String diastolic, final String systolic, final Integer heartRate, FutureCallback<Void> callback);

        void onDoneClickedWithoutHeartRate(final Date date, final String diastolic, final String systolic, FutureCallback<Void> callback);
    }
}

/*
 * Collects one weight measurement through a three-row form (date, time, weight) and hands it to
 * the host activity. onCreateView builds the form descriptor and gives it to a FormManager that
 * draws it into the list view. The done menu item starts saveWeightMeasurement, which validates
 * the weight, shows a progress dialog and passes the combined date-time and weight to the host's
 * OnEventListener. The host reports back through a FutureCallback, which routes to weightSubmitted
 * or weightSubmissionFailed, and both of these close the progress dialog.
 */
package com.dalnolio.patientkit.patientactivity.weight;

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

public class WeightMeasurementFragment extends StatefulFragment {

    private static final String TAG = "WeightMeasurementFragme";

    /**
     * Tags that identify the single section and its three rows inside the form descriptor.
     */
    private static final String SECTION = "section";
    private static final String ROW_DATE = "Date";
    private static final String ROW_TIME = "Time";
    private static final String ROW_WEIGHT = "Weight";

    /**
     * Upper bound in the weight unit. saveWeightMeasurement rejects any entry above it with a
     * toast, so 165 is accepted and 165.5 is not.
     */
    private static final float WEIGHT_RANGE_MAX = 165f;
    /**
     * saveWeightMeasurement compares the parsed entry against this value with equality, and
     * refuses an entry that matches it exactly.
     */
    private static final float WEIGHT_RANGE_MIN = 0f;

    private LinearLayout mContainerView;
    /**
     * The host activity, captured in onAttach. saveWeightMeasurement sends the finished
     * measurement to it.
     */
    private OnEventListener mListener;

    /*START FormManager related*/
    private ListView mProfileListView;
    /**
     * Row descriptors are kept as fields so that saveWeightMeasurement and getDateAndTime can read
     * the values the user entered. They are assigned only when the inflated root is a
     * LinearLayout.
     */
    private RowDescriptor<Date> mDateRow;
    private RowDescriptor<Date> mTimeRow;
    private RowDescriptor<String> mWeightRow;
    private FormManager mWeightMeasurementFormManager;
    /*END FormManager related*/

    private MaterialDialog mProgressDialog;

    private MenuItem mdoneMenuItem;

    private TextView mWeightQuestionTextView;

    public static Fragment newInstance() {
        return new WeightMeasurementFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEventListener) {
            mListener = (OnEventListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement Adapter, OnEventListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.mpk_fragment_weight_form, container, false);
        // Needed so onCreateOptionsMenu runs and the done item appears.
        setHasOptionsMenu(true);

        if (rootView instanceof LinearLayout) {
            mContainerView = (LinearLayout) rootView;
            mContainerView.setBackgroundColor(Skin.getInstance().color("defaultBackgroundColorKey"));

            mProfileListView = rootView.findViewById(R.id.profile_list_view);
            mProfileListView.setBackgroundColor(Skin.getInstance().color("defaultBackgroundColorKey"));
            FormDescriptor formDescriptor = FormDescriptor.newInstance();
            SectionDescriptor section = SectionDescriptor.newInstance(SECTION, "");

            formDescriptor.addSection(section);

            mDateRow =
                    RowDescriptor.newInstance(ROW_DATE, "datePicker", getString(R.string.MPK_WEIGHT_MEASUREMENT_DATE_ROW));
            // Both pickers start at the moment the view was created.
            mDateRow.setValue(new Value<Date>(new Date(Calendar.getInstance().getTimeInMillis())));

            List<FormOptionsObject> maxDateOption = new ArrayList<>();
            // The MAX_DATE option carries the creation time in milliseconds, which keeps the date
            // picker from moving past the time this view was built.
            FormOptionsObject
                    formOptionsObject =
                    FormOptionsObject.createFormOptionsObject(Long.valueOf(System.currentTimeMillis()), "MAX_DATE");
            maxDateOption.add(formOptionsObject);
            mDateRow.setSelectorOptions(maxDateOption);

            section.addRow(mDateRow, getCellConfig());

            mTimeRow =
                    RowDescriptor.newInstance(ROW_TIME, "timePicker", getString(R.string.MPK_WEIGHT_MEASUREMENT_TIME_ROW));
            mTimeRow.setValue(new Value<Date>(new Date(Calendar.getInstance().getTimeInMillis())));
            List<FormOptionsObject> maxTimeOption = new ArrayList<>();
            // The time row gets a MAX_DATE option of its own with the same kind of timestamp, in a
            // separate list.
            formOptionsObject =
                    FormOptionsObject.createFormOptionsObject(Long.valueOf(System.currentTimeMillis()), "MAX_DATE");
            maxTimeOption.add(formOptionsObject);
            mTimeRow.setSelectorOptions(maxTimeOption);

            section.addRow(mTimeRow, getCellConfig());

            mWeightRow =
                    RowDescriptor.newInstance(ROW_WEIGHT, "numberInline", getString(R.string.MPK_PROFILE_WEIGHT_TITLE));

            // The NumberUnit option holds the unit string that the form manager shows next to the
            // inline number field.
            List<FormOptionsObject> weightOption = new ArrayList<>();
            FormOptionsObject formOptionsObjectWeight =
                    FormOptionsObject.createFormOptionsObject(getString(R.string.MPK_PROFILE_WEIGHT_UNIT), "NumberUnit");
            weightOption.add(formOptionsObjectWeight);
            mWeightRow.setSelectorOptions(weightOption);

            section.addRow(mWeightRow, getCellConfig());

            mWeightMeasurementFormManager = new FormManager();
            // setup runs after all rows are added, so the form manager receives the complete
            // descriptor.
            mWeightMeasurementFormManager.setup(formDescriptor, mProfileListView, getActivity());
        }
        setupFragment(mContainerView, inflater, container, savedInstanceState);

        mWeightQuestionTextView = rootView.findViewById(R.id.weight_question_text_view);
        mWeightQuestionTextView.setTextColor(Skin.getInstance().color("defaultPrimaryColorKey").intValue());

        return rootView;
    }

    /**
     * Builds a new map for every row it is passed to. It holds text-appearance style resources and
     * skin colors for normal and disabled labels and values. Seven entries fit within the initial
     * capacity of 8.
     */
    private HashMap<String, Object> getCellConfig() {
        HashMap<String, Object> cellConfig = new HashMap<>(8);
        cellConfig.put("FORM_APPEARANCE_SECTION", R.style.MPK_TextAppearance_Form_Section);
        cellConfig.put("FORM_APPEARANCE_TEXT_LABEL", R.style.MPK_TextAppearance_Form_Label);
        cellConfig.put("FORM_APPEARANCE_TEXT_VALUE", R.style.MPK_TextAppearance_Form_Value);
        cellConfig.put("FORM_COLOR_LABEL", Skin.getInstance().color("defaultPrimaryTextColorKey"));
        cellConfig.put("FORM_COLOR_VALUE", Skin.getInstance().color("defaultPrimaryTextColorKey"));
        cellConfig.put("FORM_COLOR_LABEL_DISABLED", Skin.getInstance().color("disableTextColorKey"));
        cellConfig.put("FORM_COLOR_VALUE_DISABLED", Skin.getInstance().color("disableTextColorKey"));
        return cellConfig;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mpk_weight_measurement_menu, menu);
        mdoneMenuItem = menu.findItem(R.id.done);
        // The listener goes on the action view because taps on that view reach its own click
        // listener, not onOptionsItemSelected.
        mdoneMenuItem.getActionView().setOnClickListener(view -> saveWeightMeasurement());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Skin.getInstance().applyThemeToMenuItem(menu.findItem(R.id.done));
    }

    private void saveWeightMeasurement() {
        // String.valueOf turns a missing value into the text "null", so the check below catches it
        // along with an empty entry.
        String weight = String.valueOf(mWeightRow.getValueData());
        if (weight == null || weight.isEmpty() || weight.equals("null")) {
            Toast.makeText(getActivity(), getString(R.string.mpk_please_enter_a_valid_weight), Toast.LENGTH_LONG).show();
            return;
        }
        float weightValue = Float.parseFloat(weight);

        // The checks run in order: empty, above maximum, equal to minimum. Each failed check shows
        // a toast and returns before any dialog opens or the listener is called.
        if (weightValue > WEIGHT_RANGE_MAX) {
            Toast.makeText(getActivity(),
                    String.format(getString(R.string.mpk_x_exceeds_maximum_weight_y), weight, WEIGHT_RANGE_MAX),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (weightValue == WEIGHT_RANGE_MIN) {
            Toast.makeText(getActivity(),
                    String.format(getString(R.string.mpk_x_is_equal_to_minimum_weight_y), weight, WEIGHT_RANGE_MIN),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is stored in a field because the submission callbacks dismiss it later. It
        // must be shown before onDoneClicked, since a callback may run during that call.
        mProgressDialog = DialogUtil.createProgressDialog(getContext(), getString(R.string.MPK_SUBMITTING_SYMPTOMS_TITLE), () -> null);
        mProgressDialog.show();

        Date dateAndTime = getDateAndTime();

        // The weight is passed as the text the user entered, not as the parsed float.
        mListener.onDoneClicked(dateAndTime, weight, new FutureCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                weightSubmitted();
            }

            @Override
            public void onFailure(Throwable throwable) {
                weightSubmissionFailed(throwable.getMessage());
            }
        });

    }

    /**
     * Merges the two pickers. Hour and minute come from the time row, and everything else,
     * including the seconds, comes from the date row. For example, a date row at day D 09:15:30
     * and a time row at 18:40 give day D 18:40:30.
     */
    private Date getDateAndTime() {
        Calendar dateFromTimePickerCalendar = Calendar.getInstance();
        Date date = mTimeRow.getValue().getValue();
        dateFromTimePickerCalendar.setTime(date);
        int hour = dateFromTimePickerCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = dateFromTimePickerCalendar.get(Calendar.MINUTE);

        Date dateFromDatePicker = mDateRow.getValue().getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateFromDatePicker);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return new Date(calendar.getTimeInMillis());
    }

    @UiThread
    public void weightSubmitted() {
        mProgressDialog.dismiss();
        DialogUtil.createAlertDialog(getContext(),
                getString(R.string.MPK_SUBMITTING_WEIGHT_SUCCEEDED),
                "", () -> {
                    getActivity().finish();
                    return null;
                }).show();
    }

    @UiThread
    public void weightSubmissionFailed(String erorrMessage) {
        mProgressDialog.dismiss();
        Log.d("app_weight_", "Sending weight failed [" + erorrMessage + "]");
        DialogUtil.createAlertDialog(getContext(),
                getString(R.string.MPK_SUBMITTING_WEIGHT_FAILED),
                erorrMessage,
                () -> null).show();
    }

    /**
     * Must be implemented by the host activity; onAttach enforces this. The implementation has to
     * call exactly one of the callback's methods to end the progress dialog.
     */
    public interface OnEventListener {
        void onDoneClicked(Date date, String weight, FutureCallback<Void> callback);
    }
}

/*
 * Shows a dialog with seven day-of-week checkboxes and reports the chosen days to a listener as a
 * string of day digits, Monday "1" through Sunday "7", each followed by a comma. Both constructors
 * first build the dialog and bind its rows and checkboxes through setupDialog, and the
 * three-argument form then pre-checks boxes from an existing string. displayDialog shows the
 * dialog. Pressing Done dismisses it and runs createSelectedDays, which reads every checkbox in
 * weekday order and passes the result to the listener.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DialogUtil;

public class SpecificDaysDialog {
    /**
     * Single-character day codes shared by the pre-check parsing in the constructor and the string
     * built in createSelectedDays.
     */
    private static final String MONDAY_VALUE = "1";
    private static final String TUESDAY_VALUE = "2";
    private static final String WEDNESDAY_VALUE = "3";
    private static final String THURSDAY_VALUE = "4";
    private static final String FRIDAY_VALUE = "5";
    private static final String SATURDAY_VALUE = "6";
    private static final String SUNDAY_VALUE = "7";
    /**
     * Appended after every selected day, so a non-empty result always ends with a comma, e.g.
     * "2,".
     */
    private static final String BREAK = ",";


    /**
     * Built once per instance, and the checkbox fields point into its custom view, so selections
     * persist across repeated displayDialog calls on the same instance.
     */
    private MaterialDialog dialog;
    /**
     * Each layout is a tappable row whose click toggles the checkbox of the same day.
     */
    private ViewGroup mMondayLayout;
    private AppCompatCheckBox mMondayCheckbox;
    private ViewGroup mTuesdayLayout;
    private AppCompatCheckBox mTuesdayCheckbox;
    private ViewGroup mWednesdayLayout;
    private AppCompatCheckBox mWednesdayCheckbox;
    private ViewGroup mThursdayLayout;
    private AppCompatCheckBox mThursdayCheckbox;
    private ViewGroup mFridayLayout;
    private AppCompatCheckBox mFridayCheckbox;
    private ViewGroup mSaturdayLayout;
    private AppCompatCheckBox mSaturdayCheckbox;
    private ViewGroup mSundayLayout;
    private AppCompatCheckBox mSundayCheckbox;

    /**
     * Receives the encoded day string only when Done is pressed.
     */
    private SelectedSpecificDaysListener listener;

    public SpecificDaysDialog(Context context, SelectedSpecificDaysListener listener) {
        this.listener = listener;
        setupDialog(context);
    }

    /**
     * daysOfTheWeek must not be null, because contains is called on it directly. Days are matched
     * by substring, so the separator and order do not matter: "5,2," checks Tuesday and Friday,
     * and "17" would check both Monday and Sunday.
     */
    public SpecificDaysDialog(Context context, SelectedSpecificDaysListener listener, String daysOfTheWeek) {
        this.listener = listener;
        setupDialog(context);

        mMondayCheckbox.setChecked(daysOfTheWeek.contains(MONDAY_VALUE));
        mTuesdayCheckbox.setChecked(daysOfTheWeek.contains(TUESDAY_VALUE));
        mWednesdayCheckbox.setChecked(daysOfTheWeek.contains(WEDNESDAY_VALUE));
        mThursdayCheckbox.setChecked(daysOfTheWeek.contains(THURSDAY_VALUE));
        mFridayCheckbox.setChecked(daysOfTheWeek.contains(FRIDAY_VALUE));
        mSaturdayCheckbox.setChecked(daysOfTheWeek.contains(SATURDAY_VALUE));
        mSundayCheckbox.setChecked(daysOfTheWeek.contains(SUNDAY_VALUE));
    }

    /**
     * Calls show on the dialog that was built in the constructor.
     */
    public void displayDialog() {
        dialog.show();
    }

    private void setupDialog(Context context) {
        // The checkbox lookups in setupDialogViews need the built dialog's view, so build must
        // finish before they run. The false passed to customView is MaterialDialogs'
        // wrapInScrollView flag, so the day layout is not put inside a scroll view.
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context)
                .title(context.getString(R.string.MPK_SPECIFIC_DAYS_DIALOG_TITLE))
                .customView(R.layout.mpk_view_days_of_week, false)
                .onPositive((dialog, which) -> {
                            // This lambda parameter is the dialog passed to the callback, not the
                            // field of the same name. The checkbox objects stay readable after
                            // dismiss, so the string can still be built from them.
                            dialog.dismiss();
                            createSelectedDays();
                        }
                );
        // No negative button or dismiss listener is set here, so closing the dialog any other way
        // leaves the listener uncalled.
        dialogBuilder.positiveText(context.getString(R.string.MPK_DONE_BUTTON_TEXT));

        // Setup Skin
        DialogUtil.setDialogColours(dialogBuilder);

        // The colour setup above runs on the builder, before the dialog is built.
        dialog = dialogBuilder.build();

        View rootView = dialog.getView();
        setupDialogViews(rootView);
    }

    private void setupDialogViews(View rootView) {
        // The same skin colour is passed as both colour arguments for every checkbox.
        Integer colour = Skin.getInstance().color("defaultPrimaryColorKey");

        mMondayLayout = rootView.findViewById(R.id.monday_layout);
        mMondayCheckbox = rootView.findViewById(R.id.monday_check_box);
        Skin.getInstance().setCheckBoxColor(mMondayCheckbox, colour, colour);

        mTuesdayLayout = rootView.findViewById(R.id.tuesday_layout);
        mTuesdayCheckbox = rootView.findViewById(R.id.tuesday_check_box);
        Skin.getInstance().setCheckBoxColor(mTuesdayCheckbox, colour, colour);

        mWednesdayLayout = rootView.findViewById(R.id.wednesday_layout);
        mWednesdayCheckbox = rootView.findViewById(R.id.wednesday_check_box);
        Skin.getInstance().setCheckBoxColor(mWednesdayCheckbox, colour, colour);

        mThursdayLayout = rootView.findViewById(R.id.thursday_layout);
        mThursdayCheckbox = rootView.findViewById(R.id.thursday_check_box);
        Skin.getInstance().setCheckBoxColor(mThursdayCheckbox, colour, colour);

        mFridayLayout = rootView.findViewById(R.id.friday_layout);
        mFridayCheckbox = rootView.findViewById(R.id.friday_check_box);
        Skin.getInstance().setCheckBoxColor(mFridayCheckbox, colour, colour);

        mSaturdayLayout = rootView.findViewById(R.id.saturday_layout);
        mSaturdayCheckbox = rootView.findViewById(R.id.saturday_check_box);
        Skin.getInstance().setCheckBoxColor(mSaturdayCheckbox, colour, colour);

        mSundayLayout = rootView.findViewById(R.id.sunday_layout);
        mSundayCheckbox = rootView.findViewById(R.id.sunday_check_box);
        Skin.getInstance().setCheckBoxColor(mSundayCheckbox, colour, colour);

        // Tapping anywhere on a row flips its checkbox. Tapping the checkbox itself still toggles
        // it through the checkbox's own handling.
        mMondayLayout.setOnClickListener(v-> mMondayCheckbox.setChecked(!mMondayCheckbox.isChecked()));
        mTuesdayLayout.setOnClickListener(v-> mTuesdayCheckbox.setChecked(!mTuesdayCheckbox.isChecked()));
        mWednesdayLayout.setOnClickListener(v-> mWednesdayCheckbox.setChecked(!mWednesdayCheckbox.isChecked()));
        mThursdayLayout.setOnClickListener(v-> mThursdayCheckbox.setChecked(!mThursdayCheckbox.isChecked()));
        mFridayLayout.setOnClickListener(v-> mFridayCheckbox.setChecked(!mFridayCheckbox.isChecked()));
        mSaturdayLayout.setOnClickListener(v-> mSaturdayCheckbox.setChecked(!mSaturdayCheckbox.isChecked()));
        mSundayLayout.setOnClickListener(v-> mSundayCheckbox.setChecked(!mSundayCheckbox.isChecked()));
    }

    /**
     * Checkboxes are read in fixed Monday-to-Sunday order, whatever order they were clicked in.
     * For example, Wednesday and Monday checked gives "1,3,". With nothing checked the listener
     * receives an empty string.
     */
    private void createSelectedDays() {
        StringBuilder builder = new StringBuilder();
        if (mMondayCheckbox.isChecked()) {
            builder.append(MONDAY_VALUE);
            builder.append(BREAK);
        }
        if (mTuesdayCheckbox.isChecked()) {
            builder.append(TUESDAY_VALUE);
            builder.append(BREAK);
        }
        if (mWednesdayCheckbox.isChecked()) {
            builder.append(WEDNESDAY_VALUE);
            builder.append(BREAK);
        }
        if (mThursdayCheckbox.isChecked()) {
            builder.append(THURSDAY_VALUE);
            builder.append(BREAK);
        }
        if (mFridayCheckbox.isChecked()) {
            builder.append(FRIDAY_VALUE);
            builder.append(BREAK);
        }
        if (mSaturdayCheckbox.isChecked()) {
            builder.append(SATURDAY_VALUE);
            builder.append(BREAK);
        }
        if (mSundayCheckbox.isChecked()) {
            builder.append(SUNDAY_VALUE);
            builder.append(BREAK);
        }
        this.listener.selectedSpecificDays(builder.toString());
    }

    /**
     * Implemented by the caller and invoked once for each Done press, with the string built by
     * createSelectedDays.
     */
    public interface SelectedSpecificDaysListener {
        void selectedSpecificDays(String selectedDays);
    }
}

/*
 * Shows a dialog of seven colour rows, each with a checkbox tinted in its own colour, and reports
 * one chosen colour as a hex string when done is pressed. The constructor builds the dialog, wires
 * the rows and fills a lookup from colour int to checkbox. It then checks the box for the starting
 * colour, falling back to the default medication colour. A tap on a row goes through
 * setSelectedColour, which moves the single check mark and records the choice in selectedColour.
 * Cancel dismisses without calling the listener.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ColorUtil;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;

import java.util.HashMap;
import java.util.Map;

public class MedicationColourPickerDialog {

    public interface MedicationColourPickerListener {
        void selectedColour(String colour);
    }

    /**
     * Each hex constant is used three ways: to tint its checkbox, as the lookup key once parsed,
     * and as the string handed to the listener when its row is tapped.
     */
    private static final String BLUE = "#00A9FC";

    private static final String BROWN = "#A1641D";

    private static final String GREEN = "#22DF81";

    private static final String ORANGE = "#FF8F39";

    private static final String PURPLE = "#9401F8";

    private static final String RED = "#FF0028";

    private static final String YELLOW = "#F8B634";

    private MaterialDialog dialog;
    /**
     * Starts as the caller's colour, may be replaced by the default colour during setup, and
     * afterwards holds the constant of the last tapped row.
     */
    private String selectedColour;

    private ViewGroup mBlueColourLayout;
    private AppCompatCheckBox mBlueCheckBox;

    private ViewGroup mBrownColourLayout;
    private AppCompatCheckBox mBrownCheckBox;

    private ViewGroup mGreenColourLayout;
    private AppCompatCheckBox mGreenCheckBox;

    private ViewGroup mOrangeColourLayout;
    private AppCompatCheckBox mOrangeCheckBox;

    private ViewGroup mPurpleColourLayout;
    private AppCompatCheckBox mPurpleCheckBox;

    private ViewGroup mRedColourLayout;
    private AppCompatCheckBox mRedCheckBox;

    private ViewGroup mYellowColourLayout;
    private AppCompatCheckBox mYellowCheckBox;

    /**
     * Keys are the ARGB ints from Color.parseColor, so a colour matches only when
     * ColorUtil.parseHexColor gives the same int for it.
     */
    private Map<Integer, AppCompatCheckBox> mCheckBoxes = new HashMap<>();

    /**
     * The one checked box; setSelectedColour unchecks it before checking another, which keeps a
     * single box checked.
     */
    private AppCompatCheckBox previousSelectedColourCheckBox;

    private MedicationColourPickerListener listener;

    public MedicationColourPickerDialog(Context context, String colour, MedicationColourPickerListener listener) {
        this.listener = listener;
        this.selectedColour = colour;
        setupDialog(context);
    }

    public void displayDialog() {
        dialog.show();
    }

    private void setupDialog(Context context) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context)
                .title(context.getString(R.string.MPK_COLOURS_DIALOG_TITLE))
                .customView(R.layout.mpk_view_select_colour, false)
                .onPositive((dialog, action) -> {
                            dialog.dismiss();
                            listener.selectedColour(selectedColour);
                        }
                )
                .onNegative((dialog, action) -> dialog.dismiss());

        dialogBuilder.positiveText(context.getString(R.string.MPK_DONE_BUTTON_TEXT));
        dialogBuilder.negativeText(context.getString(R.string.MPK_CANCEL_BUTTON_TEXT));

        DialogUtil.setDialogColours(dialogBuilder);

        dialog = dialogBuilder.build();
        // Must run before the lookup below, because mCheckBoxes stays empty until setupDialogViews
        // fills it.
        setupDialogViews(dialog.getView());

        //set default selected colour
        int colorInt = ColorUtil.parseHexColor(Medication.defaultMedication().getColour());

        if (selectedColour != null) {
            colorInt = ColorUtil.parseHexColor(selectedColour);
        }

        // A null caller colour keeps the default here; a colour outside the seven constants finds
        // no checkbox and drops to the fallback below.
        AppCompatCheckBox checkBoxToCheck = mCheckBoxes.get(colorInt);

        if (checkBoxToCheck == null) {
            colorInt = ColorUtil.parseHexColor(Medication.defaultMedication().getColour());
            checkBoxToCheck = mCheckBoxes.get(colorInt);
            // Rewrites selectedColour so pressing done without tapping a row reports the default
            // colour, not the unmatched one.
            selectedColour = ColorUtil.hexStringOf(colorInt);
        }
        checkBoxToCheck.setChecked(true);
        // Seeds the tracker so the first row tap has a box to uncheck.
        previousSelectedColourCheckBox = checkBoxToCheck;

    }

    private void setupDialogViews(View view) {
        mBlueColourLayout = view.findViewById(R.id.blue_colour_layout);
        mBlueCheckBox = view.findViewById(R.id.blue_check_box);
        Skin.getInstance().setCheckBoxColor(mBlueCheckBox, Color.parseColor(BLUE),Color.parseColor(BLUE));
        mBrownColourLayout = view.findViewById(R.id.brown_colour_layout);
        mBrownCheckBox = view.findViewById(R.id.brown_check_box);
        Skin.getInstance().setCheckBoxColor(mBrownCheckBox, Color.parseColor(BROWN),Color.parseColor(BROWN));
        mGreenColourLayout = view.findViewById(R.id.green_colour_layout);
        mGreenCheckBox = view.findViewById(R.id.green_check_box);
        Skin.getInstance().setCheckBoxColor(mGreenCheckBox, Color.parseColor(GREEN),Color.parseColor(GREEN));
        mOrangeColourLayout = view.findViewById(R.id.orange_colour_layout);
        mOrangeCheckBox = view.findViewById(R.id.orange_check_box);
        Skin.getInstance().setCheckBoxColor(mOrangeCheckBox, Color.parseColor(ORANGE),Color.parseColor(ORANGE));
        mPurpleColourLayout = view.findViewById(R.id.purple_colour_layout);
        mPurpleCheckBox = view.findViewById(R.id.purple_check_box);
        Skin.getInstance().setCheckBoxColor(mPurpleCheckBox, Color.parseColor(PURPLE),Color.parseColor(PURPLE));
        mRedColourLayout = view.findViewById(R.id.red_colour_layout);
        mRedCheckBox = view.findViewById(R.id.red_check_box);
        Skin.getInstance().setCheckBoxColor(mRedCheckBox, Color.parseColor(RED),Color.parseColor(RED));
        mYellowColourLayout = view.findViewById(R.id.yellow_colour_layout);
        mYellowCheckBox = view.findViewById(R.id.yellow_check_box);
        Skin.getInstance().setCheckBoxColor(mYellowCheckBox, Color.parseColor(YELLOW),Color.parseColor(YELLOW));

        // Clicks are taken on the whole row rather than the checkbox, and each row passes its own
        // constant so the listener receives that exact string.
        mBlueColourLayout.setOnClickListener((v) -> setSelectedColour(mBlueCheckBox, BLUE));
        mBrownColourLayout.setOnClickListener((v) -> setSelectedColour(mBrownCheckBox, BROWN));
        mGreenColourLayout.setOnClickListener((v) -> setSelectedColour(mGreenCheckBox, GREEN));
        mOrangeColourLayout.setOnClickListener((v) -> setSelectedColour(mOrangeCheckBox, ORANGE));
        mPurpleColourLayout.setOnClickListener((v) -> setSelectedColour(mPurpleCheckBox, PURPLE));
        mRedColourLayout.setOnClickListener((v) -> setSelectedColour(mRedCheckBox, RED));
        mYellowColourLayout.setOnClickListener((v) -> setSelectedColour(mYellowCheckBox, YELLOW));

        //add check boxes to lookup
        mCheckBoxes.put(Color.parseColor(BLUE), mBlueCheckBox);
        mCheckBoxes.put(Color.parseColor(BROWN), mBrownCheckBox);
        mCheckBoxes.put(Color.parseColor(GREEN), mGreenCheckBox);
        mCheckBoxes.put(Color.parseColor(ORANGE), mOrangeCheckBox);
        mCheckBoxes.put(Color.parseColor(PURPLE), mPurpleCheckBox);
        mCheckBoxes.put(Color.parseColor(RED), mRedCheckBox);
        mCheckBoxes.put(Color.parseColor(YELLOW), mYellowCheckBox);

        //checkboxes shouldn't be focusable/clickable
        for (int colourKey : mCheckBoxes.keySet()) {
            AppCompatCheckBox checkBox = mCheckBoxes.get(colourKey);
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
        }

    }

    private void setSelectedColour(AppCompatCheckBox checkBox, String colour) {
        // Tapping the row that is already selected unchecks and rechecks the same box, leaving it
        // checked.
        previousSelectedColourCheckBox.setChecked(false);
        checkBox.setChecked(true);
        previousSelectedColourCheckBox = checkBox;
        // Only stored here; the listener hears of it when done is pressed.
        selectedColour = colour;
    }

}

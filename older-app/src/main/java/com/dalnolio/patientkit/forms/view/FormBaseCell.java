/*
 * Base view for one form row. The constructor inflates the subclass's layout into a vertical
 * layout, adds a divider unless the subclass opts out, then asks the subclass to draw the row.
 * Subclasses find their views in init, draw in update and report edits through onValueChanged,
 * which stores the value on the row descriptor and redraws. styleText applies the row's configured
 * look, looked up by the FORM_ keys declared here.
 */
package com.dalnolio.patientkit.forms.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolio.patientkit.forms.descriptor.RowDescriptor;
import com.dalnolio.patientkit.forms.descriptor.Value;

import java.util.Map;

/**
 * The view of one form row: inflates its layout, shows its title with the look its section gave it,
 * and passes value changes to the row.
 */
public abstract class FormBaseCell extends LinearLayout {

    public static final String FORM_APPEARANCE_SECTION = "FORM_APPEARANCE_SECTION";
    public static final String FORM_APPEARANCE_TEXT_LABEL = "FORM_APPEARANCE_TEXT_LABEL";
    public static final String FORM_APPEARANCE_TEXT_VALUE = "FORM_APPEARANCE_TEXT_VALUE";
    public static final String FORM_COLOR_LABEL = "FORM_COLOR_LABEL";
    public static final String FORM_COLOR_VALUE = "FORM_COLOR_VALUE";
    public static final String FORM_COLOR_LABEL_DISABLED = "FORM_COLOR_LABEL_DISABLED";
    public static final String FORM_COLOR_VALUE_DISABLED = "FORM_COLOR_VALUE_DISABLED";

    private final RowDescriptor rowDescriptor;

    /**
     * init and update run here, before the subclass constructor body and its field initializers,
     * so a subclass field set in init must have no initializer, or it would be reset afterwards.
     */
    public FormBaseCell(Context context, RowDescriptor rowDescriptor) {
        super(context);
        this.rowDescriptor = rowDescriptor;
        init();
        update();
    }

    /**
     * Overrides must call this first, because their findViewById calls need the inflated layout.
     */
    public void init() {
        setOrientation(VERTICAL);
        // Attaching to this view makes the layout's content the first child, so the divider added
        // next sits below it.
        LayoutInflater.from(getContext()).inflate(getResource(), this, true);
        if (shouldAddDivider()) {
            View divider = new View(getContext());
            divider.setBackgroundColor(Color.LTGRAY);
            // The divider is full width and one pixel high.
            addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }
    }

    protected abstract int getResource();

    protected abstract void update();

    public void onCellSelected() {
    }

    /**
     * Subclasses return false to leave out the divider; init reads this during the base
     * constructor, so an override must not depend on its own fields.
     */
    public boolean shouldAddDivider() {
        return true;
    }

    public RowDescriptor getRowDescriptor() {
        return rowDescriptor;
    }

    @SuppressWarnings("unchecked")
    protected void onValueChanged(Value<?> newValue) {
        // The row is updated before update runs, so the redraw shows the new value.
        rowDescriptor.setValue(newValue);
        update();
    }

    /**
     * Gives a label or value text view the text appearance and colour of the row's configuration.
     */
    protected void styleText(TextView textView, String appearanceKey, String colorKey) {
        // With no configuration the text keeps the look its layout gave it; each key is applied
        // only when its entry has the expected type, so a missing or wrong-typed entry leaves that
        // part unchanged.
        Map<String, Object> config = rowDescriptor.getCellConfig();
        if (config == null) {
            return;
        }
        Object appearance = config.get(appearanceKey);
        if (appearance instanceof Integer) {
            // The entry is used as a style resource id.
            textView.setTextAppearance(getContext(), (Integer) appearance);
        }
        Object color = config.get(colorKey);
        if (color instanceof Number) {
            // Any Number is accepted and taken as a packed colour int, so a Long colour keeps only
            // its low 32 bits.
            textView.setTextColor(((Number) color).intValue());
        }
    }
}

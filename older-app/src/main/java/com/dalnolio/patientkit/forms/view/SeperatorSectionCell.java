/*
 * A form row that inflates a section-separator layout, cannot be clicked, draws no divider and has
 * nothing to refresh on update.
 */
package com.dalnolio.patientkit.forms.view;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.forms.descriptor.RowDescriptor;

public class SeperatorSectionCell extends FormBaseCell {

    /**
     * Instantiates a new Seperator section cell.
     *
     * @param context the context
     */
    public SeperatorSectionCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    public void init() {
        super.init();
        setOrientation(VERTICAL);
        // Turning off click handling and the enabled state keeps the separator from reacting to
        // touches the way a field row does.
        setClickable(false);
        setEnabled(false);
    }

    @Override
    protected int getResource() {
        return R.layout.mpk_forms_section_seperator_cell;
    }

    @Override
    protected void update() {

    }

    @Override
    public boolean shouldAddDivider() {
        return false;
    }

}

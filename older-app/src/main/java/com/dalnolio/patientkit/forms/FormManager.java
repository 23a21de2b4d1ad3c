/*
 * Turns a FormDescriptor into rows of a ListView. setup builds every cell up front and keeps them
 * in cells. It then installs an adapter that always returns those same views, and a click listener
 * that passes a tap to the cell's onCellSelected. Each setup call clears and rebuilds the list,
 * dropping the earlier form's cells.
 */
package com.dalnolio.patientkit.forms;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalnolio.patientkit.forms.descriptor.FormDescriptor;
import com.dalnolio.patientkit.forms.descriptor.RowDescriptor;
import com.dalnolio.patientkit.forms.descriptor.SectionDescriptor;
import com.dalnolio.patientkit.forms.view.FormBaseCell;
import com.dalnolio.patientkit.forms.view.FormDateDialogFieldCell;
import com.dalnolio.patientkit.forms.view.FormNumberInlineFieldCell;
import com.dalnolio.patientkit.forms.view.FormTimeDialogFieldCell;
import com.dalnolio.patientkit.forms.view.SeperatorSectionCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a form in a list: a separator before each section after the first, then one cell a row
 * by the row's type. Selecting a cell lets it take its value (a dialog, the keyboard).
 */
public class FormManager {

    /**
     * One view per list position, separators included; list positions index straight into this
     * list.
     */
    private final List<FormBaseCell> cells = new ArrayList<>();

    public void setup(FormDescriptor formDescriptor, ListView listView, Activity activity) {
        cells.clear();
        for (SectionDescriptor section : formDescriptor.getSections()) {
            // The test looks at cells, not at the section index, so no separator appears until
            // some row exists. If the first section is empty, the second gets no separator either.
            if (!cells.isEmpty()) {
                // A separator row has an empty row type and carries the section's tag and title.
                cells.add(new SeperatorSectionCell(activity, RowDescriptor.newInstance(section.getTag(), "", section.getTitle())));
            }
            for (RowDescriptor row : section.getRows()) {
                cells.add(createCell(activity, row));
            }
        }
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return cells.size();
            }

            @Override
            public Object getItem(int position) {
                return cells.get(position).getRowDescriptor();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Returns the prebuilt cell and ignores convertView, so a position always shows
                // the same view object.
                return cells.get(position);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cells.get(position).onCellSelected();
            }
        });
    }

    private FormBaseCell createCell(Activity activity, RowDescriptor row) {
        // Only the date and time types get their own cells; numberInline and any other type fall
        // through to the number cell.
        switch (row.getRowType()) {
            case RowDescriptor.FormRowDescriptorTypeDatePicker:
                return new FormDateDialogFieldCell(activity, row);
            case RowDescriptor.FormRowDescriptorTypeTimePicker:
                return new FormTimeDialogFieldCell(activity, row);
            default:
                return new FormNumberInlineFieldCell(activity, row);
        }
    }
}

/*
 * Gives x-axis tick labels from a caller's map of x value to text.
 */
package com.dalnolio.patientkit.patientactivity;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Map;

/**
 * Labels an x-axis tick with the text kept for its x value; a tick with no text gets none.
 */
public class XAxisValueFormatter extends ValueFormatter {

    private final Map<Float, String> mLabels;

    public XAxisValueFormatter(Map<Float, String> labels) {
        mLabels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        // The float is boxed to a Float and matched exactly: a tick at 2.0 finds key 2f, while a
        // tick at 2.5 with no key gets an empty label.
        String label = mLabels.get(value);
        return label == null ? "" : label;
    }
}

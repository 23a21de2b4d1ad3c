/*
 * Supplies chart point and bubble labels from a map the caller builds, keyed by the chart's Entry
 * objects; a bubble entry is looked up the same way as any other point.
 */
package com.dalnolio.patientkit.patientactivity;

import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Map;

/**
 * Labels an entry of a data set with the text kept for that entry; an entry with no text gets none.
 */
public class MapValueFormatter extends ValueFormatter {

    private final Map<Entry, String> mLabels;

    public MapValueFormatter(Map<Entry, String> labels) {
        mLabels = labels;
    }

    @Override
    public String getPointLabel(Entry entry) {
        // A label is found only when the drawn entry matches one of the map's keys; otherwise the
        // label is empty.
        String label = mLabels.get(entry);
        return label == null ? "" : label;
    }

    @Override
    public String getBubbleLabel(BubbleEntry bubbleEntry) {
        return getPointLabel(bubbleEntry);
    }
}

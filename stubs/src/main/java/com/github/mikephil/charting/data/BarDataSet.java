/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

/** A bar series; a stacked bar reaches from its lowest to its highest segment. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    protected float yLow(BarEntry e) {
        // A plain bar's bounds here always include zero; MPAndroidChart uses its y alone.
        return Math.min(0f, -e.getNegativeSum());
    }

    @Override
    protected float yHigh(BarEntry e) {
        return e.getPositiveSum();
    }
}

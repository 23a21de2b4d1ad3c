/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

/** The data of a candle chart. */
public class CandleData extends ChartData<CandleDataSet> {
    public CandleData(CandleDataSet... dataSets) {
        super(new ArrayList<>(Arrays.asList(dataSets)));
    }
}

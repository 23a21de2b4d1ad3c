/*
 * Base view holder for dashboard cells that draw a bubble chart and turn a tapped bubble into a
 * list of network models sent to the cell's event listener. Subclasses supply the chart adapter
 * and fill mBubbleData, which maps each drawn bubble entry to a string value. The selection
 * listener finds the tapped entry's position in that map's iteration order. Charts with id 1111
 * use that position to match models to a legend label, and other charts ask the adapter for the
 * models at that position.
 */
package com.dalnolio.patientkit.dashboard;

import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public abstract class BubbleDashboardCellViewHolder extends DashboardCellViewHolder
{
    /**
     * Must be filled before a bubble is tapped; for the chart with id 1111, each value is a
     * decimal count of the models that bubble stands for.
     */
    protected Map<Entry, String> mBubbleData;
    private Legend legend;
    private List<LegendEntry> legendEntries;

    public BubbleDashboardCellViewHolder(View view)
    {
        super(view);
    }

    protected abstract AbstractChartAdapter getAdapter();

    /**
     * With overwrite false, any earlier selection listener is removed, so taps do nothing.
     */
    protected void useBubbleChart(boolean overwrite)
    {
        super.useBubbleChart();

        if (overwrite)
        {
            useBubbleChart();
            mBubbleChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
            {

                @Override
                public void onValueSelected(Entry e, Highlight h)
                {
                    // The x value is halved to a position, so x 6 gives 3 and the adapter is asked
                    // for index 2. These models are used only in the legend branch.
                    int positionOfTheClickedItem = (int) (e.getX() / 2f);
                    List<GenericNetworkModel> genericNetworkModels =
                            BubbleDashboardCellViewHolder.this.getAdapter().getModelsForIndex(positionOfTheClickedItem - 1);
                    // chart whose bubbles are grouped by legend entry
                    if (mBubbleChart.getId() == 1111)
                    {
                        legend = mBubbleChart.getLegend();
                        legendEntries = new ArrayList<>();
                        int sizeOfDataForCurrentChart;
                        getLegendValuesForCurrentChart();
                        // mBubbleData must hold e; otherwise the lookup gives null and parseInt
                        // throws.
                        sizeOfDataForCurrentChart = Integer.parseInt(mBubbleData.get(e));

                        int positionOfTheElement = -1;
                        // Counts keys up to e by identity. The resulting index also picks the
                        // legend entry, so the map's iteration order must match the legend order.
                        for (Entry entry : mBubbleData.keySet())
                        {
                            positionOfTheElement++;
                            if (e != entry) continue;
                            if (mEventListener == null || genericNetworkModels.isEmpty()) continue;
                            // get the elements for the selected bubble
                            createAppropriateListOfValuesForEachBubble(genericNetworkModels,
                                    sizeOfDataForCurrentChart,
                                    positionOfTheElement
                            );
                        }
                    } else
                    {
                        int positionOfModels = 0;
                        // Finds the index of e among the keys by identity; if e is absent, the
                        // index ends equal to the map size.
                        for (Entry entry : mBubbleData.keySet())
                        {
                            if (e == entry) break;
                            positionOfModels++;
                        }
                        if (mEventListener != null)
                        {
                            List<GenericNetworkModel> selectedItem = BubbleDashboardCellViewHolder.this
                                    .getAdapter().getModelsForIndex(positionOfModels);

                            // A bubble with no models does not notify the listener.
                            if (!selectedItem.isEmpty())
                            {
                                mEventListener.onChartValueSelected(BubbleDashboardCellViewHolder.this.mPatientActivity,
                                        selectedItem);
                            }
                        }
                    }

                }

                @Override
                public void onNothingSelected()
                {
                }
            });
        } else
        {
            mBubbleChart.setOnChartValueSelectedListener(null);
        }
    }

    private void getLegendValuesForCurrentChart()
    {
        for (int i = 0; i < legend.getEntries().length; i++)
        {
            legendEntries.add(legend.getEntries()[i]);
        }
    }

    /**
     * Walks the models in order and keeps those whose symptom text contains the chosen legend
     * label. Once the kept count reaches the expected size (for example, at the second match when
     * the size is 2), it notifies the listener and stops. With fewer matches the listener is never
     * called, and a model without a symptom field is skipped after its stack trace is printed.
     */
    private void createAppropriateListOfValuesForEachBubble(List<GenericNetworkModel> genericNetworkModelList, int
            sizeOfDataForCurrentChart, int positionOfTheElement)
    {
        int count = 0;
        List<GenericNetworkModel> modelListForCurrentBubble = new ArrayList<>();
        for (GenericNetworkModel genericNetworkModel : genericNetworkModelList)
        {
            try
            {
                if (genericNetworkModel.getString("symptom").contains(legendEntries.get(positionOfTheElement).label))
                {
                    modelListForCurrentBubble.add(genericNetworkModel);
                    count++;
                }
                if (sizeOfDataForCurrentChart == count)
                {
                    mEventListener.onChartValueSelected(
                            mPatientActivity,
                            modelListForCurrentBubble);
                    break;
                }
            } catch (JSONException ex)
            {
                ex.printStackTrace();
            }

        }

    }

}

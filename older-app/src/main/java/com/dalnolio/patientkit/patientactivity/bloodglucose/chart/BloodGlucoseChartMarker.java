package com.dalnolio.patientkit.patientactivity.bloodglucose.chart;

import android.content.Context;
import android.content.Intent;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.dalnolio.patientkit.common.MPKCandleStickChart;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.bloodglucose.datamodel.BloodGlucose;

import java.util.ArrayList;
import java.util.List;

/**
 * Callout for a tapped glucose point: lists its readings and opens the details screen on click.
 */
public class BloodGlucoseChartMarker extends MPKCandleStickChart.MPKMarkerView
{
    // Models of the selected entry, passed on to the details screen
    private List<GenericNetworkModel> values;

    private PatientActivity mPatientActivity;

    public BloodGlucoseChartMarker ( Context context, PatientActivity activity )
    {
        super(context);

        mPatientActivity = activity;
    }

    //region Getters and Setters
    public float getDrawingPosX()
    {
        return drawingPosX;
    }

    public float getDrawingPosY()
    {
        return drawingPosY;
    }
    //endregion

    //region MPKMarkerView methods
    // Override this method to add custom dynamic text to the marker on load (i.e. this is run after the marker is created)
    @Override
    public void refreshContent ( Entry e, Highlight highlight )
    {
        // Empty buckets are drawn with a flag instead of a model list, so tapping them clears the
        // previous text and models.
        if ( e.getData () instanceof List )
        {
            values = ( List<GenericNetworkModel> ) e.getData ();

            List<BloodGlucose> samples = convert ( values );

            // Text is set before the super call so the layout is measured with the new content.
            valueTextView.setText(concatValues(samples));
        }
        else
        {
            values = null;
            valueTextView.setText("");
        }

        super.refreshContent(e, highlight);
    }

    @Override
    // Override this to keep the marker within the bounds of the graph (i.e. you can still view high
    //  blood sugars such as 15.5 mmol/L when tapping on the left of the graph
    public MPPointF getOffsetForDrawingAtPoint(float posx, float posy) {
        MPPointF mpPointF = super.getOffsetForDrawingAtPoint(posx, posy);
        Chart chart = getChartView();

        // Check that the tap was on the left side of the graph so that we don't move it if
        //  middle of the graph is tapped (would cause the whole thing to shuffle
        //  left - maybe running off the screen)
        if (chart != null) {
            if (posx <= chart.getWidth() / 2) {
                // Pins the callout 20 px in from the left so it stays inside the chart rather than
                // running off the left edge.
                mpPointF.x = 20;
            }
        }

        return mpPointF;
    }

    @Override
    protected void onClick ()
    {
        // Values is null until a point with data has been shown, and after an empty bucket; then
        // nothing opens.
        if ( values == null )
        {
            return;
        }
        Context context = getContext ();
        Intent intent = mPatientActivity.newDetailsIntent ( context, values );

        context.startActivity ( intent );
    }
    //endregion

    private List<BloodGlucose> convert ( List<GenericNetworkModel> values )
    {
        ArrayList<BloodGlucose> samples = new ArrayList<> ();

        for ( GenericNetworkModel value : values )
        {
            samples.add ( BloodGlucose.from ( value ) );
        }

        return samples;
    }
}

/*
 * Base view holder for one dashboard cell. The constructor looks up the header, tint and three
 * chart views once. bindView attaches a patient activity and event listener and applies the
 * activity's tint colour, and the use methods decide which charts are hidden. The activity and
 * listener stored by bindView are what the selection handlers in subclasses read later.
 */
package com.dalnolio.patientkit.dashboard;

import android.annotation.SuppressLint;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.charts.LineChart;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.MPKCandleStickChart;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;

import java.util.List;

public abstract class DashboardCellViewHolder extends RecyclerView.ViewHolder
{

    protected View mTintView;
    protected TextView mChartNameTextView;
    protected TextView mSecondChartNameTextView;
    protected AppCompatImageView mChartDescriptionImageView;
    protected LinearLayout mChartContainer;

    protected BubbleChart mBubbleChart;
    protected LineChart mLineChart;
    protected final MPKCandleStickChart mCandleChart;

    protected DashboardRecyclerViewAdapter.OnEventListener mEventListener;
    protected PatientActivity mPatientActivity;

    /**
     * Every view is looked up only here; a layout lacking one of these ids leaves that field null.
     */
    public DashboardCellViewHolder(final View view)
    {
        super(view);
        mTintView = view.findViewById(R.id.tint_view);

        mChartNameTextView = view.findViewById(R.id.dashboard_cell_text_view);
        mSecondChartNameTextView = view.findViewById(R.id.dashboard_heart_rate_name);
        mChartDescriptionImageView = view.findViewById(R.id.dashboard_cell_info_image_view);
        mChartContainer = view.findViewById(R.id.chart_container);

        mBubbleChart = view.findViewById(R.id.bubble_chart);
        mLineChart = view.findViewById(R.id.line_chart);
        mCandleChart = view.findViewById(R.id.candle_chart);
    }

    public void bindView(final PatientActivity patientActivity, final DashboardRecyclerViewAdapter.OnEventListener eventListener)
    {
        mEventListener = eventListener;
        mPatientActivity = patientActivity;

        mTintView.setBackgroundColor(patientActivity.getActivityTintColor());
        mChartNameTextView.setText(patientActivity.getChartTitle());
        mChartNameTextView.setTextColor(patientActivity.getActivityTintColor());
        mChartDescriptionImageView.setColorFilter(patientActivity.getActivityTintColor());

        // The click handler uses the listener passed in here, not the field.
        mChartDescriptionImageView.setOnClickListener(v -> eventListener.onChartDescription(patientActivity));
    }

    /**
     * Each of these three methods only hides the other two charts and leaves the chosen chart's
     * visibility as it was.
     */
    public void useLineChart()
    {
        mCandleChart.setVisibility(View.GONE);
        mBubbleChart.setVisibility(View.GONE);
    }

    public void useBubbleChart()
    {
        mCandleChart.setVisibility(View.GONE);
        mLineChart.setVisibility(View.GONE);
    }

    public void useCandleChart()
    {
        mLineChart.setVisibility(View.GONE);
        mBubbleChart.setVisibility(View.GONE);
    }

    @SuppressLint("ResourceAsColor")
    public void useCandleAndLine(boolean isCandle){
        mLineChart.setVisibility(View.GONE);
        mBubbleChart.setVisibility(View.GONE);

        // When isCandle is true, the line chart is shown, the candle chart is hidden, the first
        // title is dimmed and the second title takes the tint; false swaps all of these.
        if (isCandle) {
            mCandleChart.setVisibility(View.GONE);
            mLineChart.setVisibility(View.VISIBLE);
            mChartNameTextView.setTextColor(R.color.mpk_default_disable_text_color);
            // mPatientActivity is null until bindView runs, so the tint step is skipped before
            // then.
            if (mPatientActivity != null) {
                mSecondChartNameTextView.setTextColor(mPatientActivity.getActivityTintColor());
            }
        } else {
            mCandleChart.setVisibility(View.VISIBLE);
            mLineChart.setVisibility(View.GONE);
            if (mPatientActivity != null) {
                mChartNameTextView.setTextColor(mPatientActivity.getActivityTintColor());
            }
            mSecondChartNameTextView.setTextColor(R.color.mpk_default_disable_text_color);
        }
    }

    /**
     * Subclasses render the given models for the given period into their chart.
     */
    public abstract void setNetworkModels(final List<GenericNetworkModel> networkModels, final DashboardPeriod dashboardPeriod);

}

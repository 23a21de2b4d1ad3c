/*
 * Turns the patient's temperature readings into one candle per date or month bucket on a
 * candlestick chart. A compute method groups the readings by label, reduces each group to a top
 * and bottom value, and keeps labels and values in matching order. setupChart must run afterwards,
 * since it reads mValues and the labels by index. Each entry carries its bucket's raw readings so
 * the marker can list them, and setupChart returns a map from each entry to its text.
 */
package com.dalnolio.patientkit.patientactivity.temperature.dashboard;

import android.support.annotation.NonNull;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.dalnolio.patientkit.common.MPKCandleStickChart;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.AbstractChartAdapter;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.XAxisValueFormatter;
import com.dalnolio.patientkit.patientactivity.temperature.model.Temperature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemperatureChartAdapter extends AbstractChartAdapter
{

	/**
	 * Top and bottom value per bucket, index-aligned with getXLabels(); null until a compute
	 * method has run.
	 */
	private List<Value> mValues;

	public Map<Entry, String> setupChart(MPKCandleStickChart mChart, PatientActivity patientActivity, int activityTintColor) {
		List<CandleEntry> data = new ArrayList<>();
		Map<Entry, String> descriptionMap = new LinkedHashMap<>();
		Map<Float, String> xAxisLabels = new LinkedHashMap<>();
		for(int i = 0; i < mValues.size(); i ++)
		{
			Value v = mValues.get(i);
			// Candles sit at even x positions with a gap between them: indices 0, 1 and 2 map to x
			// 2, 4 and 6.
			float xPoint = 2 * i + 2;
			// Body spans from open (highest reading) to close (lowest minus one); the high and low
			// shadow values are both set to open.
			CandleEntry entry = new CandleEntry(xPoint, v.open, v.close, v.open, v.open);
			// Attaches the bucket's raw readings so TemperatureMarkerView can list them and open
			// the details screen for them.
			entry.setData(getModelsForIndex(i));
			data.add(entry);
			xAxisLabels.put(xPoint ,getXLabels().get(i));
			descriptionMap.put(entry, v.toString());
		}
		CandleDataSet dataSet = new CandleDataSet(data, "data");
		dataSet.setIncreasingColor(activityTintColor);
		dataSet.setDecreasingColor(activityTintColor);
		dataSet.setShadowColor(activityTintColor);
		dataSet.setShadowWidth(8.0f);

		CandleData candleData = new CandleData(dataSet);
		candleData.setDrawValues(false);
		mChart.setData(candleData);

		Legend l = mChart.getLegend();
		l.setEnabled(false);
		mChart.setDragEnabled(false);
		mChart.setScaleEnabled(false);
		mChart.getDescription().setEnabled(false);

		YAxis axisRight = mChart.getAxisRight();
		axisRight.setEnabled(false);

		YAxis axisLeft = mChart.getAxisLeft();
		axisLeft.setEnabled(false);
		TemperatureMarkerView markerView = new TemperatureMarkerView(mChart.getContext(), patientActivity);
		markerView.setChartView(mChart);
		mChart.setMarker(markerView);

		mChart.invalidate();

		axisLeft = mChart.getAxisLeft();
		// Fixed vertical range of 30 to 48, whatever the data.
		axisLeft.setAxisMinimum(30);
		axisLeft.setAxisMaximum(48);
		axisLeft.setDrawLabels(true);
		axisLeft.setDrawAxisLine(true);
		axisLeft.setDrawGridLines(false);
		axisLeft.setDrawZeroLine(true);
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(10f);
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(true);
		xAxis.setValueFormatter(new XAxisValueFormatter(xAxisLabels));
		// Half a unit of padding on each side: with n buckets the axis runs from 0.5 to 2n + 0.5,
		// so three candles at 2, 4 and 6 get a range of 0.5 to 6.5.
		xAxis.setAxisMinimum(.5f);
		xAxis.setAxisMaximum(2 * mValues.size() + .5f);
		xAxis.setLabelCount(getXLabels().size());
		return descriptionMap;
	}

	@Override
	protected void computeForOneWeek() {
		List<String> sortedDateLabels = getSortedDateLabels(false);
		Map<String, List<GenericNetworkModel>> dateValues = getModelsByDates(sortedDateLabels);

		List<Value> chartValues = new ArrayList<>();
		for(String dateLabel : sortedDateLabels)
		{
			chartValues.add(getMinMaxValues(dateValues.get(dateLabel)));
		}
		// The last label and its value are dropped from the drawing, while setChartModels still
		// gets every bucket; an empty label list makes subList(0, -1) throw.
		setXLabels(sortedDateLabels.subList(0, sortedDateLabels.size() - 1));
		mValues = chartValues.subList(0, chartValues.size() - 1);
		setChartModels(dateValues);
	}

	@Override
	protected void compute(boolean hideCurrentMonth, boolean dontShowFirst, boolean dontShowLast)
	{
		List<String> xAxis = null;
		Map<String, List<GenericNetworkModel>> dateValues = null;
		// The three, six and twelve month periods get their own labels; any other period leaves
		// xAxis null, so nothing is plotted and setChartModels receives null.
		if(mPeriod.getPeriod() == DashboardPeriod.Period.OneMonth)
		{
			xAxis = getSortedMonthDateLabels(hideCurrentMonth);
			dateValues = getModelsByMonthDates(xAxis);
		}
		else if(mPeriod.getPeriod() != DashboardPeriod.Period.OneMonth)
		{
			if(mPeriod.getPeriod() == DashboardPeriod.Period.ThreeMonth)
			{
				xAxis = getSortedThreeMonthDateLabels(true);
				dateValues = getModelsByMonthDates(xAxis);
			}
			else if(mPeriod.getPeriod() == DashboardPeriod.Period.SixMonth)
			{
				xAxis = getSortedSixMonthDateLabels(true);
				dateValues = getModelsByMonthDates(xAxis);
			}
			else if ( mPeriod.getPeriod() == DashboardPeriod.Period.OneYear ) {
				xAxis = getSortedTwelveMonthDateLabels(true);
				dateValues = getModelsByMonthDates(xAxis);
			}
		}

		List<Value> chartValues = new ArrayList<>();
		if(xAxis != null && dateValues != null)
		{
			for (String ds1 : xAxis) {
				Value value = getMinMaxValues(dateValues.get(ds1));
				chartValues.add(value);
			}
			setXLabels(xAxis);
			mValues = chartValues;

			if(dontShowFirst)
			{
				// The end index is the untrimmed list size, so this trim has to run before the one
				// that drops the last bucket.
				setXLabels(getXLabels().subList(1, xAxis.size()));
				mValues = mValues.subList(1, xAxis.size());
			}
			if (dontShowLast)
			{
				setXLabels(getXLabels().subList(0, getXLabels().size() - 1));
				mValues = mValues.subList(0, mValues.size() - 1);
			}
		}

		setChartModels(dateValues);
	}

	// Candle spans from the highest reading down to one below the lowest; no readings give an empty candle
	@NonNull
	private Value getMinMaxValues(List<GenericNetworkModel> values)
	{
		float max = -1;
		float min = 999;
		for(GenericNetworkModel networkModel : values)
		{
			Temperature temperature = Temperature.from(networkModel);
			if(temperature != null) {
				float temperatureFloat = temperature.getTemperature();
				if (temperatureFloat < min) min = temperatureFloat;
				if (temperatureFloat > max) max = temperatureFloat;
			}
		}
		// If both sentinels are untouched, the bucket had no readable temperature; for readings
		// 36.5 and 38.0 the result is Value(38.0, 35.5).
		if(min == 999 && max == -1) return new Value(0.0f, 0.0f);
		else return new Value(max, min - 1);
	}
	@Override
	public List<GenericNetworkModel> getModelsForIndex(int i)
	{
		// Looks the readings up by label, so i must fall within the trimmed label list.
		return getChartModels().get(getXLabels().get(i));
	}
	private class Value {
		public float open;
		public float close;

		public Value(float open, float close) {
			this.open = open;
			this.close = close;
		}
	}
}

/*
 * Posts four heart-rate readings for the signed-in user, reads back the week's models through the
 * same helper the dashboard uses, and binds them to an inflated candle cell. The backend query
 * drops the reading from ten days ago. The cell then builds one candle per day of the week and
 * skips the reading tagged with another source, so only the untagged readings set each day's low
 * and high.
 */
package com.dalnolio.patientkit.patientactivity.heartrate;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.google.common.util.concurrent.FutureCallback;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The heart-rate cell of the dashboard charts the week's readings the backend gives for the period:
 * one candle a day whose shadow runs from its lowest to its highest reading, readings of other sources and outside
 * the week left out.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateChartCellTest {
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    /**
     * Goes five minutes back from now, then the given number of calendar days, so daysAgo(0) is
     * today, just before the current time.
     */
    private static Date daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MINUTE, -5);
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day.getTime();
    }

    @Test
    public void theWeekCellShowsADayCandleFromTheLowestToTheHighestReading() throws Exception {
        // Today has an untagged 60–90 reading and a WITHINGS-tagged 40–150 one; two days ago has
        // only a single value; ten days ago lies outside the week.
        List<GenericNetworkModel> readings = Arrays.asList(
                new HeartRate(daysAgo(0), "60", "90", "75", null),
                new HeartRate(daysAgo(0), "40", "150", "100", "WITHINGS"),
                new HeartRate(daysAgo(2), null, null, "70", null),
                new HeartRate(daysAgo(10), "50", "120", "80", null));
        AtomicReference<String> posted = new AtomicReference<>();
        // The callback records either the word posted or the failure text, so the assertion below
        // shows the error when the post fails.
        GenericModelRestAPIHelper.postModels(backend.userId, HeartRatePatientActivity.SERVICE_IDENTIFIER, readings, false,
                new FutureCallback<Void>() {
                    @Override public void onSuccess(Void result) { posted.set("posted"); }
                    @Override public void onFailure(Throwable t) { posted.set(t.toString()); }
                });
        waitFor(() -> posted.get() != null);
        assertEquals("posted", posted.get());

        HeartRatePatientActivity activity = new HeartRatePatientActivity();
        DashboardPeriod week = new DashboardPeriod(DashboardPeriod.Period.OneWeek);
        AtomicReference<List<GenericNetworkModel>> models = new AtomicReference<>();
        GenericModelRestAPIHelper.getModels(activity, backend.userId, activity.getChartServiceIdentifier(),
                week.getFromDate(), week.getToDate(), new FutureCallback<GenericNetworkModel.ChartResponse>() {
                    @Override public void onSuccess(GenericNetworkModel.ChartResponse result) { models.set(result.getGenericNetworkModels()); }
                    @Override public void onFailure(Throwable t) { throw new AssertionError(t); }
                });
        waitFor(() -> models.get() != null);
        // The backend keeps the tagged reading, so 3 of the 4 remain here; the source filtering is
        // left to the cell.
        assertEquals("the reading of ten days ago is outside the week", 3, models.get().size());

        View view = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(activity.dashboardCellLayoutId(), new FrameLayout(RuntimeEnvironment.getApplication()), false);
        // The activity gives both the cell's layout and its holder, so the holder matches the
        // inflated view.
        DashboardCellViewHolder cell = activity.chartCellOf(view);
        cell.bindView(activity, null);
        cell.setNetworkModels(models.get(), week);

        CandleDataSet candles = ((CandleStickChart) view.findViewById(R.id.candle_chart)).getCandleData().getDataSets().get(0);
        assertEquals(7, candles.getEntryCount());
        for (int i = 0; i < 7; i++) {
            CandleEntry candle = candles.getEntryForIndex(i);
            // Candles sit two apart from x 2, so index 6 (today) is at x 14 and index 4 (two days
            // ago) at x 10.
            assertEquals(2f + 2 * i, candle.getX(), 0f);
            // Today is 60–90, not 40–150, showing the tagged reading was left out; the day with
            // one value is expected at 60–80; days without readings stay at 0.
            float high = i == 6 ? 90f : i == 4 ? 80f : 0f;
            float low = i == 6 ? 60f : i == 4 ? 60f : 0f;
            assertEquals("day " + i, high, candle.getHigh(), 0f);
            assertEquals("day " + i, low, candle.getLow(), 0f);
        }
    }
}

/*
 * Drives the daily check-in screen end to end against the rule's backend, then rebuilds the
 * dashboard's week cell from what the backend returns. The first test picks a mood, submits it,
 * waits for the stored record, fetches the week's models and binds them to a freshly inflated
 * cell. It then lays the chart out at a fixed size, converts chart values to pixels and taps them,
 * so the marker and the started intent can be checked. The second test binds a locally built list
 * instead, with no backend write, and checks that selecting an empty day yields a blank callout
 * that starts nothing.
 */
package com.dalnolio.patientkit.patientactivity.dailycheckin;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.dalnolio.patientkit.patientactivity.dailycheckin.chart.DailyCheckingMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.common.util.concurrent.FutureCallback;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mood chosen in the daily check-in is saved, the week's check-in cell charts it today as a percentage, and
 * the point's callout opens the day's check-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckinTaskActivityTest {
    /**
     * Supplies the signed-in user id and the server whose per-user collections the tests read
     * back.
     */
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    /**
     * Depth-first, pre-order search that returns the first SeekBar under the view, or null if
     * there is none, so a layout holding two SeekBars would yield the outer or earlier one.
     */
    private static SeekBar seekBarIn(View view) {
        if (view instanceof SeekBar) return (SeekBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = seekBarIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theChosenMoodIsSavedAndChartedToday() throws Exception {
        DailyCheckinPatientActivity checkin = new DailyCheckinPatientActivity();
        // The intent comes from the check-in activity itself, and setup() runs create, start and
        // resume, so the survey views exist before findViewById.
        DailyCheckinTaskActivity screen = Robolectric.buildActivity(DailyCheckinTaskActivity.class, checkin.getCollectorActivity()).setup().get();
        // the fourth of the five moods: "Above Average"
        seekBarIn(screen.findViewById(R.id.mpk_rsb_survey_content_container)).setProgress(3);
        screen.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        // Submission saves asynchronously, so the test polls until exactly one record is in the
        // user's collection for the chart's service identifier.
        waitFor(() -> backend.server.collection(backend.userId, checkin.getChartServiceIdentifier()).size() == 1);
        String saved = backend.server.collection(backend.userId, checkin.getChartServiceIdentifier()).values().toString();
        // The stored records are compared as text, and the text is the failure message, so a
        // mismatch shows what was actually saved.
        assertTrue(saved, saved.contains("\"mood\":\"Above Average\""));

        DashboardPeriod week = new DashboardPeriod(DashboardPeriod.Period.OneWeek);
        AtomicReference<List<GenericNetworkModel>> models = new AtomicReference<>();
        // The query spans the same week the cell is later given; onSuccess stores the list, and
        // waitFor polls until that reference is set.
        GenericModelRestAPIHelper.getModels(checkin, backend.userId, checkin.getChartServiceIdentifier(),
                week.getFromDate(), week.getToDate(), new FutureCallback<GenericNetworkModel.ChartResponse>() {
                    @Override public void onSuccess(GenericNetworkModel.ChartResponse result) { models.set(result.getGenericNetworkModels()); }
                    @Override public void onFailure(Throwable t) { throw new AssertionError(t); }
                });
        waitFor(() -> models.get() != null);

        // A real Activity hosts the cell, so the detail intent started from the callout can later
        // be read from this activity's shadow.
        Activity dashboard = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(dashboard).inflate(checkin.dashboardCellLayoutId(), new FrameLayout(dashboard), false);
        DashboardCellViewHolder cell = checkin.chartCellOf(view);
        cell.bindView(checkin, null);
        cell.setNetworkModels(models.get(), week);

        ILineDataSet line = ((LineChart) view.findViewById(R.id.line_chart)).getData().getDataSets().get(0);
        // Seven days, with x running 2, 4, …, 14, so today, the last entry at index 6, sits at x =
        // 2 + 2·6 = 14.
        assertEquals(7, line.getEntryCount());
        assertEquals(14f, line.getEntryForIndex(6).getX(), 0f);
        // With five moods, the lowest at 0 and the highest at 100, each step is 25, so progress 3
        // gives 3·25 = 75.
        assertEquals(75f, line.getEntryForIndex(6).getY(), 0f);
        // days without a check-in are kept at 0, marked as empty
        assertEquals(0f, line.getEntryForIndex(0).getY(), 0f);
        // Entry data set to Boolean.TRUE is how an empty day is told apart from a real low value,
        // since both are charted at 0.
        assertEquals(Boolean.TRUE, line.getEntryForIndex(0).getData());

        // a tap selects today's point, the next one shows its callout, and a tap on the callout opens the day's check-ins
        LineChart chart = view.findViewById(R.id.line_chart);
        // The chart needs a measured size and a layout before its transformer can map values to
        // pixels; without them the taps would miss every point.
        chart.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 700, 300);
        float[] today = {14f, 75f};
        // Converts the pair in place from chart values (x 14, y 75) to screen pixels, which the
        // taps below use.
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(today);
        tap(chart, today[0], today[1]);
        tap(chart, today[0], today[1]);
        // Drawing to an off-screen bitmap places the marker, which sets the drawing position read
        // below.
        chart.draw(new Canvas(Bitmap.createBitmap(700, 300, Bitmap.Config.ARGB_8888)));
        DailyCheckingMarkerView callout = (DailyCheckingMarkerView) chart.getMarker();
        assertEquals("Above Average", ((TextView) callout.findViewById(R.id.marker_value_text_view)).getText().toString());
        // Two pixels in from the callout's top-left corner keeps the tap inside the callout's
        // bounds.
        tap(chart, callout.getDrawingPosX() + 2, callout.getDrawingPosY() + 2);
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DailyCheckinDetailActivity.class.getName(), details.getComponent().getClassName());
        // The intent carries one parcelable per check-in of that day, and only one was saved.
        assertEquals(1, details.getExtras().getParcelableArray("daily_check_in_values").length);
    }

    @Test
    public void aDayWithoutACheckinAfterTodayShowsNoMoodAndOpensNothing() throws Exception {
        // No backend write here: the models are built in memory, so only the cell's handling of a
        // day without data is tested.
        DailyCheckinPatientActivity checkin = new DailyCheckinPatientActivity();
        DashboardPeriod week = new DashboardPeriod(DashboardPeriod.Period.OneWeek);
        List<GenericNetworkModel> models = Collections.singletonList(
                new GenericNetworkModel(new Date(), new JSONObject().put("mood", "Above Average")));
        Activity dashboard = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(dashboard).inflate(checkin.dashboardCellLayoutId(), new FrameLayout(dashboard), false);
        DashboardCellViewHolder cell = checkin.chartCellOf(view);
        cell.bindView(checkin, null);
        cell.setNetworkModels(models, week);

        // today's point shows its callout, then the first day, which has no check-in, is selected
        LineChart chart = view.findViewById(R.id.line_chart);
        chart.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 700, 300);
        float[] today = {14f, 75f};
        // The first day of the week, at x 2, has no check-in, so its point is at y 0.
        float[] empty = {2f, 0f};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(today);
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(empty);
        tap(chart, today[0], today[1]);
        tap(chart, today[0], today[1]);
        chart.draw(new Canvas(Bitmap.createBitmap(700, 300, Bitmap.Config.ARGB_8888)));
        // A tap on another point while the callout is open moves the selection to the empty first
        // day.
        tap(chart, empty[0], empty[1]);
        chart.draw(new Canvas(Bitmap.createBitmap(700, 300, Bitmap.Config.ARGB_8888)));
        DailyCheckingMarkerView callout = (DailyCheckingMarkerView) chart.getMarker();
        // An empty day gets a blank mood text rather than any mood name.
        assertEquals("", ((TextView) callout.findViewById(R.id.marker_value_text_view)).getText().toString());
        tap(chart, callout.getDrawingPosX() + 2, callout.getDrawingPosY() + 2);
        // A null next intent means the tap on the empty day's callout started no activity.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    /** A tap (down, then up) at the point of the chart. */
    public static void tap(View chart, float x, float y) {
        // Down and up at the same coordinates, with zero times and no meta state, make a tap with
        // no movement, which the chart takes as a click rather than a drag.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}

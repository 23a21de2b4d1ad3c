/*
 * Writes a journal entry through the journal screen and waits for the backend to store it. It then
 * charts the week's fetched models in the bubble cell, where each day's bubble label counts that
 * day's entries. A tap on today's bubble passes that day's models to the bound listener, and those
 * models build the intent for the detail screen. The test then lays out the detail screen's list
 * to read the entry's text back.
 */
package com.dalnolio.patientkit.patientactivity.journal;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.dashboard.DashboardRecyclerViewAdapter;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.PatientActivity;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.dalnolio.patientkit.patientactivity.journal.detail.JournalDetailActivity;
import com.google.common.util.concurrent.FutureCallback;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A journal entry written in the journal screen is saved, the week's journal cell counts it today, and a tap on
 * today's bubble opens it in the journal's detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalTaskActivityTest {
    /**
     * Supplies the signed-in user and the server collections that the saved entry is read from.
     */
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    /**
     * Depth-first, pre-order search that returns the first EditText under the view, or null when
     * none exists.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anEntryIsSavedAndCountedInTodaysBubble() throws Exception {
        JournalPatientActivity journal = new JournalPatientActivity();
        JournalTaskActivity screen = Robolectric.buildActivity(JournalTaskActivity.class, journal.getCollectorActivity()).setup().get();
        editTextIn(screen.findViewById(R.id.mpk_rsb_survey_content_container)).setText("Walked to the park.");
        screen.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        // Submitting saves asynchronously; the test waits for exactly one record before checking
        // its text.
        waitFor(() -> backend.server.collection(backend.userId, journal.getChartServiceIdentifier()).size() == 1);
        String saved = backend.server.collection(backend.userId, journal.getChartServiceIdentifier()).values().toString();
        assertTrue(saved, saved.contains("\"journal\":\"Walked to the park.\""));

        DashboardPeriod week = new DashboardPeriod(DashboardPeriod.Period.OneWeek);
        AtomicReference<List<GenericNetworkModel>> models = new AtomicReference<>();
        GenericModelRestAPIHelper.getModels(journal, backend.userId, journal.getChartServiceIdentifier(),
                week.getFromDate(), week.getToDate(), new FutureCallback<GenericNetworkModel.ChartResponse>() {
                    @Override public void onSuccess(GenericNetworkModel.ChartResponse result) { models.set(result.getGenericNetworkModels()); }
                    @Override public void onFailure(Throwable t) { throw new AssertionError(t); }
                });
        waitFor(() -> models.get() != null);

        // The application context is enough here because the detail screen is built directly from
        // an intent, not started by a host activity.
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(journal.dashboardCellLayoutId(), new FrameLayout(RuntimeEnvironment.getApplication()), false);
        DashboardCellViewHolder cell = journal.chartCellOf(view);
        // The listener only records the list passed to onChartValueSelected; the other two
        // callbacks do nothing in this test.
        AtomicReference<List<GenericNetworkModel>> tapped = new AtomicReference<>();
        cell.bindView(journal, new DashboardRecyclerViewAdapter.OnEventListener() {
            @Override public void onChartDescription(PatientActivity patientActivity) { }
            @Override public void onChartValueSelected(PatientActivity patientActivity, List<GenericNetworkModel> selected) { tapped.set(selected); }
            @Override public void onChartItemChanged(String chartIdentifier) { }
        });
        cell.setNetworkModels(models.get(), week);

        BubbleDataSet bubbles = ((BubbleChart) view.findViewById(R.id.bubble_chart)).getBubbleData().getDataSets().get(0);
        assertEquals(7, bubbles.getEntryCount());
        for (int i = 0; i < 7; i++) {
            // The label is the day's entry count, so today, at index 6, reads 1 and the other six
            // days read 0.
            String label = bubbles.getValueFormatter().getBubbleLabel(bubbles.getEntryForIndex(i));
            assertEquals("day " + i, i == 6 ? "1" : "0", label);
            // One entry gives today a bubble of size 0.7, and empty days have size 0, so nothing
            // is drawn for them.
            assertEquals("day " + i, i == 6 ? 0.7f : 0f, bubbles.getEntryForIndex(i).getSize(), 1e-6f);
        }

        // a tap on today's bubble gives today's entries, and the journal's detail screen shows them
        BubbleChart chart = view.findViewById(R.id.bubble_chart);
        // Fixed measure and layout give the chart a viewport, so the transformer can turn values
        // into pixels.
        chart.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 700, 300);
        // x 14 is today's slot (2 + 2·6), and 8 is the y value at which the tap aims for today's
        // bubble.
        float[] today = {14f, 8f};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(today);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, today[0], today[1], 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, today[0], today[1], 0));
        // The listener was called with today's models, one entry long.
        assertEquals(1, tapped.get().size());
        JournalDetailActivity detail = Robolectric.buildActivity(JournalDetailActivity.class,
                journal.newDetailsIntent(RuntimeEnvironment.getApplication(), tapped.get())).setup().get();
        RecyclerView entries = detail.findViewById(R.id.activity_entries_recyclerview);
        // Zero is an unspecified measure spec in both directions; the layout that follows gives
        // the list bounds, so it creates its first row and getChildAt(0) is not null.
        entries.measure(0, 0);
        entries.layout(0, 0, 700, 1000);
        assertEquals("Walked to the park.",
                ((TextView) entries.getChildAt(0).findViewById(R.id.journal_content_textview)).getText().toString());
    }
}

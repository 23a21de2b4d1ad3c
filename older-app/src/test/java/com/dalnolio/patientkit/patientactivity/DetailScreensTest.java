/*
 * Wraps a JSON payload dated now in a GenericNetworkModel and asks a PatientActivity for its
 * details intent. The activity the intent names is started with Robolectric, its RecyclerView is
 * laid out, and the text of the single row is read. Most rows share the
 * blood_pressure_content_textview id, while reaction time uses its own list and title view. The
 * callout test inflates the blood pressure dashboard cell and feeds it one reading for a one-week
 * period. It taps the candle and then its drawn marker, and expects the dashboard to start
 * BloodPressureDetailActivity showing the same row.
 */
package com.dalnolio.patientkit.patientactivity;

import static com.dalnolio.patientkit.patientactivity.dailycheckin.DailyCheckinTaskActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.MPKCandleStickChart;
import com.dalnolio.patientkit.dashboard.DashboardCellViewHolder;
import com.dalnolio.patientkit.dashboard.DashboardPeriod;
import com.dalnolio.patientkit.patientactivity.bloodpressure.BloodPressurePatientActivity;
import com.dalnolio.patientkit.patientactivity.bloodpressure.detail.BloodPressureDetailActivity;
import com.dalnolio.patientkit.patientactivity.fingertap.FingerTapPatientActivity;
import com.dalnolio.patientkit.patientactivity.heartrate.HeartRatePatientActivity;
import com.dalnolio.patientkit.patientactivity.reactiontime.ReactionTimePatientActivity;
import com.dalnolio.patientkit.patientactivity.weight.WeightPatientActivity;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointF;
import java.util.Collections;
import java.util.Date;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The detail screens a chart opens through its patient activity list the saved values, one row each; a candle
 * chart's callout opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    @Test
    public void bloodPressureWeightFingerTapAndHeartRateDetailsShowTheirValues() throws Exception {
        // Blood pressure joins systolic/diastolic in mmHg with the heart rate in bpm. For heart
        // rate, only minimum and maximum appear, each followed by a modifier mark; meanAverage is
        // in the payload but not in the text.
        assertEquals("120/80 mmHg, 64 bpm", firstRow(new BloodPressurePatientActivity(),
                new JSONObject().put("systolic", "120").put("diastolic", "80").put("heartRate", 64), R.id.blood_pressure_content_textview));
        assertEquals("72.5 kg", firstRow(new WeightPatientActivity(), new JSONObject().put("weight", "72.5"), R.id.blood_pressure_content_textview));
        assertEquals("Left hand: 31 taps, right hand: 28 taps", firstRow(new FingerTapPatientActivity(),
                new JSONObject().put("leftHandTappingSize", 31).put("rightHandTappingSize", 28), R.id.blood_pressure_content_textview));
        assertEquals("60\u02C7/90\u02C6", firstRow(new HeartRatePatientActivity(),
                new JSONObject().put("minimum", "60").put("maximum", "90").put("meanAverage", "75"), R.id.blood_pressure_content_textview));
    }

    @Test
    public void reactionTimeDetailsShowTheSavedTime() throws Exception {
        // the collector saves the time as text, e.g. "0.42"
        Intent intent = new ReactionTimePatientActivity().newDetailsIntent(RuntimeEnvironment.getApplication(),
                Collections.singletonList(model(new JSONObject().put("timeInterval", "0.42"))));
        // The class comes from the intent's component, so Robolectric builds exactly the activity
        // the intent names, with the intent's extras.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        RecyclerView entries = activity.findViewById(R.id.reaction_time_dashboard_details_recycler_view);
        // measure(0, 0) is UNSPECIFIED in both directions. After layout, the main looper is idled
        // so pending adapter work runs before the first row is read.
        entries.measure(0, 0);
        entries.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reaction time: 0.42 s", ((TextView) entries.getChildAt(0).findViewById(R.id.text_timeline_title)).getText().toString());
    }

    @Test
    public void aBloodPressureCalloutTappedOpensTheDaysReadings() throws Exception {
        BloodPressurePatientActivity bloodPressure = new BloodPressurePatientActivity();
        Activity dashboard = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(dashboard).inflate(bloodPressure.dashboardCellLayoutId(), new FrameLayout(dashboard), false);
        DashboardCellViewHolder cell = bloodPressure.chartCellOf(view);
        cell.bindView(bloodPressure, null);
        // A single reading dated now, shown over one week, becomes the candle entry for today.
        cell.setNetworkModels(Collections.singletonList(model(new JSONObject().put("systolic", "120").put("diastolic", "80")
                .put("heartRate", 64))), new DashboardPeriod(DashboardPeriod.Period.OneWeek));

        // a tap selects today's candle (x 14, from 120 down to 80) and shows its callout; a tap on the callout opens the day
        MPKCandleStickChart chart = view.findViewById(R.id.candle_chart);
        chart.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 700, 300);
        // A y of 100 lies midway between 80 and 120, so after the left-axis transform converts the
        // point to pixels in place, the tap lands inside the candle body.
        float[] today = {14f, 100f};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(today);
        tap(chart, today[0], today[1]);
        // One draw pass renders the chart with the selected candle highlighted, before the
        // marker's offset is asked for.
        chart.draw(new Canvas(Bitmap.createBitmap(700, 300, Bitmap.Config.ARGB_8888)));
        // the callout is drawn by the selected candle's point, moved by its offset into the chart
        float[] callout = {14f, chart.getCandleData().getDataSets().get(0).getEntryForIndex(6).getY()};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(callout);
        MPPointF offset = chart.getMarker().getOffsetForDrawingAtPoint(callout[0], callout[1]);
        tap(chart, callout[0] + offset.x + 2, callout[1] + offset.y + 2);

        // The cell was inflated with the dashboard activity's context, so the detail intent is
        // recorded as started by that activity.
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(BloodPressureDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("120/80 mmHg, 64 bpm", firstRow(details, R.id.blood_pressure_content_textview));
    }

    /**
     * Dated now, so the reading belongs to today in any period that includes today.
     */
    private static GenericNetworkModel model(JSONObject payload) {
        GenericNetworkModel model = new GenericNetworkModel();
        model.setDate(new Date());
        model.setPayload(payload);
        return model;
    }

    private static String firstRow(PatientActivity patientActivity, JSONObject payload, int contentId) {
        return firstRow(patientActivity.newDetailsIntent(RuntimeEnvironment.getApplication(), Collections.singletonList(model(payload))), contentId);
    }

    /**
     * One model must give exactly one row; the text is then read from child 0 by the given view
     * id.
     */
    private static String firstRow(Intent intent, int contentId) {
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        RecyclerView entries = activity.findViewById(R.id.activity_entries_recyclerview);
        entries.measure(0, 0);
        entries.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, entries.getAdapter().getItemCount());
        return ((TextView) entries.getChildAt(0).findViewById(contentId)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends AppCompatActivity> activityClass(Intent intent) {
        try {
            // A class the intent names but that cannot be loaded fails the test as an
            // AssertionError rather than a checked exception.
            return (Class<? extends AppCompatActivity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

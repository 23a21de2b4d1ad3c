package com.dalnolio.patientkit.patientactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.bloodpressure.BloodPressurePatientActivity;
import com.dalnolio.patientkit.patientactivity.fingertap.FingerTapPatientActivity;
import com.dalnolio.patientkit.patientactivity.heartrate.HeartRatePatientActivity;
import com.dalnolio.patientkit.patientactivity.weight.WeightPatientActivity;
import java.util.Collections;
import java.util.Date;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail screens a chart opens through its patient activity list the saved values, one row each. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    @Test
    public void bloodPressureWeightFingerTapAndHeartRateDetailsShowTheirValues() throws Exception {
        assertEquals("120/80 mmHg, 64 bpm", firstRow(new BloodPressurePatientActivity(),
                new JSONObject().put("systolic", "120").put("diastolic", "80").put("heartRate", 64), R.id.blood_pressure_content_textview));
        assertEquals("72.5 kg", firstRow(new WeightPatientActivity(), new JSONObject().put("weight", "72.5"), R.id.blood_pressure_content_textview));
        assertEquals("Left hand: 31 taps, right hand: 28 taps", firstRow(new FingerTapPatientActivity(),
                new JSONObject().put("leftHandTappingSize", 31).put("rightHandTappingSize", 28), R.id.blood_pressure_content_textview));
        assertEquals("60\u02C7/90\u02C6", firstRow(new HeartRatePatientActivity(),
                new JSONObject().put("minimum", "60").put("maximum", "90").put("meanAverage", "75"), R.id.blood_pressure_content_textview));
    }

    private static String firstRow(PatientActivity patientActivity, JSONObject payload, int contentId) {
        GenericNetworkModel model = new GenericNetworkModel();
        model.setDate(new Date());
        model.setPayload(payload);
        Intent intent = patientActivity.newDetailsIntent(RuntimeEnvironment.getApplication(), Collections.singletonList(model));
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
            return (Class<? extends AppCompatActivity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

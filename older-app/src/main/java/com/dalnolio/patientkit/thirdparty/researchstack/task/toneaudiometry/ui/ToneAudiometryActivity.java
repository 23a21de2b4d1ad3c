/*
 * Builds the launch Intent for the tone audiometry task. newIntent asks ToneAudiometryTaskFactory
 * for an OrderedTask with identifier "ToneAudiometry", then stores that task in the Intent under
 * the key "ViewTaskActivity.ExtraTask", so callers never assemble the task themselves.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.toneaudiometry.ui;

import android.content.Intent;

import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.ToneAudiometryTaskFactory;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import java.util.ArrayList;

public class ToneAudiometryActivity extends ViewTaskActivity {

    static public Intent newIntent() {

        OrderedTask task = ToneAudiometryTaskFactory.toneAudiometryTask(
                PatientKitApplication.getApplicationInstance(),
                "ToneAudiometry",
                null,
                null,
                null,
                20L,
                new ArrayList<>());

        // The application context is used, so newIntent can be called without an Activity at hand.
        Intent intent = new Intent(PatientKitApplication.getApplicationInstance(), ToneAudiometryActivity.class);
        intent.putExtra("ViewTaskActivity.ExtraTask", task);

        return intent;
    }
}

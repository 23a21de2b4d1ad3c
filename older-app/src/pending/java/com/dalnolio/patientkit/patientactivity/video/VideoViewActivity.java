/*
 * Runs a video task built from a JSON description and steps through it with custom back
 * navigation. newIntent creates the ordered task via VideoTaskFactory and packs it into the
 * Intent; when the task ends, saveAndFinish finishes without setting a result. Returning from the
 * camera is signalled by the static CameraActivity.bBackPressed flag and rewinds the task by two
 * steps. The instruction step's request tag is captured on start so onDestroy can cancel that
 * request.
 */
package com.dalnolio.patientkit.patientactivity.video;

import android.content.Intent;

import com.google.common.collect.Lists;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import org.json.JSONObject;

public class VideoViewActivity extends ViewTaskActivity {
    private String mRequestTag;

    public static Intent newIntent(JSONObject contentJson) {
        OrderedTask task = VideoTaskFactory.createSteps(PatientKitApplication.getAppContext(),
                "Video",
                null,
                contentJson,
                Lists.newArrayList());

        Intent intent = new Intent(PatientKitApplication.getAppContext(), VideoViewActivity.class);
        intent.putExtra("ViewTaskActivity.ExtraTask", task);
        return intent;
    }

    @Override
    public void saveAndFinish()
    {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        GenericModelRestAPIHelper.cancelRequestByTag(mRequestTag);
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (CameraActivity.bBackPressed) {

            // The flag is cleared first so the two-step rewind happens only once per return from
            // the camera.
            CameraActivity.bBackPressed = false;
            // Going back from the camera skips two steps
            Step step = task.getStepBeforeStep(currentStep, taskResult);
            step = task.getStepBeforeStep(step, taskResult);

            // If either lookup runs off the start of the task, no step is shown and the current
            // one stays.
            if (step != null) {
                super.showStep(step);
            }

        }

    }

    @Override
    protected void onStart() {

        // The tag is copied before super.onStart only while the current step is the instruction
        // step; later steps leave it unchanged.
        if(currentStep.getIdentifier().equals("instruction")){
            mRequestTag = ((VideoInstructionStep)currentStep).mRequestTag;
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void showPreviousStep() {
        int current = task.getProgressOfCurrentStep(currentStep, null).getCurrent();
        // Back navigation is allowed only while progress is below 3; from then on the back request
        // is ignored.
        if (current < 3) {
            super.showPreviousStep();
        }
    }

    @Override
    protected void showNextStep() {

        int current = task.getProgressOfCurrentStep(currentStep, null).getCurrent();
        // Moving on from progress position 2 hides the up arrow, matching the blocked back
        // navigation from position 3 onward.
        if (current == 2 )
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        super.showNextStep();
    }
}

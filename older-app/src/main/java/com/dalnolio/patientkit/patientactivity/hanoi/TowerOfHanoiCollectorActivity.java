/*
 * Runs the Tower of Hanoi task inside the shared task screen. newIntent builds the ordered task
 * from string resources and passes it over as an Intent extra. When the task ends, saveAndFinish
 * returns the inherited task result to the caller with RESULT_OK and then turns it into a network
 * model whose payload holds the number of moves.
 */
package com.dalnolio.patientkit.patientactivity.hanoi;

import android.app.Activity;
import android.content.Intent;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.thirdparty.researchstack.model.towerOfHanoi.TowerOfHanoiResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.factory.TowerOfHanoiTaskFactory;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TowerOfHanoiCollectorActivity extends ViewTaskActivity {

    /**
     * TowerOfHanoiPatientActivity passes its IDENTIFIER here, which is the same key that
     * translateTaskResult later looks up.
     */
    public static Intent newIntent(String identifier) {
        String taskTitle = PatientKitApplication.getAppContext().getString(R.string.MPK_TOWER_OF_HANOI_TASK_TITLE);
        String taskIntendedUseDescription = PatientKitApplication.getAppContext().getString(R.string.MPK_TOWER_OF_HANOI_TASK_INTENDED_GOAL_DESCRIPTION);
        String taskActionLabel = PatientKitApplication.getAppContext().getString(R.string.MPK_TOWER_OF_HANOI_TASK_INTENDED_GOAL_DESCRIPTION);
        OrderedTask task = TowerOfHanoiTaskFactory.towerOfHanoiCheckTask(
                PatientKitApplication.getAppContext(),
                identifier,
                taskTitle,
                taskIntendedUseDescription,
                taskActionLabel,
                new ArrayList<>());

        Intent result = new Intent(PatientKitApplication.getAppContext(), TowerOfHanoiCollectorActivity.class);
        result.putExtra("ViewTaskActivity.ExtraTask", task);
        return result;
    }

    /**
     * Looks up the step result and then the inner result under the same identifier. If either is
     * absent, a NullPointerException follows, and an inner result of another type causes a
     * ClassCastException. For a game finished in 7 moves, the payload is {step_count: 7}, dated at
     * the result's start date. A JSONException leaves the list empty.
     */
    private List<GenericNetworkModel> translateTaskResult(TaskResult tappingResult) {
        List<GenericNetworkModel> models = new ArrayList<>();

        StepResult towerResult = tappingResult.getResults().get(TowerOfHanoiPatientActivity.IDENTIFIER);
        TowerOfHanoiResult towerOfHanoiResult = (TowerOfHanoiResult) towerResult.getResults().get(TowerOfHanoiPatientActivity.IDENTIFIER);
        List<TowerOfHanoiResult.TowerOfHanoiMove> moves = towerOfHanoiResult.getMoves();

        JSONObject payload = new JSONObject();
        try {
            payload.put(TowerOfHanoiPatientActivity.STEP_COUNT_ATTRIBUTE, moves.size());
            models.add(new GenericNetworkModel(towerOfHanoiResult.getStartDate(), payload));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return models;
    }


    @Override
    public void saveAndFinish()
    {
        // The result is set only after the base class has saved, and the same taskResult is handed
        // back in the extra.
        super.saveAndFinish();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ViewTaskActivity.ExtraTaskResult", taskResult);

        this.setResult(Activity.RESULT_OK, resultIntent);

        translateTaskResult(taskResult);
    }
}

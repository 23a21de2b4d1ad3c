/*
 * Static helper that builds the completion step the task factories end with.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;

/**
 * Steps the task factories share.
 */
public class TaskFactory
{
    /**
     * Every completion step uses this identifier, so its result is found under "conclusion" in any
     * task.
     */
    public static final String CONCLUSION_STEP_IDENTIFIER = "conclusion";

    private TaskFactory()
    {
    }

    /**
     * The last step of a task: says the activity is done.
     */
    public static InstructionStep makeCompletionStep(Context context)
    {
        InstructionStep step = new InstructionStep(CONCLUSION_STEP_IDENTIFIER,
                context.getString(R.string.mpk_rsb_task_complete_title),
                context.getString(R.string.mpk_rsb_task_complete_text));
        // The next button shows the done text, since this is the last step.
        step.setNextButtonString(context.getString(R.string.mpk_rsb_task_complete_done));
        return step;
    }
}

/*
 * Receives a task's outcome; BaseTask.run calls at most one method per run.
 */
package com.welrira.research;

public abstract class Callback<CallbackValue extends TaskOutput> {
    public abstract void onResult(CallbackValue value);

    public abstract void onError(FailedResult failedResult);
}

/*
 * Base for the recorders an active step runs. Each recorder gets an identifier, its step and an
 * output directory at construction, is driven by start(Context) and stop(), and reports its
 * outcome through an optional listener. Subclasses call onRecorderCompleted or onRecorderFailed,
 * and the listener must be set before then or the report is dropped.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder;

import android.content.Context;

import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.io.File;

/**
 * Collects data while an active step runs and reports a result (or a failure) to its listener.
 */
public abstract class Recorder
{
    private String identifier;
    private Step step;
    private File outputDirectory;
    /**
     * Null until setRecorderListener is called; both report methods check for it and do nothing
     * without one.
     */
    private RecorderListener recorderListener;

    public Recorder(String identifier, Step step, File outputDirectory)
    {
        this.identifier = identifier;
        this.step = step;
        this.outputDirectory = outputDirectory;
    }

    public abstract void start(Context context);

    public abstract void stop();

    public String getIdentifier()
    {
        return identifier;
    }

    public Step getStep()
    {
        return step;
    }

    public File getOutputDirectory()
    {
        return outputDirectory;
    }

    public RecorderListener getRecorderListener()
    {
        return recorderListener;
    }

    public void setRecorderListener(RecorderListener recorderListener)
    {
        this.recorderListener = recorderListener;
    }

    protected void onRecorderCompleted(Result result)
    {
        if (recorderListener != null)
        {
            recorderListener.onComplete(this, result);
        }
    }

    /**
     * Wraps the message in a plain Throwable, so listeners always receive a Throwable even though
     * subclasses pass only text.
     */
    protected void onRecorderFailed(String error)
    {
        if (recorderListener != null)
        {
            recorderListener.onFail(this, new Throwable(error));
        }
    }

    public interface RecorderListener
    {
        void onComplete(Recorder recorder, Result result);

        void onFail(Recorder recorder, Throwable error);
    }
}

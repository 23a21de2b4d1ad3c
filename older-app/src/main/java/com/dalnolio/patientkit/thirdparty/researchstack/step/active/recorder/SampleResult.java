package com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder;

import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;

import java.io.File;

/**
 * What a sensor recorder took: the number of samples and the file they were written to.
 */
public class SampleResult extends Result
{
    private int sampleCount;
    private File file;

    public SampleResult(String identifier, int sampleCount, File file)
    {
        super(identifier);
        this.sampleCount = sampleCount;
        this.file = file;
    }

    public int getSampleCount()
    {
        return sampleCount;
    }

    public File getFile()
    {
        return file;
    }
}

/*
 * Result holding a sample count and the output file's path, for recorders that write their samples
 * to a file.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder;

import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;

import java.io.File;

/**
 * What a sensor recorder took: the number of samples and the path of the file they were written to.
 */
public class SampleResult extends Result
{
    private int sampleCount;
    private String file;

    public SampleResult(String identifier, int sampleCount, File file)
    {
        super(identifier);
        this.sampleCount = sampleCount;
        // Only the path string is kept, not the File; a null file gives a null path, so getFile
        // may return null.
        this.file = file == null ? null : file.getPath();
    }

    public int getSampleCount()
    {
        return sampleCount;
    }

    public String getFile()
    {
        return file;
    }
}

/*
 * Base for recorders fed by device sensors. start gets the sensor service, fixes the output file
 * and registers this listener for each sensor type the subclass picks. stop unregisters and calls
 * writeJsonData once per recording. writeToFile appends text to the output file and reports I/O
 * errors as a recorder failure. The recording flag ties each flush to an earlier start.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A recorder that listens to device sensors at a frequency (Hz) and appends its samples to a file
 * in the output directory, when one is given.
 */
public abstract class SensorRecorder extends Recorder implements SensorEventListener
{
    private double frequency;
    private SensorManager sensorManager;
    private boolean recording;
    private File outputFile;

    public SensorRecorder(double frequency, String identifier, Step step, File outputDirectory)
    {
        super(identifier, step, outputDirectory);
        this.frequency = frequency;
    }

    /**
     * The sensor types to listen to, from the sensors the device has.
     */
    protected abstract List<Integer> getSensorTypeList(List<Sensor> availableSensors);

    /**
     * Writes what was gathered since the last call.
     */
    protected abstract void writeJsonData();

    @Override
    public void start(Context context)
    {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no output directory, outputFile stays null and writeToFile drops everything.
        if (getOutputDirectory() != null)
        {
            outputFile = new File(getOutputDirectory(), getIdentifier() + ".json");
        }
        // Set before the sensor check, so stop still flushes once even when the device gives no
        // sensor service.
        recording = true;
        if (sensorManager == null)
        {
            return;
        }
        // Converts Hz to a period in microseconds, e.g. 100 Hz gives 1000000 / 100 = 10000; the
        // cast truncates, so 300 Hz gives 3333.
        int periodUs = frequency > 0 ? (int) (1000000 / frequency) : SensorManager.SENSOR_DELAY_NORMAL;
        List<Sensor> available = sensorManager.getSensorList(Sensor.TYPE_ALL);
        // A null sensor list becomes an empty one so subclasses always get a list; types the
        // device lacks are skipped below.
        for (Integer type : getSensorTypeList(available == null ? new ArrayList<>() : available))
        {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null)
            {
                sensorManager.registerListener(this, sensor, periodUs);
            }
        }
    }

    @Override
    public void stop()
    {
        if (sensorManager != null)
        {
            sensorManager.unregisterListener(this);
        }
        // Guarded so that a second stop, or a stop without a start, does not flush again.
        if (recording)
        {
            writeJsonData();
        }
        recording = false;
    }

    public boolean isRecording()
    {
        return recording;
    }

    protected File getOutputFile()
    {
        return outputFile;
    }

    protected void writeToFile(String data)
    {
        if (outputFile == null)
        {
            return;
        }
        // Append mode: each flush adds to the end of the file instead of replacing it.
        try (FileWriter writer = new FileWriter(outputFile, true))
        {
            writer.write(data);
        }
        catch (IOException e)
        {
            onRecorderFailed(e.getMessage());
        }
    }
}

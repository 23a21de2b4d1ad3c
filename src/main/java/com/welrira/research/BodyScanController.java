/*
 * Bridges the scan engine to the app. Each progress, completion, result and failure event is
 * forwarded to the optional app listener, which lets the calculator report through asCallback. The
 * constructor creates a fresh ScanProgress and a FrameRouter that gets this controller in all
 * three roles. It then loads the TensorFlow Lite interpreter and turns a ModelLoadException into a
 * BviError. release() drops the router and every reference it holds, after which the forwarding
 * methods do nothing.
 */
package com.welrira.research;

import android.content.Context;

import com.welrira.research.bvilibrary.data_objects.BviBodyCompositionResults;
import com.welrira.research.bvilibrary.data_objects.BviUserData;
import com.welrira.research.bvilibrary.exceptions.BviError;
import com.welrira.research.bvilibrary.interfaces.BviBodyScanInterface;

import org.tensorflow.lite.Interpreter;

public class BodyScanController implements BviBodyScanInterface, EngineConfig, VideoProcessor {
    public FrameRouter processor;
    public BviUserData userData;
    public BviBodyScanInterface listener;
    public Interpreter interpreter;
    public Context context;
    public ScanProgress scanProgress;

    public BodyScanController(BviUserData data, BviBodyScanInterface listener, Context context) throws BviError {
        this.userData = data;
        this.listener = listener;
        this.context = context;
        scanProgress = new ScanProgress();
        // The ScanProgress must exist before the router is built, because the router receives this
        // controller.
        processor = new FrameRouter(this, this, this);
        try {
            this.interpreter = ImageUtils.loadInterpreter(context);
        } catch (ModelLoadException e) {
            throw new BviError("Failed to load model, please ensure that you have set the correct compression flags in your apps build.gradle file");
        }
    }

    @Override
    public void progressUpdated(int progressPercent) {
        // Reading the field once means the null check and the call see the same reference, even if
        // release() clears it in between.
        BviBodyScanInterface listener = this.listener;
        if(listener != null) {
            listener.progressUpdated(progressPercent);
        }
    }

    @Override
    public void frontBodyScanCompleted() {
        BviBodyScanInterface listener = this.listener;
        if(listener != null) {
            listener.frontBodyScanCompleted();
        }
    }

    @Override
    public void sideBodyScanCompleted() {
        BviBodyScanInterface listener = this.listener;
        if(listener != null) {
            listener.sideBodyScanCompleted();
        }
    }

    @Override
    public void bviResultsCalculated(BviBodyCompositionResults bodyCompositionResults) {
        BviBodyScanInterface listener = this.listener;
        if(listener != null) {
            listener.bviResultsCalculated(bodyCompositionResults);
        }
    }

    @Override
    public void frameFailed(Integer frameNumber) {
        BviBodyScanInterface listener = this.listener;
        if(listener != null) {
            listener.frameFailed(frameNumber);
        }
    }

    /**
     * Returns this same instance as the callback; no wrapper is made.
     */
    public BodyScanController asCallback() {
        return this;
    }

    /**
     * Synchronized, so the router is released and nulled only once even if two threads call this
     * method.
     */
    public synchronized void release() {
        if(processor != null) {
            processor.release();
            processor = null;
        }

        this.userData = null;
        this.listener = null;
        this.context = null;
        this.interpreter = null;
        this.scanProgress = null;
    }


}

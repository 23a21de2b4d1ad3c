/*
 * One instance can be reused: each setProgress call records the bar and its start value, then
 * restarts this animation on that bar.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities.widgets;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Moves a progress bar from its current progress to a new one over the given duration.
 */
public class ProgressBarAnimation extends Animation {

    private ProgressBar progressBar;
    private float from;
    private float to;

    public ProgressBarAnimation(long duration) {
        setDuration(duration);
    }

    public void setProgress(ProgressBar progressBar, int progress) {
        this.progressBar = progressBar;
        this.from = progressBar.getProgress();
        this.to = progress;
        // Clears any animation still running on the bar before this one starts.
        progressBar.clearAnimation();
        progressBar.startAnimation(this);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Progress moves linearly with the interpolated time: from 20 to 80 at 0.5 gives 50, and
        // the cast drops fractions.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}

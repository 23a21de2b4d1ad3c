/*
 * Base activity with one progress bar created on first use. The first displayLoadingBar adds it,
 * centred, on top of the content frame. Later calls only show it and raise it above other views.
 * hideLoadingBar hides it but does not remove it.
 */
package com.dalnolio.patientkit.common;

import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Common parent of the patient kit's screens.
 */
public class PatientKitActivity extends AppCompatActivity {

    private ProgressBar loadingBar;

    /**
     * Shows a spinning progress bar over the middle of the screen until hideLoadingBar.
     */
    public void displayLoadingBar() {
        // Creating the bar once means repeated calls never stack several bars in the content
        // frame.
        if (loadingBar == null) {
            loadingBar = new ProgressBar(this);
            FrameLayout content = findViewById(android.R.id.content);
            content.addView(loadingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingBar.setVisibility(View.VISIBLE);
        // Keeps the bar above any views added to the content after it.
        loadingBar.bringToFront();
    }

    public void hideLoadingBar() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }
}

package com.dalnolio.patientkit.common.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitFragment;
import com.dalnolio.patientkit.common.style.RoundedRectTextButton;
import com.dalnolio.patientkit.common.style.Skin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateful fragment is a generic solution for displaying a loading state or an error message
 * and prompting the user to try again.
 */

public abstract class StatefulFragment extends PatientKitFragment {

    public enum State {
        CONTENT,
        ERROR,
        LOADING
    }

    // Overlaid on top of whatever layout is already setup on the view.
    private LinearLayout mContainerLayout;
    
    /**
     * This is inflated with a null parent, so its layout params are set when it is added to the
     * container.
     */
    private LinearLayout mStatefulLayout;

    private List<View> mChildViews; // Child views added to the layout.

    private State mState;

    // Widgets.
    private TextView mErrorTitleTextView;
    private TextView mErrorDetailsTextView;
    private ProgressBar mProgressBar;
    private RoundedRectTextButton mTryAgainButton;

    // Error handling variables.
    private String mErrorTitle;
    private String mErrorDetails;

    /**
     * Set up the fragment but adding a stateful layout on top of the other child views.
     * @param view container whose existing children make up the content
     */
    public void setupFragment(LinearLayout view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContainerLayout = view;

        // Add appropriately coloured fragments.
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mStatefulLayout = (LinearLayout) layoutInflater.inflate(R.layout.mpk_common_stateful_fragment_layout, null);

        // Get references to widgets.
        mErrorTitleTextView = mStatefulLayout.findViewById(R.id.stateful_title_text_view);
        mErrorDetailsTextView = mStatefulLayout.findViewById(R.id.stateful_details_text_view);
        mProgressBar = mStatefulLayout.findViewById(R.id.stateful_progress_bar);

        // Try again button click event.
        mTryAgainButton = mStatefulLayout.findViewById(R.id.stateful_try_again_button);
        mTryAgainButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                tryAgainButtonClicked();
            }
        });

        // Add the child views that were already setup, so they can be hidden when handling error.
        ArrayList<View> childViews = new ArrayList<View>();
        // Only the children present at setup time are captured. Views added later are not hidden
        // or shown by setState.
        for (int i = 0; i < mContainerLayout.getChildCount(); i++) {
            childViews.add(mContainerLayout.getChildAt(i));
        }
        mChildViews = childViews;

        // Add the stateful layout after the existing child views.
        mContainerLayout.addView(mStatefulLayout);

        setupAppearance();
    }

    public void setupAppearance() {

        // Set the colours based on the skin.
        mErrorTitleTextView.setTextColor(Skin.getInstance().color("defaultPrimaryTextColorKey"));
        mErrorDetailsTextView.setTextColor(Skin.getInstance().color("defaultCaptionTextColorKey"));

        int primaryColorKey = Skin.getInstance().color("defaultPrimaryColorKey");
        // Before API 21 the drawable is tinted through DrawableCompat wrapping. From API 21 a
        // colour filter is applied directly.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable drawable = DrawableCompat.wrap(mProgressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, primaryColorKey);
            mProgressBar.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        } else {
            mProgressBar.getIndeterminateDrawable().setColorFilter(primaryColorKey, PorterDuff.Mode.SRC_IN);
        }

        mTryAgainButton.setTintColor(primaryColorKey, false);
    }

    /**
     * Hide all the views.
     */
    public void hideViews() {

        // This hides both the overlay and the captured content, so every state starts from nothing
        // visible.
        mStatefulLayout.setVisibility(View.GONE);

        mErrorTitleTextView.setVisibility(View.GONE);
        mErrorDetailsTextView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTryAgainButton.setVisibility(View.GONE);

        for (View childView : mChildViews) {
            childView.setVisibility(View.GONE);
        }
    }

    /**
     * Set title for error message.
     * @param errorTitle - simple title
     */
    public void setErrorTitle(String errorTitle) {
        mErrorTitle = errorTitle;
    }

    /**
     * Set details of the error message (potentially more lengthy than the title).
     * @param errorDetails text shown below the title
     */
    public void setErrorDetails(String errorDetails) {
        mErrorDetails = errorDetails;
    }

    /**
     * Set state of appearance of view (show/hide child views depending).
     * @param state to set
     */
    public void setState(State state) {

        // setupFragment must have run first, or the layout fields are still null.
        mState = state;

        // Hide all the views.
        hideViews();

        switch (state) {

            case CONTENT:
                // Show all the child views.
                mContainerLayout.setGravity(Gravity.NO_GRAVITY);
                for (View childView : mChildViews) {
                    childView.setVisibility(View.VISIBLE);
                }
                break;

            case ERROR:
                mStatefulLayout.setVisibility(View.VISIBLE);
                mErrorTitleTextView.setVisibility(View.VISIBLE);
                mContainerLayout.setGravity(Gravity.CENTER);
                // A null title or null details keeps the text that was shown before, such as the
                // layout default or an earlier error.
                if (mErrorTitle != null) {
                    mErrorTitleTextView.setText(mErrorTitle);
                }
                mErrorDetailsTextView.setVisibility(View.VISIBLE);
                if (mErrorDetails != null) {
                    mErrorDetailsTextView.setText(mErrorDetails);
                }
                mTryAgainButton.setVisibility(View.VISIBLE);
                break;

            case LOADING:
                // Loading shows only the spinner. The error texts and the try again button stay
                // hidden.
                mContainerLayout.setGravity(Gravity.CENTER);
                mStatefulLayout.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onDetach() {
        super.onDetach();
    }

    /**
     * Overridden by subclass.
     */
    public void tryAgainButtonClicked() {
        // Do nothing
    }
}

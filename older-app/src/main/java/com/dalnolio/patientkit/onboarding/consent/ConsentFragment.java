/*
 * Loads the consent configuration and then launches ConsentPreviewActivity with the loaded
 * ConsentModel, waiting for its result. The host activity must implement DataAdapter for the
 * network call and OnEventListener for the outcome; onAttach enforces this. StatefulFragment state
 * drives the screen: LOADING while the fetch runs and ERROR with details on failure, and its
 * try-again button reruns the same fetch. The preview's result code is turned into either a
 * consent-given event or a consent-rejected event for the host.
 */
package com.dalnolio.patientkit.onboarding.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.StatefulFragment;

/**
 * Consent fragment.
 * In this fragment we load consent model and if success, navigate to ConsentPreviewActivity.
 * We pass consent model by this navigation.
 */
public class ConsentFragment extends StatefulFragment {

    /**
     * Identifies the preview launch in onActivityResult; any other request code is ignored.
     */
    private static final int REQUEST_CODE = 123;

    private LinearLayout mContainterView;

    private DataAdapter dataAdapter;
    private OnEventListener onEventListener;

    public static ConsentFragment newInstance() {
        return new ConsentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mpk_consent_fragment, container, false);

        // Setup and the first load run only when the inflated root is a LinearLayout; with any
        // other root, the view is returned bare and no fetch starts.
        if (view instanceof LinearLayout) {
            mContainterView = (LinearLayout) view;
            mContainterView.setBackgroundColor(Skin.getInstance().color("defaultBackgroundColorKey"));
            setupFragment(mContainterView, inflater, container, savedInstanceState);
            // Views start hidden, and loadData then puts the fragment into LOADING.
            hideViews();

            loadData();
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast at attach time, so later calls through dataAdapter and onEventListener can
        // assume both are present.
        if (!(context instanceof DataAdapter) || !(context instanceof OnEventListener)) {
            throw new RuntimeException(context.toString() + " must implement DataAdapter and OnEventListener");
        }

        dataAdapter = (DataAdapter) context;
        onEventListener = (OnEventListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity references so the fragment holds no detached host.
        dataAdapter = null;
        onEventListener = null;
    }

    /**
     * Sets LOADING, then asks the host for the configuration; the callback either leaves for the
     * preview screen or shows the error state.
     */
    private void loadData() {
        setState(State.LOADING);
        dataAdapter.getConsentConfiguration(new FutureCallback<ConsentModel>() {
            @Override
            public void onSuccess(@javax.annotation.Nullable ConsentModel consentModel) {
                // The loaded model goes straight into the preview intent; the fragment keeps no
                // copy of it.
                Intent intent = ConsentPreviewActivity.newIntent(getContext(), consentModel);
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onFailure(Throwable t) {
                // The error text is set before the state switches to ERROR.
                setErrorDetails(t.getLocalizedMessage());
                setState(State.ERROR);
            }
        });
    }

    /**
     * Retry goes back through loadData, so it sets LOADING again and makes a new host request.
     */
    @Override
    public void tryAgainButtonClicked() {
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE:
                // Only RESULT_OK counts as consent; any other result code, such as a cancel from
                // leaving the preview, is reported as rejection.
                if (resultCode == Activity.RESULT_OK)
                    onEventListener.onConsentGiven();
                else
                    onEventListener.onConsentRejected();

                break;
        }
    }

    /**
     * An adapter to connect fragment to network services.
     */
    public interface DataAdapter {

        /**
         * Method to load the latest consent configuration.
         *
         * @param getConsentCallback {@link FutureCallback} for getting consent
         */
        void getConsentConfiguration(FutureCallback<ConsentModel> getConsentCallback);
    }

    /**
     * The listener to trigger events from {@link ConsentFragment}.
     */
    public interface OnEventListener {

        /**
         * Called when consent is given.
         */
        void onConsentGiven();

        /**
         * Called when consent is rejected.
         */
        void onConsentRejected();

    }
}

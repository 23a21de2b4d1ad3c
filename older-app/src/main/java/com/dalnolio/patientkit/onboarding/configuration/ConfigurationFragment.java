/*
 * Runs the onboarding configuration load as a chain of three asynchronous requests and shows
 * loading, error or content states through StatefulFragment. The host activity performs the
 * requests through ConfigurationDataCallback. Each successful step stores its result and starts
 * the next: the configuration session goes to ConfigurationSessionManager, then the default
 * symptoms, then the ProfileV2 model into a SharedPreferences repository. The last step tells the
 * host through OnEventListener. Any failure logs the stack trace, shows the error text and waits
 * for the try-again button, which restarts the chain from the first request.
 */
package com.dalnolio.patientkit.onboarding.configuration;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.StatefulFragment;
import com.dalnolio.patientkit.common.util.ThrowableUtil;
import com.dalnolio.patientkit.configuration.ConfigurationSessionManager;
import com.dalnolio.patientkit.patientactivity.PatientActivityManager;
import com.dalnolio.patientkit.profile.ProfileV2Model;
import com.dalnolio.patientkit.profile.repository.ProfileRepository;
import com.dalnolio.patientkit.profile.repository.SharedPreferencesProfileRepository;

import java.util.List;

public class ConfigurationFragment extends StatefulFragment {

    private LinearLayout mContainerView;
    /**
     * Both listeners point at the host activity. They are set in onAttach and cleared in onDetach.
     */
    private ConfigurationDataCallback mConfigurationDataCallback;
    private OnEventListener mEventListener;
    protected ConfigurationSessionManager configurationSessionManager;
    protected PatientActivityManager patientActivityManager;

    private ProfileRepository profileRepository;

    public ConfigurationFragment() {

    }

    public static ConfigurationFragment newInstance() {
        return new ConfigurationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() already returns the host here because onAttach runs before onCreate.
        profileRepository = new SharedPreferencesProfileRepository(getActivity());
        configurationSessionManager = PatientKitApplication.getConfigurationSessionManager();
        patientActivityManager = PatientKitApplication.getPatientActivityManager();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mpk_configuration_fragment, container, false);

        // Setup and loading happen only when the inflated root is a LinearLayout. Otherwise the
        // view is returned without starting any request.
        if (view instanceof LinearLayout) {
            mContainerView = (LinearLayout) view;
            mContainerView.setBackgroundColor(Skin.getInstance().color("defaultBackgroundColorKey"));
            setupFragment(mContainerView, inflater, container, savedInstanceState);
            hideViews();
            loadData();
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both interfaces are required together. A host implementing only one fails with a
        // RuntimeException as soon as the fragment attaches.
        if (context instanceof ConfigurationDataCallback && context instanceof OnEventListener) {
            mConfigurationDataCallback = (ConfigurationDataCallback) context;
            mEventListener = (OnEventListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ConfigurationFragment$ConfigurationDataCallback and ConfigurationFragment$OnEventListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mConfigurationDataCallback = null;
        mEventListener = null;
    }

    private void loadData() {
        // Every run of the chain, retries included, starts with LOADING and the configuration
        // request, so a retry refetches all three results.
        setState(State.LOADING);
        mConfigurationDataCallback.getConfiguration(new FutureCallback<ConfigurationSession>() {
            @Override
            public void onSuccess(@Nullable ConfigurationSession config) {
                configurationFetched(config);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("app_configuration_", ThrowableUtil.getStackTrackString(t));
                // getLocalizedMessage can be null for a throwable built without a message, and
                // that null is passed on as the error details.
                String errorString = t.getLocalizedMessage();
                configurationFailed(errorString);
            }
        });
    }

    @Override
    public void tryAgainButtonClicked() {
        loadData();
    }

    @UiThread
    private void configurationFailed(final String message) {
        setErrorTitle(getResources().getString(R.string.MPK_CONFIGURATION_FAILED_TITLE));
        setErrorDetails(message);
        setState(State.ERROR);
    }

    @UiThread
    private void configurationFetched(final ConfigurationSession config) {
        // A null configuration is only logged. The chain still moves on to default symptoms, with
        // nothing saved for this step.
        if (config != null) {
            this.configurationSessionManager.saveConfigurationSession(config);
            // Runs only after the new session has been saved, and only in the non-null branch.
            this.patientActivityManager.configurePatientActivities();

        } else {
            Log.e("app_configuration_", "Configuration is null");
        }
        loadDefaultSymptoms();
    }

    private void loadDefaultSymptoms() {
        mConfigurationDataCallback.getDefaultSymptom(new FutureCallback<List<String>>() {
            @Override
            public void onSuccess(@Nullable List<String> defaultSymptoms) {
                defaultSymptomFetched(defaultSymptoms);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("app_configuration_", ThrowableUtil.getStackTrackString(t));
                // A failure in the first step resets nothing, but a failure here resets the
                // configuration saved by configurationFetched before showing the error.
                configurationSessionManager.resetConfiguration();
                String errorString = t.getLocalizedMessage();
                configurationFailed(errorString);
            }
        });
    }

    @UiThread
    private void defaultSymptomFetched(final List<String> defaultSymptoms) {
        // CONTENT is set before the profile request is sent, so the profile load runs without a
        // loading state. Its failure switches to ERROR again.
        setState(State.CONTENT);
        if (defaultSymptoms != null) {
            this.configurationSessionManager.saveDefaultSymptoms(defaultSymptoms);
        } else {
            Log.e("app_configuration_", "defaultSymptoms is null");
        }
        loadProfileV2();
    }

    private void loadProfileV2() {
        mConfigurationDataCallback.getProfileV2(new FutureCallback<ProfileV2Model>() {
            @Override
            public void onSuccess(@Nullable ProfileV2Model profile) {
                profileV2Fetched(profile);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("app_configuration_", ThrowableUtil.getStackTrackString(t));
                // As with default symptoms, a profile failure resets the saved configuration
                // before the error is shown.
                configurationSessionManager.resetConfiguration();
                String errorString = t.getLocalizedMessage();
                configurationFailed(errorString);
            }
        });
    }


    @UiThread
    private void profileV2Fetched(final ProfileV2Model profile) {
        setState(State.CONTENT);
        if (profile != null) {
            // A null profile is logged and skipped, yet success is still reported to the host
            // below.
            profileRepository.setProfileV2Model(profile);
        } else {
            Log.e("app_configuration_", "ProfileV2 is null");
        }

        // End of the chain. It is reached only after all three requests have called onSuccess,
        // whatever null results they delivered.
        mEventListener.onConfigurationSuccess();
    }

    /**
     * Implemented by the host to learn that the whole chain has finished.
     */
    public interface OnEventListener {
        void onConfigurationSuccess();
    }

    /**
     * Implemented by the host to run each request. For the chain to move on, each method has to
     * call onSuccess or onFailure on the callback it is given.
     */
    public interface ConfigurationDataCallback {
        void getConfiguration(FutureCallback<ConfigurationSession> callback);

        void getDefaultSymptom(FutureCallback<List<String>> callback);

        void getProfileV2(FutureCallback<ProfileV2Model> callback);
    }
}

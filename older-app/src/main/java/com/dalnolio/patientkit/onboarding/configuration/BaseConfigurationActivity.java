/*
 * Hosts the onboarding configuration screen: it applies a full-screen theme, places a
 * ConfigurationFragment in its container and serves that fragment's three data requests through
 * UserRestAPIHelper, using the session owner's user identifier. The fragment reaches this activity
 * through its onAttach check, so the activity implements both fragment interfaces. Subclasses may
 * override onConfigurationSuccess to act when the request chain ends. While started, the activity
 * listens on the default EventBus for a logout message and then closes its task's activities.
 */
package com.dalnolio.patientkit.onboarding.configuration;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.UserRestAPIHelper;
import com.dalnolio.patientkit.common.util.ActivityUtil;
import com.dalnolio.patientkit.profile.ProfileV2Model;

import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseConfigurationActivity extends AppCompatActivity implements ConfigurationFragment.ConfigurationDataCallback, ConfigurationFragment.OnEventListener {

    private static final String CONFIGURATION_FRAGMENT = "ConfigurationFragment";

    private View mContent;
    /**
     * Tag of the latest request started by any of the three getters. Each getter overwrites it,
     * and onDestroy cancels the request it names. It is still null if no getter has run.
     */
    private String mRequestTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so that the inflated layout is built with its
        // attributes.
        setTheme(R.style.MPK_Theme_PatientKitBase_FullScreen);
        setContentView(R.layout.mpk_configuration_activity);

        mContent = findViewById(R.id.configuration_fragment_container);

        // The fragment starts its configuration load from onCreateView, so the getters below are
        // first called once it is placed here.
        ActivityUtil.replaceFragment(this, R.id.configuration_fragment_container,
                ConfigurationFragment.newInstance(), CONFIGURATION_FRAGMENT);
        Log.v("app_configuration_", "onCreate");
    }

    @Override
    protected void onDestroy() {
        // The request is cancelled before super.onDestroy, so its callback is not left pointing
        // into a destroyed screen.
        UserRestAPIHelper.cancelRequestByTag(mRequestTag);
        Log.v("app_configuration_", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void getConfiguration(final FutureCallback<ConfigurationSession> callback) {
        String userIdentifier = PatientKitApplication.getSessionOwnerUser().getUserIdentifier();
        Log.v("app_configuration_", "getConfiguration for userId [" + userIdentifier + "]");
        // The anonymous callback only forwards both outcomes. The other two getters pass the
        // caller's callback straight through.
        mRequestTag = UserRestAPIHelper.getConfiguration(userIdentifier, new FutureCallback<ConfigurationSession>() {
            @Override
            public void onSuccess(@Nullable ConfigurationSession configurationSession) {
                callback.onSuccess(configurationSession);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    @Override
    public void getDefaultSymptom(final FutureCallback<List<String>> callback) {
        String userIdentifier = PatientKitApplication.getSessionOwnerUser().getUserIdentifier();
        Log.v("app_configuration_", "getDefaultSymptom for userId [" + userIdentifier + "]");
        mRequestTag = UserRestAPIHelper.getDefaultSymptom(userIdentifier, callback);
    }

    @Override
    public void getProfileV2(final FutureCallback<ProfileV2Model> callback) {
        String userIdentifier = PatientKitApplication.getSessionOwnerUser().getUserIdentifier();
        Log.v("app_configuration_", "getProfileV2 for userId [" + userIdentifier + "]");
        mRequestTag = UserRestAPIHelper.getProfileV2(userIdentifier, callback);
    }

    @Override
    public void onConfigurationSuccess() {
        // override if you need to know
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so a logout posted while the activity is
        // stopped is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. finishAffinity closes this activity and the activities below
     * it in the task that share its affinity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PatientKitApplication.LogoutMessage event) {
        finishAffinity();
    }
}

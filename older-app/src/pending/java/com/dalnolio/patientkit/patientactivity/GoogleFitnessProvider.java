/*
 * Keeps one process-wide Google Fit client that reads activity data and records step counts, and
 * runs its sign-in flow. init must run first with a hosting activity: it builds the client once
 * and keeps a weak reference to the latest activity. connect starts the connection. On success a
 * ConnectedMessage is posted on the default EventBus and step-count recording is subscribed. When
 * sign-in is required, the failure listener launches Google's resolution screen, and the host must
 * forward its activity result to applyActivityResult, which clears the in-progress flag and
 * reconnects.
 */
package com.dalnolio.patientkit.patientactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataType;
import com.dalnolio.patientkit.common.Log;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class GoogleFitnessProvider {
    /**
     * Null until the first init; connect checks for that, while applyActivityResult expects it to
     * be set.
     */
    private GoogleApiClient mGoogleClient;

    /**
     * Request code passed to startResolutionForResult; applyActivityResult acts only on results
     * that carry it.
     */
    private static final int REQUEST_OAUTH = 1;
    /**
     * True from launching the sign-in screen until its result reaches applyActivityResult; it
     * keeps a second resolution from starting in between.
     */
    private boolean mAuthInProgress = false;
    private static GoogleFitnessProvider mInstance;
    /**
     * Weak, so the provider does not keep a destroyed activity reachable; it starts empty, so a
     * failure before init finds no activity.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);


    /**
     * Creates the shared instance on the first call and returns that instance afterwards.
     */
    public static GoogleFitnessProvider getInstance() {
        if (mInstance == null) {
            synchronized (GoogleFitnessProvider.class) {
                mInstance = new GoogleFitnessProvider();
            }
        }
        return mInstance;
    }

    /**
     * ConnectedMessage EventBus Message to indicate that the Google Fitness API has connected, and can now be used
     */

    public static class ConnectedMessage {
    }

    /**
     * Does nothing before init or when the client is already connected.
     */
    public void connect() {
        if (mGoogleClient != null && !mGoogleClient.isConnected()) {
            mGoogleClient.connect();
        }
    }


    /**
     * Only the first call builds the client. Every call records the activity that is used to
     * start sign-in resolution.
     */
    public void init(final AppCompatActivity activity) {
        mActivity = new WeakReference<>(activity);
        if (mGoogleClient == null) {
            final GoogleFitnessProvider provider = this;

            mGoogleClient = new GoogleApiClient.Builder(activity.getApplicationContext())
                    .addApi(Fitness.HISTORY_API)
                    .addApi(Fitness.RECORDING_API)
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
                    .addConnectionCallbacks(
                            new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(Bundle bundle) {
                                    // Subscribers are notified first; the step-count recording
                                    // subscription follows, and its result is only logged.
                                    EventBus.getDefault().post(new ConnectedMessage());
                                    Log.i("app_", "Google Fit Connected.");

                                    Fitness.RecordingApi.subscribe(mGoogleClient, DataType.TYPE_STEP_COUNT_DELTA)
                                            .setResultCallback(status -> Log.i("app_", "Recording api result callback." + status.toString()));

                                }

                                @Override
                                public void onConnectionSuspended(int cause) {
                                    if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                        Log.i("app_", "GoogleFit Connection lost.  Cause: Network Lost.");
                                    } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                        Log.i("app_", "Google Fit connection lost.  Reason: Service Disconnected");
                                    }
                                }
                            }
                    )
                    .addOnConnectionFailedListener(
                            connectionResult -> {
                                Log.i("app_", "Google Fit Connection failed [" + connectionResult.getErrorMessage() + "]");
                                // Only SIGN_IN_REQUIRED is resolved; every other failure is just
                                // logged.
                                if (connectionResult.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED) {
                                    Log.i("app_", "Google Fit Connection failed.");
                                    if (!provider.mAuthInProgress) {

                                        try {
                                            Activity current = provider.mActivity.get();
                                            // Resolution needs a live activity; without one the
                                            // attempt is abandoned and the flag stays false, so a
                                            // later failure can try again.
                                            if (current == null || current.isFinishing()) {
                                                Log.e("app_", "no activity for Google Fit sign-in");
                                                return;
                                            }
                                            // Set before launching, so a repeated failure while
                                            // the sign-in screen is showing does not open another
                                            // one.
                                            provider.mAuthInProgress = true;
                                            connectionResult.startResolutionForResult(current, REQUEST_OAUTH);
                                        } catch (IntentSender.SendIntentException e) {
                                            Log.e("app_", "onResolutionFailed: ", e);
                                        }
                                    } else {
                                        Log.e("app_", "auth in progress for Google Fit");
                                    }
                                }
                            }
                    )
                    .build();
        }
    }

    /**
     * Must be called from the host's onActivityResult after init. On RESULT_OK it reconnects
     * unless a connection is already up or in progress, and a cancel is only logged. For this
     * request code the in-progress flag is cleared in every case, so sign-in can be offered again.
     */
    public void applyActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OAUTH) {
            mAuthInProgress = false;

            if (resultCode == Activity.RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                if (!mGoogleClient.isConnecting() && !mGoogleClient.isConnected()) {
                    mGoogleClient.connect();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.e("app_", "RESULT_CANCELED");
            }
        } else {
            Log.e("app_", "requestCode NOT request_oauth");
        }
    }

    /**
     * Null before init.
     */
    public GoogleApiClient getGoogleClient() {
        return mGoogleClient;
    }
}

/*
 * Shows the consent flow's host screen: it applies a full-screen theme, adds ConsentFragment once,
 * and may toast a message passed in through the intent. It acts as the fragment's DataAdapter and
 * OnEventListener. It fetches the consent configuration for the session owner through
 * UserRestAPIHelper and keeps the returned request tag, so onDestroy can cancel a request that is
 * still running. If consent is given, it hands off to PatientKitApplication; if consent is
 * rejected, it finishes.
 */
package com.dalnolio.patientkit.onboarding.consent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.UserRestAPIHelper;
import com.dalnolio.patientkit.common.util.ActivityUtil;

/**
 * Entry point for consent process.
 */
public class ConsentActivity extends AppCompatActivity implements ConsentFragment.DataAdapter, ConsentFragment.OnEventListener {

    private static final String TAG = "ConsentTag";
    private static final String MESSAGE = "Consent_message";

    /**
     * Tag returned by the last consent configuration request, and null until the fragment asks for
     * data; onDestroy cancels requests by this tag.
     */
    private String mRequestTag;

    /**
     * Create intent of ConsentActivity.
     *
     * @param context Context
     * @param message Message about consent. Could be null.
     * @return Intent of ConsentActivity
     */
    public static Intent newIntent(Context context, String message) {
        Intent intent = new Intent(context, ConsentActivity.class);
        intent.putExtra(MESSAGE, message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.MPK_Theme_PatientKitBase_FullScreen);
        setContentView(R.layout.mpk_consent_activity);

        // Adds the fragment only on a first creation; after recreation the fragment manager has
        // already restored it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtil.replaceFragment(this, R.id.consent_fragment_containter, ConsentFragment.newInstance(), TAG);
        }

        // if message exist, display it
        if (getIntent().hasExtra(MESSAGE)) {
            Toast.makeText(this, getIntent().getExtras().getString(MESSAGE), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        UserRestAPIHelper.cancelRequestByTag(mRequestTag);
        super.onDestroy();
    }

    @Override
    public void getConsentConfiguration(FutureCallback<ConsentModel> getConsentCallback) {
        // Stores the tag so that onDestroy can cancel this request if the activity dies before the
        // callback runs.
        mRequestTag = UserRestAPIHelper.getConsentConfiguration(
                PatientKitApplication.getSessionOwnerUser().getUserIdentifier(), getConsentCallback);
    }

    @Override
    public void onConsentGiven() {
        PatientKitApplication.onConsentGiven();
    }

    @Override
    public void onConsentRejected() {
        finish();
    }
}

/*
 * Hosts the blood pressure entry fragment on a toolbar screen and posts each finished reading to
 * the server as a single bloodpressure model for the session owner. The fragment reports
 * completion through the OnEventListener callbacks, with or without a heart rate. The activity
 * passes the server's success or failure back through the callback the fragment supplied. Toolbar
 * selections ask for confirmation before the screen closes.
 */
package com.dalnolio.patientkit.patientactivity.bloodpressure;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ActivityUtil;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

public class BloodPressureCollectorActivity extends AppCompatActivity implements BloodPressureFragment.OnEventListener {

    private static final String BLOOD_PRESSURE_FRAGMENT = "BloodPressureFragment";
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The skin theme is applied before setContentView so the inflated layout picks it up.
        setTheme(Skin.getInstance().getThemeId());
        // Reuses the weight measurement layout, whose fragment container receives the blood
        // pressure fragment.
        setContentView(R.layout.mpk_activities_weight_measurment);
        configureView();
    }

    private void configureView() {
        configureActionBar();
        ActivityUtil.replaceFragment(this,
                R.id.weight_measurement_fragment_container,
                BloodPressureFragment.newInstance(),
                BLOOD_PRESSURE_FRAGMENT);
    }

    private void configureActionBar() {
        mToolbar = findViewById(R.id.mpk_toolbar);
        mToolbar.setTitle(R.string.MPK_BLOOD_PRESSURE_ACTIVITY_TITLE);
        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void createCancelDialog() {
        String areYouSure = getResources().getString(R.string.MPK_RSB_ARE_YOU_SURE);
        String discardResults = getResources().getString(R.string.MPK_RSB_DISCARD_RESULTS);
        String cancel = getResources().getString(R.string.MPK_RSB_CANCEL);

        // Confirming the discard finishes the activity, while the other callback does nothing and
        // leaves the user on the screen.
        Callable callbackWithResult = (Callable<Void>) () -> {
            finish();
            return null;
        };

        Callable callback = (Callable<Void>) () -> null;

        DialogUtil.createTakeActionPermissionDialog(this,
                areYouSure,
                null,
                discardResults,
                cancel,
                callbackWithResult,
                callback).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the navigation icon among them, opens the discard dialog; returning
        // false leaves the event unconsumed.
        createCancelDialog();
        return false;
    }

    @Override
    public void onDoneClicked(Date date, String diastolic, String systolic, Integer heartRate, FutureCallback<Void> callback) {

        List<GenericNetworkModel> list = new ArrayList<>();
        // The interface gives diastolic before systolic, but this constructor takes systolic
        // first, so the order is reversed here and must stay that way.
        list.add(new BloodPressure(date, systolic, diastolic, heartRate));
        // Success and failure are relayed unchanged to the fragment's callback, with onSuccess
        // always receiving null.
        GenericModelRestAPIHelper.postModels(PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                "bloodpressure", list, false, new FutureCallback<Void>() {
                    @Override
                    public void onSuccess(@Nullable Void result) {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onFailure(t);
                    }
                });
    }

    @Override
    public void onDoneClickedWithoutHeartRate(Date date, String diastolic, String systolic, FutureCallback<Void> callback) {
        List<GenericNetworkModel> list = new ArrayList<>();
        // Same post as onDoneClicked, built with the constructor that takes no heart rate.
        list.add(new BloodPressure(date, systolic, diastolic));
        GenericModelRestAPIHelper.postModels(PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                "bloodpressure", list, false, new FutureCallback<Void>() {
                    @Override
                    public void onSuccess(@Nullable Void result) {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onFailure(t);
                    }
                });
    }
}

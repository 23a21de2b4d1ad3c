/*
 * Screen where the user enters a weight measurement. onCreate applies the skin theme and the
 * layout, creates a WeightPatientActivity to supply the chart service identifier, and places
 * WeightMeasurementFragment in the container. When the fragment reports completion through
 * OnEventListener, onDoneClicked wraps the date and weight in a WeightMeasurement, posts it for
 * the session owner and passes the result on to the fragment's callback. Any toolbar or menu
 * selection opens a confirmation dialog, and only its confirming choice closes the screen.
 */
package com.dalnolio.patientkit.patientactivity.weight;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ActivityUtil;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.patientactivity.GenericModelRestAPIHelper;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.weight.model.WeightMeasurement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

public class WeightMeasurementActivity extends PatientKitActivity
        implements WeightMeasurementFragment.OnEventListener {

    /**
     * Used here only for its chart service identifier, which selects where onDoneClicked posts the
     * measurement.
     */
    private WeightPatientActivity weightPatientActivity;
    private MaterialDialog mProgressDialog;

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_activities_weight_measurment);
        // Created in onCreate, before the fragment exists, so it is already set when onDoneClicked
        // runs.
        weightPatientActivity = new WeightPatientActivity();

        configureView();
    }

    private void configureView(){

        configureActionBar();

        ActivityUtil.replaceFragment(this,
                R.id.weight_measurement_fragment_container,
                WeightMeasurementFragment.newInstance(),
                "ProfileFragment");
    }

    private void configureActionBar() {
        mToolbar = findViewById(R.id.mpk_toolbar);
        mToolbar.setTitle(R.string.MPK_WEIGHT_MEASUREMENT_TITLE);
        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * The first Callable runs finish() to discard the entry. The second returns null and does
     * nothing else, so choosing cancel leaves the screen open.
     */
    private void createCancelDialog() {
        MaterialDialog dialog = DialogUtil.createTakeActionPermissionDialog(this,
                getResources().getString(R.string.MPK_RSB_ARE_YOU_SURE), null,
                getResources().getString(R.string.MPK_RSB_DISCARD_RESULTS),
                getResources().getString(R.string.MPK_RSB_CANCEL),
                new Callable() {
                    @Override
                    public Object call() throws Exception {
                        finish();
                        return null;
                    }
                },
                new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return null;
                    }
                });
        dialog.show();
    }

    /**
     * Every item, the home button included, goes through the discard dialog instead of closing at
     * once. The method returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        createCancelDialog();
        return false;
    }


    @Override
    public void onDoneClicked(Date date, String filledWeight, final FutureCallback<Void> callback) {
        // postModels takes a list, so the single measurement is put into a list of one.
        List<GenericNetworkModel> models = new ArrayList<>();
        models.add(new WeightMeasurement(date, filledWeight));
        GenericModelRestAPIHelper.postModels(
                PatientKitApplication.getSessionOwnerUser().getUserIdentifier(),
                weightPatientActivity.getChartServiceIdentifier(),
                models,
                false,
                new FutureCallback<Void>() {
                    // Success is passed on as onSuccess(null) and failure with the original
                    // Throwable, so the fragment sees the same outcome as the post.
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

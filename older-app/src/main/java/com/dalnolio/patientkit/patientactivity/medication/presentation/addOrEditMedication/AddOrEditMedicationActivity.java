/*
 * Hosts the add-or-edit medication screen. It reads a medication id and an editing flag from its
 * launch Intent, applies the skin theme and layout, installs a toolbar and places the form
 * fragment in its container. That fragment also serves as the MVP View, and the presenter for it
 * comes from MedicationClassBuilder. The toolbar's save action forwards clicks to the View's
 * saveMedication, while the home button simply finishes the activity.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.UserRestAPIHelper;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ActivityUtil;
import com.dalnolio.patientkit.common.util.KeyboardUtil;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MedicationClassBuilder;

public class AddOrEditMedicationActivity extends PatientKitActivity {

    public static final String MEDICATION_EXTRA = "MEDICATION_EXTRA";
    public static final String IS_EDITING_MEDICATION_EXTRA = "IS_EDITING_MEDICATION_EXTRA";
    private static final String EDIT_FRAGMENT = "EditFragment";
    private String mMedicationId;
    private boolean mIsEditing;
    private AddOrEditMedicationMVP.View mView;
    private AddOrEditMedicationMVP.Presenter mEditMedicationPresenter;
    private Toolbar mToolbar;
    private View mContent;
    private String mRequestTag;

    /**
     * Builds the launch Intent. onCreate reads these two extras back and uses false for the
     * editing flag if it is absent.
     */
    public static Intent newIntent(Context context, String medicationId, boolean isEditing) {
        Intent intent = new Intent(context, AddOrEditMedicationActivity.class);
        intent.putExtra(MEDICATION_EXTRA, medicationId);
        intent.putExtra(IS_EDITING_MEDICATION_EXTRA, isEditing);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("app_medication_", "edit activity created");
        mMedicationId = getIntent().getStringExtra(MEDICATION_EXTRA);
        mIsEditing = getIntent().getBooleanExtra(IS_EDITING_MEDICATION_EXTRA, false);

        // The theme is set before setContentView so that the inflated layout picks up the skin's
        // styles; setting it afterwards would not restyle views already created.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_edit_medication_activity);
        configureView();

        Log.d("app_medication_", "edit content configured");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("app_medication_", "item [" + item.toString() + "] selected");
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.save_item) {
            // Saving is handled by the action view's click listener
        }

        // Returns true for every item, so each selection is reported as consumed.
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mpk_edit_medication_menu, menu);
        Log.d("app_medication_", "edit activity menu created");
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared and attaches the click listener again. It needs the
        // save item to have an action view, because getActionView() is dereferenced without a null
        // check.
        MenuItem item = menu.findItem(R.id.save_item);
        Skin.getInstance().applyThemeToMenuItem(item);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.saveMedication();
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        Log.d("app_medication_", "edit activity destroyed");
        UserRestAPIHelper.cancelRequestByTag(mRequestTag);
        super.onDestroy();
    }

    private void configureView() {
        mContent = findViewById(R.id.edit_fragment_container);
        configureActionBar();

        // The fragment receives the same id and flag as the activity. It then serves both as mView
        // and as the View passed to the presenter factory, so save clicks and presenter updates
        // reach the same instance.
        AddOrEditMedicationFragment editFragment = AddOrEditMedicationFragment.newInstance(mMedicationId, mIsEditing);

        ActivityUtil.replaceFragment(
                this,
                R.id.edit_fragment_container,
                editFragment,
                EDIT_FRAGMENT);

        mView = editFragment;
        mEditMedicationPresenter = MedicationClassBuilder.provideAddOrEditMedicationPresenter(this, mMedicationId, editFragment);
        KeyboardUtil.hideKeyboard(this);
    }

    private void configureActionBar() {
        mToolbar = findViewById(R.id.mpk_toolbar);
        mToolbar.setTitleTextAppearance(getApplicationContext(),
                Skin.getInstance().getToolbarTitleTheme());
        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        mToolbar.setTitle(""); // do not show any text in title
        // setSupportActionBar must run before getSupportActionBar, or that call would not return
        // this toolbar's action bar.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
}

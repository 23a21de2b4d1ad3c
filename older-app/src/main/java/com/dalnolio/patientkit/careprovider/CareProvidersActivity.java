/*
 * Runs the care-provider list screen: a themed toolbar with search and help items, a list fragment
 * placed in a container, and the data calls that fragment asks for. Loading chains two requests,
 * first every provider and then the user's assigned ones, which are matched by doctor id to set
 * each assigned flag before the merged list is returned. Assign and de-assign calls update a
 * provider's flag only after the server succeeds. All requests use the session owner's user id and
 * store their tag in one field that onDestroy cancels.
 */
package com.dalnolio.patientkit.careprovider;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.ActivityUtil;
import com.dalnolio.patientkit.common.util.DialogUtil;

import java.util.List;
import java.util.concurrent.Callable;

public class CareProvidersActivity extends PatientKitActivity implements CareProvidersFragment.Adapter {
    private static final String CARE_PROVIDER_FRAGMENT = "CareProviderFragment";

    private Toolbar mToolbar;
    private View mContent;

    /**
     * Holds only the latest request's tag. Each new call overwrites it, and it stays null until
     * the first request is made.
     */
    private String mRequestTag;
    /**
     * Filled by the first request in getCareProviders and read by getAssignedCareProviders, which
     * sets the assigned flags on these same objects.
     */
    private List<CareProvider> mAllCareProviders;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("app_care_provider_", "created");

        //Set the theme of the activity
        setTheme(Skin.getInstance().getThemeId());
        // The skin theme is set before the layout is inflated so the inflated views pick it up.
        setContentView(R.layout.mpk_care_providers_activity);
        this.configureView();

        Log.d("app_care_provider_", "content configured");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.mpk_menu_care_providers, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        MenuItem helpIcon = menu.findItem(R.id.help_item);
        Skin.getInstance().applyThemeToMenuItem(helpIcon);

        MenuItem searchIcon = menu.findItem(R.id.search_item);
        Skin.getInstance().applyThemeToMenuItem(searchIcon);

        SearchView searchView = (SearchView) searchIcon.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves the submit action to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every text change, including clearing the field to empty, goes straight to the
                // fragment's filter.
                CareProvidersActivity.this.setFilterText(s);

                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Log.d("app_care_provider_", "item [" + item.toString() + "] selected");

        final int id = item.getItemId();
        // Home is the toolbar's back arrow and finishes the screen. Other item ids fall through
        // but are still reported as handled.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.help_item) {
            showHelp();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.d("app_care_provider_", "destroyed");

        // Only the most recent request's tag is passed here.
        CareProviderRestAPIHelper.cancelRequestByTag(mRequestTag);
        super.onDestroy();
    }

    @Override
    public void getCareProviders(final FutureCallback<List<CareProvider>> callback) {

        Log.v("app_care_provider_", "get care providers for userId ["
            + PatientKitApplication.getSessionOwnerUser().getUserIdentifier() + "]");

        // The first of two chained requests. On success it stores the full list and starts the
        // assigned-providers request with the same callback. The fragment's callback therefore
        // fires once, with either the merged list or the failure from whichever step failed.
        mRequestTag = CareProviderRestAPIHelper.getAllCareProviders(PatientKitApplication.getSessionOwnerUser().getUserIdentifier(), new FutureCallback<List<CareProvider>>() {
            @Override
            public void onSuccess(List<CareProvider> careProviders) {

                CareProvidersActivity.this.mAllCareProviders = careProviders;

                CareProvidersActivity.this.getAssignedCareProviders(callback);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    @Override
    public void assignACareProvider(final CareProvider careProvider, final FutureCallback<CareProvider> callback) {
        String userId = PatientKitApplication.getSessionOwnerUser().getUserIdentifier();
        String careProviderId = careProvider.getDoctorId();

        Log.v("app_care_provider_", "assign care provider for userId ["
            + userId + "] and careProviderId [" + careProviderId + "]");

        // The flag changes only after the server call succeeds, so a failed request leaves the
        // provider as it was.
        mRequestTag = CareProviderRestAPIHelper.assignACareProvider(userId, careProviderId, new FutureCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The fragment's own object is mutated in place and handed back.
                careProvider.setAssigned(true);
                callback.onSuccess(careProvider);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    @Override
    public void deAssignACareProvider(final CareProvider careProvider, final FutureCallback<CareProvider> callback) {
        String userId = PatientKitApplication.getSessionOwnerUser().getUserIdentifier();
        String careProviderId = careProvider.getDoctorId();

        Log.v("app_care_provider_", "de-assign care provider for userId ["
                + userId + "] and careProviderId [" + careProviderId + "]");

        mRequestTag = CareProviderRestAPIHelper.deAssignACareProvider(userId, careProviderId, new FutureCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Mirrors assignment: the flag is cleared only on success, on the same object that
                // is returned.
                careProvider.setAssigned(false);
                callback.onSuccess(careProvider);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    public void setFilterText(String filterText) {
        // Finds the list fragment that configureView placed in this container.
        CareProvidersFragment careProvidersFragment = (CareProvidersFragment)getSupportFragmentManager().findFragmentById(R.id.care_provider_fragment_container);
        careProvidersFragment.setFilterText(filterText);
    }

    //
    // Helpers

    public void getAssignedCareProviders(final FutureCallback<List<CareProvider>> callback) {

        Log.v("app_care_provider_", "get the assigned care providers for userId ["
                + PatientKitApplication.getSessionOwnerUser().getUserIdentifier() + "]");

        mRequestTag = CareProviderRestAPIHelper.getAssignedCareProviders(PatientKitApplication.getSessionOwnerUser().getUserIdentifier(), new FutureCallback<List<CareProvider>>() {
            @Override
            public void onSuccess(List<CareProvider> careProviders) {

                // Stitch together our list
                for (CareProvider allCareProvider : mAllCareProviders) {
                    for (CareProvider assignedCareProvider : careProviders) {
                        if (allCareProvider.getDoctorId().equals(assignedCareProvider.getDoctorId())) {
                            allCareProvider.setAssigned(true);
                        }
                    }
                }
                // Returns the full list with flags merged in, not just the assigned subset.
                callback.onSuccess(mAllCareProviders);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    //
    // Private APIs

    private void configureView() {
        mContent = findViewById(R.id.care_provider_fragment_container);
        this.configureActionBar();
        // The fragment is added under CARE_PROVIDER_FRAGMENT in the container that setFilterText
        // later searches.
        ActivityUtil.replaceFragment(this, R.id.care_provider_fragment_container, CareProvidersFragment.newInstance(), CARE_PROVIDER_FRAGMENT);
        Log.d("app_care_provider_", "content configured");
    }

    private void configureActionBar() {
        mToolbar = findViewById(R.id.mpk_toolbar);
        mToolbar.setTitleTextAppearance(getApplicationContext(), Skin.getInstance().getToolbarTitleTheme());
        mToolbar.setTitle(R.string.MPK_CARE_PROVIDER_LIST_TITLE);

        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));

        setSupportActionBar(mToolbar);
        // Shows the navigation icon, whose taps reach onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void showHelp() {
        DialogUtil.createAlertDialog(this, getString(R.string.MPK_GENERAL_INFO),
                getString(R.string.MPK_CARE_PROVIDER_HELP_DESC), new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return null;
                    }
                }).show();
    }
}

/*
 * Lists the care providers served by the host activity and lets the user toggle each one's
 * assignment. onAttach takes the host as the Adapter, and onCreateView builds the views and starts
 * loading. A successful load stores the full list, then showFiltered hands the recycler adapter
 * only the rows matching mFilterText. A tap on a row goes to toggleAssignment, which asks the host
 * to assign or deassign that provider and redraws the rows when the call succeeds. The progress
 * bar and message view report each call's state.
 */
package com.dalnolio.patientkit.careprovider;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitFragment;
import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The care providers the user can authorise: a checked row is authorised; tapping a row
 * authorises or deauthorises that provider. The hosting activity serves the data (Adapter).
 */
public class CareProvidersFragment extends PatientKitFragment {

    /**
     * Where the list's data comes from and where changes go.
     */
    public interface Adapter {
        /**
         * Answers with every provider, unfiltered, because filtering happens in the fragment; a
         * null list is treated as empty.
         */
        void getCareProviders(FutureCallback<List<CareProvider>> callback);

        /**
         * Called only for a provider that is not assigned yet; the callback's result is not read,
         * only whether the call succeeded or failed.
         */
        void assignACareProvider(CareProvider careProvider, FutureCallback<CareProvider> callback);

        /**
         * Called only for a provider that is currently assigned; as with assigning, only success
         * or failure matters to the fragment.
         */
        void deAssignACareProvider(CareProvider careProvider, FutureCallback<CareProvider> callback);
    }

    /**
     * The host activity, set in onAttach; every load and toggle goes through it.
     */
    private Adapter mAdapter;
    /**
     * The full list from the last successful load; the recycler adapter only ever gets a filtered
     * copy.
     */
    private List<CareProvider> mCareProviders = new ArrayList<>();
    /**
     * Never null, because setFilterText turns null into the empty text, which matches every
     * provider.
     */
    private String mFilterText = "";
    private CareProviderRecyclerViewAdapter mRecyclerViewAdapter;
    private ProgressBar mProgressBar;
    private TextView mMessageTextView;

    public static CareProvidersFragment newInstance() {
        return new CareProvidersFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement Adapter, or this cast throws ClassCastException when the
        // fragment is attached.
        mAdapter = (Adapter) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mpk_care_providers_fragment, container, false);
        mProgressBar = view.findViewById(R.id.care_providers_progress_bar);
        mMessageTextView = view.findViewById(R.id.care_providers_message_text_view);
        RecyclerView recyclerView = view.findViewById(R.id.care_providers_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
        // Starts with no rows, which arrive once loadCareProviders succeeds; toggleAssignment is
        // handed over as the row action.
        mRecyclerViewAdapter = new CareProviderRecyclerViewAdapter(new ArrayList<>(), this::toggleAssignment);
        recyclerView.setAdapter(mRecyclerViewAdapter);
        // Loading runs each time the view is created, so coming back to the fragment fetches the
        // list again.
        loadCareProviders();
        return view;
    }

    private void loadCareProviders() {
        showProgress(true);
        mAdapter.getCareProviders(new FutureCallback<List<CareProvider>>() {
            @Override
            public void onSuccess(List<CareProvider> careProviders) {
                showProgress(false);
                // A null answer is stored as an empty list so showFiltered can always iterate it.
                mCareProviders = careProviders != null ? careProviders : new ArrayList<>();
                showFiltered();
            }

            @Override
            public void onFailure(Throwable throwable) {
                showProgress(false);
                // The previously loaded list stays in place; only the failure message is added.
                showMessage(getString(R.string.MPK_CARE_PROVIDER_LOAD_FAILED));
            }
        });
    }

    private void toggleAssignment(CareProvider careProvider) {
        FutureCallback<CareProvider> callback = new FutureCallback<CareProvider>() {
            @Override
            public void onSuccess(CareProvider result) {
                showProgress(false);
                // Redraws every row so the checked marks are read again from the providers.
                mRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable throwable) {
                showProgress(false);
                showMessage(getString(R.string.MPK_CARE_PROVIDER_UPDATE_FAILED));
            }
        };
        showProgress(true);
        // The provider's current state picks the call: an assigned one is deassigned, and any
        // other is assigned.
        if (careProvider.isAssigned()) {
            mAdapter.deAssignACareProvider(careProvider, callback);
        } else {
            mAdapter.assignACareProvider(careProvider, callback);
        }
    }

    /**
     * Shows only the providers whose name holds the text, whatever its case.
     */
    public void setFilterText(String filterText) {
        mFilterText = filterText != null ? filterText : "";
        showFiltered();
    }

    /**
     * Needs the views from onCreateView, because it writes to the recycler adapter and the message
     * view.
     */
    private void showFiltered() {
        List<CareProvider> filtered = new ArrayList<>();
        // Both sides are lower-cased in the device locale, so "cardio" matches "Paediatric
        // Cardiology". An empty filter keeps every row, since every text contains the empty text.
        String filter = mFilterText.toLowerCase(Locale.getDefault());
        for (CareProvider careProvider : mCareProviders) {
            // A provider without a name counts as having the empty name, which only the empty
            // filter matches.
            String name = careProvider.getName() != null ? careProvider.getName().toLowerCase(Locale.getDefault()) : "";
            if (name.contains(filter)) {
                filtered.add(careProvider);
            }
        }
        mRecyclerViewAdapter.setCareProviders(filtered);
        // The empty message depends on the full list, not the filtered one, so a filter that
        // matches nothing shows an empty list with no message.
        if (mCareProviders.isEmpty()) {
            showMessage(getString(R.string.MPK_CARE_PROVIDER_EMPTY));
        } else {
            mMessageTextView.setVisibility(View.GONE);
        }
    }

    private void showMessage(String message) {
        mMessageTextView.setText(message);
        mMessageTextView.setVisibility(View.VISIBLE);
    }

    private void showProgress(boolean show) {
        // The bar stays null until onCreateView, so calls made before then do nothing.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}

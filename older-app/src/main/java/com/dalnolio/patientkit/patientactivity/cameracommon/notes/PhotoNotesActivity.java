/*
 * Shows a list of photo notes in a timeline. Callers build the launch Intent with newIntent, which
 * packs the notes into a Parcelable array in the extras. onCreate applies the skin theme, inflates
 * the layout and sets up the toolbar. It then unpacks that array back into PhotoNotes and hands
 * the list to a PhotoNotesAdapter on the RecyclerView. The toolbar's home button closes the
 * screen.
 */
package com.dalnolio.patientkit.patientactivity.cameracommon.notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.style.Skin;

import java.util.ArrayList;
import java.util.List;

public class PhotoNotesActivity extends PatientKitActivity {

    public static final String INTENT_VALUE_KEY = "INTENT_VALUE_URL";

    private Toolbar mToolbar;

    private View mContent;
    private RecyclerView mEntriesRecyclerView;

    /**
     * A Bundle carries arrays of Parcelable rather than typed lists, so the notes are copied into
     * a Parcelable[]; each element is flattened through PhotoNote.writeToParcel.
     */
    public static Intent newIntent(Context context, List<PhotoNote> photoNotes) {
        Intent intent = new Intent(context, PhotoNotesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArray(INTENT_VALUE_KEY, photoNotes.toArray(new Parcelable[0]));
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("app_journal_", "created");
        // The theme is set before setContentView so the layout inflates with the skin's styling.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_chart_detail_activity);
        configureActionBar();

        mEntriesRecyclerView = findViewById(R.id.activity_entries_recyclerview);

        Bundle bundle = getIntent().getExtras();
        List<PhotoNote> photoNotes = new ArrayList<>();
        // The cast to PhotoNote relies on this activity being started through newIntent, which is
        // the only place shown that fills this key.
        Parcelable[] parcelables = bundle.getParcelableArray(INTENT_VALUE_KEY);
        for (Parcelable parcel: parcelables) {
            photoNotes.add((PhotoNote) parcel);
        }
        configureView(photoNotes);

        Log.d("app_journal_", "content configured");
    }

    @Override
    protected void onDestroy() {
        Log.d("app_journal_", "destroyed");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item selection is reported as handled by returning true, but only the home button
        // finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void configureView(List<PhotoNote> photoNotes) {
        mEntriesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        PhotoNotesAdapter pressuresListAdapter = new PhotoNotesAdapter(photoNotes);
        mEntriesRecyclerView.setAdapter(pressuresListAdapter);
        Log.d("app_journal_", "content configured");
    }

    /**
     * Needs to run after setContentView, because the toolbar is looked up in the inflated layout.
     * getSupportActionBar is only used after setSupportActionBar has installed that toolbar.
     */
    private void configureActionBar() {
        mToolbar = findViewById(R.id.mpk_toolbar);
        mToolbar.setTitleTextAppearance(getApplicationContext(), Skin.getInstance().getToolbarTitleTheme());
        mToolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.MPK_PHOTO_NOTES_ACTIVITY_TITLE);
    }
}

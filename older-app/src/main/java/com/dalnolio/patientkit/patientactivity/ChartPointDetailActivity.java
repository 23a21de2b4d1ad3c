/*
 * Base screen listing the readings behind one chart point. A subclass's newIntent packs its
 * readings as a parcelable array; onCreate unpacks them in reverse order, sets up the toolbar and
 * a divided RecyclerView, and the inner adapter draws each reading's readable date and the
 * subclass's valueText. Subclasses supply the reading type, the title and the row text.
 */
package com.dalnolio.patientkit.patientactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitActivity;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the readings of a chart point, newest first, one row each: the reading's date and the text the screen
 * gives its value. The readings come in the intent as parcelables.
 */
public abstract class ChartPointDetailActivity<T extends GenericNetworkModel> extends PatientKitActivity {
    /**
     * Extra key under which the readings travel in the intent.
     */
    public static final String INTENT_VALUE_KEY = "INTENT_VALUE_URL";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity. Every
     * reading must be a Parcelable, since toArray stores them in a Parcelable array.
     */
    protected static Intent newIntent(Context context, Class<? extends ChartPointDetailActivity<?>> screen,
                                      List<? extends GenericNetworkModel> readings) {
        Intent result = new Intent(context, screen);
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        result.putExtra(INTENT_VALUE_KEY, readings.toArray(new Parcelable[0]));
        return result;
    }

    /** The screen's title. */
    protected abstract int titleId();

    /** The row text of one reading. */
    protected abstract String valueText(Context context, T reading);

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the layout is inflated with the skin's theme.
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_chart_detail_activity);

        Toolbar toolbar = findViewById(R.id.mpk_toolbar);
        toolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(titleId());

        List<T> values = new ArrayList<>();
        // A missing extra gives an empty list and an empty screen.
        Parcelable[] params = getIntent().getParcelableArrayExtra(INTENT_VALUE_KEY);
        if (params != null) {
            // Reads back to front: readings given as a, b, c show as c, b, a, so readings given
            // oldest first appear newest first.
            for (int i = params.length - 1; i >= 0; i--) {
                // The cast is unchecked, so the array must hold readings of the screen's type T.
                values.add((T) params[i]);
            }
        }
        RecyclerView entries = findViewById(R.id.activity_entries_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        entries.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        entries.setLayoutManager(layoutManager);
        entries.setAdapter(new Adapter(values));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation button closes the screen; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        private final List<T> mEntries;

        Adapter(List<T> entries) {
            mEntries = entries;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout attributes on the item's root are not applied.
            return new Holder(View.inflate(parent.getContext(), R.layout.mpk_blood_pressure_entry_item, null));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            T value = mEntries.get(position);
            // Each row shows the reading's date through DateUtil and the subclass's text for its
            // value.
            holder.mDate.setText(DateUtil.getReadableTime(value.getDate()));
            holder.mValue.setText(valueText(holder.itemView.getContext(), value));
        }

        @Override
        public int getItemCount() {
            return mEntries.size();
        }
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final TextView mDate;
        final TextView mValue;

        Holder(View itemView) {
            super(itemView);
            mDate = itemView.findViewById(R.id.blood_pressure_date_textview);
            mValue = itemView.findViewById(R.id.blood_pressure_content_textview);
        }
    }
}

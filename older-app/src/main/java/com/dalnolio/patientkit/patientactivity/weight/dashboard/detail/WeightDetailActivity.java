package com.dalnolio.patientkit.patientactivity.weight.dashboard.detail;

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
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.weight.model.WeightMeasurement;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the weight readings of a chart point, newest first: each reading's date and weight.
 */
public class WeightDetailActivity extends PatientKitActivity {
    public static final String INTENT_VALUE_KEY = "INTENT_VALUE_URL";

    public static Intent newIntent(Context context, List<GenericNetworkModel> list) {
        Intent result = new Intent(context, WeightDetailActivity.class);
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<WeightMeasurement> results = new ArrayList<>();
        if (list != null) {
            for (GenericNetworkModel model : list) {
                results.add(WeightMeasurement.from(model));
            }
        }
        result.putExtra(INTENT_VALUE_KEY, results.toArray(new Parcelable[0]));
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(Skin.getInstance().getThemeId());
        setContentView(R.layout.mpk_chart_detail_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.mpk_toolbar);
        toolbar.setNavigationIcon(Skin.getInstance().getBackButton(this));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.MPK_WEIGHT_MEASUREMENT_TITLE);

        List<WeightMeasurement> values = new ArrayList<>();
        Parcelable[] params = getIntent().getParcelableArrayExtra(INTENT_VALUE_KEY);
        if (params != null) {
            for (int i = params.length - 1; i >= 0; i--) {
                values.add((WeightMeasurement) params[i]);
            }
        }
        RecyclerView entries = (RecyclerView) findViewById(R.id.activity_entries_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        entries.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        entries.setLayoutManager(layoutManager);
        entries.setAdapter(new Adapter(values));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private static class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        private final List<WeightMeasurement> mEntries;

        Adapter(List<WeightMeasurement> entries) {
            mEntries = entries;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(View.inflate(parent.getContext(), R.layout.mpk_collector_entry_item, null));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            WeightMeasurement value = mEntries.get(position);
            holder.mDate.setText(DateUtil.getReadableTime(value.getDate()));
            holder.mWeight.setText(value.getWeight() + " " + holder.itemView.getContext().getString(R.string.MPK_PROFILE_WEIGHT_UNIT));
        }

        @Override
        public int getItemCount() {
            return mEntries.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView mDate;
            final TextView mWeight;

            Holder(View itemView) {
                super(itemView);
                mDate = (TextView) itemView.findViewById(R.id.entry_date_textview);
                mWeight = (TextView) itemView.findViewById(R.id.entry_content_textview);
            }
        }
    }
}

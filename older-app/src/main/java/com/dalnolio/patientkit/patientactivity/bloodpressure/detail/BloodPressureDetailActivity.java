package com.dalnolio.patientkit.patientactivity.bloodpressure.detail;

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
import com.dalnolio.patientkit.patientactivity.bloodpressure.BloodPressure;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the blood pressure readings of a chart point, newest first: each reading's date, pressures
 * and heart rate.
 */
public class BloodPressureDetailActivity extends PatientKitActivity {
    public static final String INTENT_VALUE_KEY = "INTENT_VALUE_URL";

    public static Intent newIntent(Context context, List<GenericNetworkModel> list) {
        Intent result = new Intent(context, BloodPressureDetailActivity.class);
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<BloodPressure> results = new ArrayList<>();
        if (list != null) {
            for (GenericNetworkModel model : list) {
                BloodPressure bloodPressure = BloodPressure.from(model);
                if (bloodPressure != null) {
                    results.add(bloodPressure);
                }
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
        getSupportActionBar().setTitle(R.string.MPK_BLOOD_PRESSURE_VALUES_ACTIVITY_TITLE);

        List<BloodPressure> values = new ArrayList<>();
        Parcelable[] params = getIntent().getParcelableArrayExtra(INTENT_VALUE_KEY);
        if (params != null) {
            for (int i = params.length - 1; i >= 0; i--) {
                values.add((BloodPressure) params[i]);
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
        private final List<BloodPressure> mEntries;

        Adapter(List<BloodPressure> entries) {
            mEntries = entries;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(View.inflate(parent.getContext(), R.layout.mpk_blood_pressure_entry_item, null));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            BloodPressure value = mEntries.get(position);
            holder.mDate.setText(DateUtil.getReadableTime(value.getDate()));
            Context context = holder.itemView.getContext();
            String values = value.getSystolic() + "/" + value.getDiastolic() + " " + context.getString(R.string.MPK_BLOOD_PRESSURE_UNIT);
            if (value.getHeartRate() != null) {
                values += ", " + value.getHeartRate() + " " + context.getString(R.string.MPK_HR_UNIT);
            }
            holder.mValues.setText(values);
        }

        @Override
        public int getItemCount() {
            return mEntries.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView mDate;
            final TextView mValues;

            Holder(View itemView) {
                super(itemView);
                mDate = (TextView) itemView.findViewById(R.id.blood_pressure_date_textview);
                mValues = (TextView) itemView.findViewById(R.id.blood_pressure_content_textview);
            }
        }
    }
}

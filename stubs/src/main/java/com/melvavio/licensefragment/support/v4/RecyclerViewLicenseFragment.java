// Stand-in for the licence-list library's fragment (not served; written from the app's calls): a list of the
// libraries the app names, each with its licence. Entries by the library's own numeric codes (addLicense) need
// the library's table, which is not here, so they are not listed.
package com.melvavio.licensefragment.support.v4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.melvavio.licensefragment.model.License;
import java.util.ArrayList;
import java.util.List;

public class RecyclerViewLicenseFragment extends Fragment {
    private final List<License> licenses = new ArrayList<>();
    private final Adapter adapter = new Adapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void addLicense(int[] licenseIds) {
    }

    public void addCustomLicense(ArrayList<License> customLicenses) {
        licenses.addAll(customLicenses);
        adapter.notifyDataSetChanged();
    }

    private final class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = new TextView(parent.getContext());
            TextView summary = new TextView(parent.getContext());
            item.addView(name);
            item.addView(summary);
            return new Holder(item, name, summary);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            License license = licenses.get(position);
            holder.name.setText(license.getName());
            holder.summary.setText(license.getSummary());
        }

        @Override
        public int getItemCount() {
            return licenses.size();
        }
    }

    private static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView summary;

        Holder(View itemView, TextView name, TextView summary) {
            super(itemView);
            this.name = name;
            this.summary = summary;
        }
    }
}

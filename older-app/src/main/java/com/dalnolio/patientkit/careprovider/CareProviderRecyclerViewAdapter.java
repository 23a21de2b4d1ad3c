/*
 * Shows care providers as a list of checkbox rows, where each box's label is the provider's name
 * and its checked state mirrors the assigned flag. A tap anywhere on a row is handed to the
 * listener with that row's provider. The checkbox itself ignores touches, so a box changes only
 * when the caller updates the data and the row is bound again. Replacing the list through
 * setCareProviders redraws every row.
 */
package com.dalnolio.patientkit.careprovider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;

import java.util.List;

public class CareProviderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null. getItemCount treats null as an empty list, so no row is ever bound against it.
     */
    private List<CareProvider> mCareProviders;
    private OnItemClickListener mOnItemClickListener;

    public CareProviderRecyclerViewAdapter(List<CareProvider> careProviders, OnItemClickListener onItemClickListener) {
        mCareProviders = careProviders;
        mOnItemClickListener = onItemClickListener;
    }

    public void setCareProviders(List<CareProvider> careProviders) {
        mCareProviders = careProviders;
        // Rebinds every row, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the cell's layout parameters are applied.
        View view = inflater.inflate(R.layout.mpk_care_providers_cell, parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CareProvider careProvider = mCareProviders.get(position);
        ((CellViewHolder) holder).bindView(careProvider, mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mCareProviders != null ? mCareProviders.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(CareProvider careProvider);
    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {

        private CheckBox mCheckBox;

        public CellViewHolder(View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.care_provider_checkbox);
            Skin.getInstance().applyDefaultThemeToCheckBox(mCheckBox);
            // Taps fall through to the row's listener set in bindView. Tapping therefore never
            // toggles the box directly; it only reflects isAssigned at bind time.
            mCheckBox.setClickable(false);
        }

        public void bindView(final CareProvider careProvider, final OnItemClickListener onItemClickListener) {
            mCheckBox.setChecked(careProvider.isAssigned());
            mCheckBox.setText(careProvider.getName());

            // A fresh listener is set on every bind because holders are recycled. The closure must
            // capture the provider now shown in this row, not one bound earlier.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(careProvider);
                }
            });
        }
    }
}

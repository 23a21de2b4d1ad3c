/*
 * Binds a list of BranchingForm items to rows of a single type, each showing the form's name, and
 * passes the tapped form to an OnItemClickListener. The adapter keeps a reference to the caller's
 * list. setQuestionnaire swaps that reference and does not notify, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.ui.list;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.branchingform.model.BranchingForm;

import java.util.List;

class BranchingFormListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller, not copied; entries must be non-null because bind calls getName on
     * each one.
     */
    private List<BranchingForm> mQuestionnaire;
    private OnItemClickListener mClickListener;

    public interface OnItemClickListener{
        void onItemClick(BranchingForm form);
    }

    public BranchingFormListRecyclerViewAdapter(List<BranchingForm> forms, OnItemClickListener onItemSelected) {
        mQuestionnaire = forms;
        mClickListener = onItemSelected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpk_questionnaire_list_cell, parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CellViewHolder.
        BranchingForm form = mQuestionnaire.get(position);
        CellViewHolder cellViewHolder = (CellViewHolder) holder;
        cellViewHolder.bind(form, mClickListener);
    }

    @Override
    public int getItemCount() {
        return mQuestionnaire.size();
    }

    /**
     * Replaces only the reference; the caller must notify the adapter for the RecyclerView to
     * redraw.
     */
    public void setQuestionnaire(List<BranchingForm> mQuestionnaire) {
        this.mQuestionnaire = mQuestionnaire;
    }

    /**
     * Every position uses the same view type.
     */
    @Override
    public int getItemViewType(int position) {
        return CellViewHolder.ID;
    }

    public class CellViewHolder extends RecyclerView.ViewHolder{
        /**
         * View type id returned for every row.
         */
        public static final int ID = 10;
        public View mTintView;
        public AppCompatTextView mQuestionnaireTitleTextView;

        public CellViewHolder(View itemView) {
            super(itemView);

            mTintView = itemView.findViewById(R.id.tint_view);

            mQuestionnaireTitleTextView = itemView.findViewById(R.id.activity_text_view);
        }

        public void bind(BranchingForm form, OnItemClickListener onItemSelected){

            mQuestionnaireTitleTextView.setText(form.getName());

            // The listener is set again on every bind, so a recycled row reports the form it shows
            // now.
            itemView.setOnClickListener((v) -> {
                    onItemSelected.onItemClick(form);
            });
        }
    }
}

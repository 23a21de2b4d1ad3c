/*
 * Binds QuestionnaireResultSummary items to rows of a single type, each showing the summary's name
 * and a readable date from DateUtil. The tapped summary is passed to an OnItemClickListener. The
 * adapter keeps the list handed to its constructor and never replaces it; getItemCount and
 * onBindViewHolder read it directly.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.ui.result;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.questionnaire.result.QuestionnaireResultSummary;
import com.dalnolio.patientkit.common.util.DateUtil;

import java.util.List;

public class BranchingFormResultListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, not a copy, read on every count and bind; it must be non-null.
     */
    private List<QuestionnaireResultSummary> mResultSummaries;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(QuestionnaireResultSummary resultSummary);
    }

    public BranchingFormResultListRecyclerViewAdapter(List<QuestionnaireResultSummary> mResultSummaries, OnItemClickListener inputOnClickListener){
        this.mResultSummaries = mResultSummaries;
        mOnItemClickListener = inputOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpk_questionnaire_result_list_cell, parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position ranges from 0 to getItemCount() - 1, so it indexes the same list that
        // getItemCount sizes.
        QuestionnaireResultSummary summary = mResultSummaries.get(position);

        // The cast holds because onCreateViewHolder only ever creates CellViewHolder.
        CellViewHolder cellViewHolder = (CellViewHolder) holder;
        cellViewHolder.bind(summary, mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        return mResultSummaries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same view type.
        return CellViewHolder.ID;
    }

    public class CellViewHolder extends RecyclerView.ViewHolder{
        /**
         * View type id returned for every row.
         */
        public static final int ID = 11;
        public View mTintView;
        public AppCompatTextView mQuestionnaireTitleTextView;
        public AppCompatTextView mQuestionnaireDateTextView;

        public CellViewHolder(View itemView) {
            super(itemView);

            mTintView = itemView.findViewById(R.id.tint_view);
            mQuestionnaireTitleTextView = itemView.findViewById(R.id.questionnaire_text_view);
            mQuestionnaireDateTextView = itemView.findViewById(R.id.questionnaire_date_text_view);
        }

        /**
         * Runs on every bind, including recycled holders, so the title, date and click listener
         * are all reset to the current summary.
         */
        public void bind(QuestionnaireResultSummary model, OnItemClickListener listener){
            mQuestionnaireTitleTextView.setText(model.getName());
            mQuestionnaireDateTextView.setText(DateUtil.getReadableTime(model.getDate()));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The anonymous listener captures this bind's model and listener, so a tap
                    // reports the summary bound last.
                    listener.onItemClick(model);
                }
            });
        }
    }
}

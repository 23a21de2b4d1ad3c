/*
 * Shows a list of questionnaire result summaries in a RecyclerView, one cell per summary with its
 * name and readable date, and passes a tapped summary to a listener. The adapter holds the list
 * and listener. onCreateViewHolder inflates each cell into a CellViewHolder, and onBindViewHolder
 * looks up the summary at the position and hands it and the listener to bind. Every position
 * reports the same view type, so a single holder class serves the whole list.
 */
package com.dalnolio.patientkit.patientactivity.questionnaire.result;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.util.DateUtil;

import java.util.List;

public class QuestionnaireResultListRecyclerViewAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(QuestionnaireResultSummary resultSummary);
    }

    /**
     * Kept by reference, not copied: getItemCount and onBindViewHolder read this same list, so
     * changes the caller makes to it show up here.
     */
    private List<QuestionnaireResultSummary> mResultSummaries;
    private OnItemClickListener mOnItemClickListener;

    public QuestionnaireResultListRecyclerViewAdapter(List<QuestionnaireResultSummary> resultSummaries, OnItemClickListener onItemClickListener) {
        mResultSummaries = resultSummaries;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the cell itself; passing parent
        // still gives the inflated view its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.mpk_questionnaire_result_list_cell, parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionnaireResultSummary model = mResultSummaries.get(position);
        // The cast holds because getItemViewType returns CellViewHolder.ID for every position and
        // onCreateViewHolder only ever builds CellViewHolder.
        CellViewHolder viewHolder = (CellViewHolder) holder;
        viewHolder.bind(model, mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        return mResultSummaries.size();
    }
  
    @Override
    public int getItemViewType(int position) {
        return CellViewHolder.ID;
    }

    public class CellViewHolder extends RecyclerView.ViewHolder {

        public static final int ID = 11;

        public View mTintView;
        public AppCompatTextView mQuestionnaireTitleTextView;
        public AppCompatTextView mQuestionnaireDateTextView;

        public CellViewHolder(View view) {
            super(view);

            mTintView = view.findViewById(R.id.tint_view);
            mQuestionnaireTitleTextView = view.findViewById(R.id.questionnaire_text_view);
            mQuestionnaireDateTextView = view.findViewById(R.id.questionnaire_date_text_view);
        }

        public void bind(QuestionnaireResultSummary model, final OnItemClickListener listener) {
            mQuestionnaireTitleTextView.setText(model.getName());
            mQuestionnaireDateTextView.setText(DateUtil.getReadableTime(model.getDate()));
            // A new click handler is set on each bind, replacing the previous model's handler when
            // a recycled holder shows another row; a null listener fails only when the cell is
            // tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model);
                }
            });

        }
    }
}

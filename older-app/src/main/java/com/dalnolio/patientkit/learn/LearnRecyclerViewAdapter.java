package com.dalnolio.patientkit.learn;

import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.style.Skin;

/**
 * Adapter showing the institute header followed by the learn topics.
 */
public class LearnRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Learn mLearn;
    private OnItemClickListener mClickListener;

    /**
     * Instantiates a new Learn recycler view adapter.
     *
     * @param learn         the learn
     * @param clickListener the click listener
     */
    public LearnRecyclerViewAdapter(Learn learn, OnItemClickListener clickListener) {
        // The learn object and its topic list must not be null, because item count and binding
        // read them directly.
        this.mLearn = learn;
        this.mClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case HeaderViewHolder.ID:
                View headerView = inflater.inflate(R.layout.mpk_learn_header_cell, parent, false);
                headerView.setClickable(false);

                viewHolder = new HeaderViewHolder(headerView);
                break;
            default:
                View cellView = inflater.inflate(R.layout.mpk_learn_topic_cell, parent, false);

                viewHolder = new CellViewHolder(cellView);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder.getItemViewType() == HeaderViewHolder.ID) {

            // Uri.parse throws on a null string, so a learn object with no logo URL would fail
            // while binding the header.
            Uri logoURL = Uri.parse(mLearn.getInstituteLogoURL());

            HeaderViewHolder headerHolder = (HeaderViewHolder) viewHolder;

            // load the logo without disk or memory caching
            Glide.with(PatientKitApplication.getAppContext())
                    .load(logoURL)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true))
                    .into(headerHolder.mInstituteLogoView);

            headerHolder.mInstituteNameTextView.setText(mLearn.getInstituteName());

        } else {

            // position 0 is the header, so topics are shifted by one
            final Learn.Topic topic = mLearn.getTopic().get(position - 1);

            CellViewHolder cell = (CellViewHolder) viewHolder;

            cell.bind(topic, mClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, e.g. 3 topics give 4 rows; an empty list still shows the
        // header.
        return mLearn.getTopic().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the header; every other position is a topic cell.
        int result = CellViewHolder.ID;
        if (position == 0) {
            result = HeaderViewHolder.ID;
        }
        return result;
    }

    /**
     * Listener for topic clicks.
     */
    public interface OnItemClickListener {
        /**
         * On item click.
         *
         * @param item the item
         */
        void onItemClick(Learn.Topic item);
    }

    /**
     * View holder for a topic row.
     */
    public class CellViewHolder extends RecyclerView.ViewHolder {
        /**
         * The constant ID.
         */
        public static final int ID = 11;

        /**
         * The M topic logo image view.
         */
        public AppCompatImageView mTopicLogoImageView;
        /**
         * The M topic title text view.
         */
        public TextView mTopicTitleTextView;

        /**
         * Instantiates a new Cell view holder.
         *
         * @param view the view
         */
        public CellViewHolder(View view) {

            super(view);

            mTopicLogoImageView = view.findViewById(R.id.topic_image_view);
            // The icon and title take the primary color from the skin when the holder is created,
            // not on each bind.
            mTopicLogoImageView.setColorFilter(Skin.getInstance().color("defaultPrimaryColorKey"));

            mTopicTitleTextView = view.findViewById(R.id.topic_title_text_view);
            mTopicTitleTextView.setTextColor(Skin.getInstance().color("defaultPrimaryColorKey"));
        }

        /**
         * Bind.
         *
         * @param topic    the topic
         * @param listener the listener
         */
        public void bind(final Learn.Topic topic, final OnItemClickListener listener) {

            mTopicTitleTextView.setText(topic.getTitle());

            // The listener is reset on every bind so a reused holder reports its current topic,
            // not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(topic);
                }
            });
        }
    }

    /**
     * View holder for the institute header row.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The constant ID.
         */
        public static final int ID = 10;

        /**
         * The M institute logo view.
         */
        public ImageView mInstituteLogoView;
        /**
         * The M institute name text view.
         */
        public TextView mInstituteNameTextView;

        /**
         * Instantiates a new Header view holder.
         *
         * @param view the view
         */
        public HeaderViewHolder(View view) {

            super(view);

            mInstituteLogoView = view.findViewById(R.id.institute_logo_image_view);

            mInstituteNameTextView = view.findViewById(R.id.institute_name_text_view);
            mInstituteNameTextView.setTextColor(Skin.getInstance().color("defaultPrimaryColorKey"));
        }
    }
}

/*
 * Shows a Learn model as a vertical list and opens the content of the topic the user taps.
 * newInstance stores the model in the fragment's arguments, onCreate reads it back, and
 * onCreateView hands it and a click handler to the list adapter. The model must therefore be in
 * the arguments before the view is created. A tapped topic opens its HTML link in an external
 * browser or in WebActivity; otherwise its PDF opens in PDFActivity, and otherwise its Markdown
 * opens in MarkdownActivity. onAttach requires the host context to implement OnEventListener and
 * holds that reference until onDetach.
 */
package com.dalnolio.patientkit.learn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.MarkdownActivity;
import com.dalnolio.patientkit.common.PDFActivity;
import com.dalnolio.patientkit.common.PatientKitFragment;
import com.dalnolio.patientkit.common.WebActivity;

/**
 * The type Learn fragment.
 */
public class LearnFragment extends PatientKitFragment {
    /**
     * Bundle key under which newInstance stores the Learn and from which onCreate reads it.
     */
    public static final String LEARN_INPUT_INTENT_KEY = "LEARN_INPUT_INTENT_KEY ";
    private Learn mLearn;
    private RecyclerView mLearnRecyclerView;
    private OnEventListener mEventListener;
    private LearnRecyclerViewAdapter mRecyclerViewAdapter;

    public LearnFragment() {

    }

    //--------------------------------------------------------------
    // Fragment.newInstance
    //--------------------------------------------------------------
    public static LearnFragment newInstance(Learn learn) {
        // A null model is rejected at once with IllegalArgumentException, because the adapter
        // reads the model's fields when it binds rows.
        if (null != learn) {
            LearnFragment learnFragment = new LearnFragment();
            Bundle args = new Bundle();
            args.putParcelable(LEARN_INPUT_INTENT_KEY, learn);
            learnFragment.setArguments(args);
            return learnFragment;
        }

        throw new IllegalArgumentException("Learn shouldn't be empty");
    }

    //--------------------------------------------------------------
    // fragment's life cycle
    //--------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mpk_learn_fragment, container, false);

        mLearnRecyclerView = view.findViewById(R.id.learn_recycler_view);

        // A fixed size lets the RecyclerView skip measuring itself again when the adapter's
        // contents change.
        mLearnRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mLearnRecyclerView.setLayoutManager(layoutManager);

        // The divider follows the layout manager's orientation, which is vertical by default, and
        // uses the app's separator drawable.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                mLearnRecyclerView.getContext(), layoutManager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.mpk_recycler_view_separator));

        mLearnRecyclerView.addItemDecoration(itemDecoration);
        mLearnRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // mLearn is already set here, because the fragment lifecycle runs onCreate before
        // onCreateView.
        mRecyclerViewAdapter = new LearnRecyclerViewAdapter(mLearn, new LearnRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Learn.Topic topic) {
                Log.d("app_", "item clicked [" + topic.toString() + "]");
                // Sources are checked in a fixed order. A topic with both an HTML link and a PDF
                // link opens only the HTML link, and a topic with none of the three sources does
                // nothing.
                if (null != topic.getHTMLLink()) {
                    // open in the external browser if the link asks for it, otherwise in the in-app web view
                    if (shouldOpenInBrowser(topic.getHTMLLink())) {
                        openBrowser(topic.getHTMLLink());
                    } else {
                        startActivity(WebActivity.newIntent(getContext(), topic.getTitle(), topic.getHTMLLink()));
                    }
                } else if (null != topic.getPDFLink()) {
                    startActivity(PDFActivity.newIntent(getContext(), topic.getTitle(), topic.getPDFLink(), false));
                } else if (null != topic.getMarkdownContent()) {
                    startActivity(MarkdownActivity.newIntent(getContext(), topic.getTitle(), topic.getMarkdownContent()));
                }
            }
        });

        mLearnRecyclerView.setAdapter(mRecyclerViewAdapter);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mLearn stays null, for example when the fragment is built with the
        // empty constructor instead of newInstance.
        if (null != getArguments()) {
            mLearn = getArguments().getParcelable(LEARN_INPUT_INTENT_KEY);
        }
    }

    /**
     * Returns true only when the URL has the query parameter read below set to _blank. If the
     * parameter is missing, getQueryParameter returns null and the equals check gives false, so
     * the link opens in the in-app web view.
     */
    private boolean shouldOpenInBrowser(String url) {
        Uri uri = Uri.parse(url);
        String target = uri.getQueryParameter("medopadtarget");
        return "_blank".equals(target);
    }

    private void openBrowser(String url) {
        // Hands the URL to whichever installed app handles ACTION_VIEW; startActivity throws
        // ActivityNotFoundException if no app does.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    //--------------------------------------------------------------
    // Host activity must implement the interface to pass the event
    // to the activity
    //--------------------------------------------------------------
    public interface OnEventListener {
        /**
         * Display html.
         *
         * @param HTMLLink the html link
         */
        public void displayHTML(String HTMLLink);

        /**
         * Display pdf.
         *
         * @param PDFLink the pdf link
         */
        public void displayPDF(String PDFLink);

        /**
         * Display markdown.
         *
         * @param MarkdownContent the Markdown Content
         */
        public void displayMarkdown(String MarkdownContent);
    }

    //--------------------------------------------------------------
    // interface to pass information to the activity
    //--------------------------------------------------------------
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails with a RuntimeException at attach
        // time, before any later use of the listener.
        if (context instanceof OnEventListener) {
            mEventListener = (OnEventListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement LearnFragment$OnEventListener");
        }
    }

    @Override
    public void onDetach() {

        super.onDetach();
        // Dropping the reference here keeps the fragment from holding the detached host.
        mEventListener = null;
    }
}

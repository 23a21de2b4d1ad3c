/*
 * Shows the learn sections in a list and opens either the article a user taps or one requested
 * through the shared view model. Headers are set once the view exists. The adapter, layout manager
 * and observers are attached in onResume only when the network is available; otherwise a
 * no-connection screen opens instead. An open-article event makes the fragment fetch that article,
 * and the fetched-article event is then handed to ArticleLauncher, so the two observers form a
 * two-step chain.
 */
package com.dalnolio.app.ui.fragment.learn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.push.common.util.NetworkUtils
import com.dalnolio.app.R
import com.dalnolio.app.ui.fragment.learn.styler.updateStyle
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity
import com.dalnolio.mp_ui_utils.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LearnFragment : BaseFragment() {

    /**
     * Scoped to the host activity through Koin, so another screen can call setOpenArticle on the
     * same instance that this fragment observes.
     */
    private val viewModel: LearnViewModel by sharedViewModel()
    /**
     * Created on first use in onResume; a row tap goes straight to ArticleLauncher with this
     * fragment's context.
     */
    private val learnAdapter by lazy {
        LearnAdapter(onRowClick = { article ->
            ArticleLauncher.open(article, requireContext())
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_learn, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setView()
        updateStyle()
    }

    override fun onResume() {
        super.onResume()

        if (!NetworkUtils.isNetworkAvailabe(requireContext())) {
            NoConnectionActivity.open(requireContext())
        } else {
            subscribe()

            requireView().findViewById<RecyclerView>(R.id.rvLinks).apply {
                adapter = learnAdapter
                layoutManager = LinearLayoutManager(this.context)
            }
        }
    }

    private fun setView() {
        // Build flavour compared with the shield flavour
        if ("china" == "shield") {
            (requireView().findViewById(R.id.clLearnRoot) as LinearLayout).background = resources.getDrawable(R.drawable.bg_learn_gradient)
            (requireView().findViewById(R.id.tvHeader1) as TextView).text = resources.getString(R.string.learn_r_score_heading)
            (requireView().findViewById(R.id.tvHeader2) as TextView).visibility = View.GONE
        } else {
            (requireView().findViewById(R.id.tvHeader1) as TextView).text = resources.getString(R.string.learn_heading)
            (requireView().findViewById(R.id.tvHeader2) as TextView).visibility = View.VISIBLE
        }
    }

    private fun subscribe() {
        // The observers are tied to the view lifecycle, so they stop with the view. A null list
        // shows as empty, and sections are sorted by their order value; equal orders keep their
        // incoming order because sortedBy is stable.
        viewModel.carousels.observe(viewLifecycleOwner, Observer { sections ->
            learnAdapter.set(sections.orEmpty().sortedBy { it.order })
        })

        viewModel.getOpenArticle.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                viewModel.fetchSingleArticle()
            }
        })

        // An article that comes back null from the fetch is skipped by the let, so nothing opens.
        viewModel.getSingleArticle.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                ArticleLauncher.open(it, requireContext())
            }
        })
    }
}

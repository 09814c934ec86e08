/*
 * Shows a paged news list for search results, picked by one topic or a list of topic ids. onAttach
 * reads that choice from the fragment arguments and falls back to the host activity's intent.
 * onViewCreated then hands the ids to setupNewsList. setupNewsList builds a query, gets a view
 * model for it and feeds the model's paging data into a NewsAdapter that has load-state header and
 * footer rows. The swipe-refresh spinner follows the adapter's refresh state.
 */
package com.melletix.hottidings.ui.newslist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView

import app.adapter.NewsAdapter
import app.adapter.LoadStateAdapter as NewsLoadStateAdapter
import app.databinding.SearchNewsListFragmentBinding
import app.topic.callback.NewsListCallback
import app.listener.NewsRefreshListener
import app.news.NewsHelper
import app.news.common.ui.newslist.NewsViewModelFactory
import app.view.ViewTreeWalker

import com.melletix.hottidings.NewsTopicBasedActivity
import com.melletix.hottidings.R
import com.melletix.hottidings.data.Topic

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SearchResultFragment : Fragment() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    private lateinit var binding: SearchNewsListFragmentBinding

    /**
     * Set in onAttach, before any view exists. onViewCreated reads topic first and uses topicIds
     * only when topic is null.
     */
    private var topic: Topic? = null
    private var topicIds: List<String>? = null
    /**
     * Read only from the arguments, never from the intent, and passed to buildNewsQuery with the
     * ids.
     */
    private var isInterest: Boolean = false

    private lateinit var newsListAdapter: NewsAdapter


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // fragment arguments take precedence over the host activity's intent extras
        val args = arguments
        // Only the first matching key of the arguments is read, so a topic in the arguments hides
        // any multi-topic or interest value; with neither topic in them, the intent's are read.
        if (args != null && args.containsKey("intentExtraTopics")){
            topic = args.getParcelable(getString(R.string.intentExtraTopics))
        }else if (args != null && args.containsKey("intentExtraMultiTopics")){
            topicIds = args.getStringArrayList("intentExtraMultiTopics")
        }else if (args != null && args.containsKey("intentExtraIsInterest")){
            isInterest  = args.getBoolean("intentExtraIsInterest", false)
        }
        // The intent is read only when the arguments gave neither a topic nor topic ids. An
        // interest flag in the arguments does not stop this fallback.
        if (topic == null && topicIds == null && requireActivity().intent.hasExtra("intentExtraTopics")){
            topic = requireActivity().intent?.extras?.getParcelable(getString(R.string.intentExtraTopics))
        }else if (topic == null && topicIds == null && requireActivity().intent.hasExtra("intentExtraMultiTopics")){
            // The intent's list is copied into a new mutable list.
            topicIds = requireActivity().intent.getStringArrayListExtra("intentExtraMultiTopics")!!.toMutableList()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchNewsListFragmentBinding.inflate(
            inflater,
            container, false
        )
        ViewTreeWalker.walk(binding.root as ViewGroup, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A single topic becomes a one-element list. If neither topic nor topicIds is set, no list
        // is set up and the RecyclerView keeps no adapter.
        topic?.let { setupNewsList(arrayListOf(it.id)) } ?: run{
            topicIds?.let {
                it
            }?.let {
                setupNewsList(it)
            }
        }
    }

    private fun setupNewsList(topicList: List<String>) {


        val newsListCallback = object : NewsListCallback {
            override fun onNewsListLoaded() {}

            // Only a NewsTopicBasedActivity host is told of the change. Any other host ignores it.
            override fun onNewsListChanged() {
                if (activity is NewsTopicBasedActivity) {
                    (activity as NewsTopicBasedActivity).newsListChanged = true
                }
            }
        }

        (view?.findViewById<View>(R.id.newsList) as RecyclerView).adapter = null
        newsListAdapter = NewsAdapter(
            view?.findViewById<View>(R.id.newsList) as RecyclerView,
            newsListCallback
        )


        // The query depends on both the ids and isInterest, and it reaches the view model only
        // through the factory.
        val query = NewsHelper.buildNewsQuery(topicList,isInterest)

        // Kept by the fragment and cleared with it, so the cached pages survive a new view.
        val viewModel : NewsViewModel = ViewModelProvider(this, NewsViewModelFactory(query, false))[NewsViewModel::class.java]

        binding.newsList.adapter = NewsAdapter(binding.newsList, newsListCallback).also {
            newsListAdapter = it
        }

        // This concatenated adapter replaces the plain one on the RecyclerView. newsListAdapter
        // still refers to the inner adapter, which receives the data and drives refresh. The
        // header and footer both show that inner adapter's load states.
        binding.newsList.adapter = newsListAdapter.withLoadStateHeaderAndFooter(
            NewsLoadStateAdapter(
                newsListAdapter
            ),
            NewsLoadStateAdapter(
                newsListAdapter
            )
        )

        binding.swipeRefresh.setOnRefreshListener(NewsRefreshListener(newsListAdapter))

        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        // collectLatest drops an unfinished submitData when new PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagingData.collectLatest { pagingData ->
                newsListAdapter.submitData(pagingData)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Only the refresh state moves the spinner, so append or prepend loads never show it.
            newsListAdapter.loadStateFlow.collectLatest { loadStates: CombinedLoadStates ->
                binding.swipeRefresh.isRefreshing = (loadStates.refresh is LoadState.Loading)
            }
        }
    }
}

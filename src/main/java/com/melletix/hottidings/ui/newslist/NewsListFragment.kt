package com.melletix.hottidings.ui.newslist

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import app.base.AppServices as App
import app.adapter.NewsAdapter as NewsListAdapter
import app.adapter.LoadStateAdapter as NewsLoadStateAdapter
import app.news.common.databinding.NewsListSubFragmentBinding
import app.news.NewsHelper.newsQuery as getLatestNews
import app.news.NewsHelper.getTopicNames
import app.news.NewsHelper.buildNewsPageQuery as getTrendingNews
import app.topic.callback.NewsListCallback as NewsListListener
import app.news.common.ui.newslist.NewsViewModelFactory
import app.view.ViewTreeWalker.walk

import com.melletix.hottidings.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.firestore.Query

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Aggregates news articles related to selected topics in the user's settings.
 */
class NewsListFragment : Fragment() {
    /**
     * Read once per instance; "" when nothing was synced, which matches neither trending nor
     * latest news.
     */
    private var syncedInterest: String =
        App.prefs.prefs.getString(App.prefs.newsListInterestPref, "")!!

    private val interests = getTopicNames()

    inner class NewsCollectionAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        // A list separate from the one used for tab titles.
        private val interests = getTopicNames()

        override fun getItemCount(): Int = interests.size

        override fun createFragment(position: Int): Fragment {
            // Return NewsInterestsFragment object with today's articles matching the
            // respective interest.
            return NewsInterestsFragment().apply {
                // Pass index to the fragment.
                arguments = Bundle().apply {
                    // Get selected interest from spinner position.
                    val interestName = interests[position]
                    putString("object", interestName)
                    // If there is a previously synced interest, it means there had been
                    // a delay when arriving at HomeFragment.
                    if (syncedInterest.isNotBlank()) {
                        // Only a non-blank value is replaced, so a blank sync stays blank;
                        // otherwise it becomes the name of the page created most recently.
                        syncedInterest = interestName
                    }
                }
            }
        }
    }

    private lateinit var newsCollectionAdapter: NewsCollectionAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.news_list_fragment, container, false)
        walk(view as ViewGroup, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        newsCollectionAdapter = NewsCollectionAdapter(this)
        // Instantiate a ViewPager and a PagerAdapter.
        val viewPager: ViewPager2 =
            view.findViewById(R.id.viewPager)
        viewPager.adapter = newsCollectionAdapter

        val tabLayout: TabLayout = view.findViewById(R.id.tabLayout)
        // Set the respective interest as the title of each tab.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = interests[position]
        }.attach()

        // Immediately switch tab to value previously synced from settings.
        when (syncedInterest) {
            // Latest news is tab 0 and trending tab 1, as getTopicNames puts them.
            getString(R.string.trending) -> {
                // Select the tab after a short delay.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        // getTabAt returns null for an index past the tab count, and the !! then
                        // throws inside the posted callback.
                        val interestsTab = tabLayout.getTabAt(1)
                        interestsTab!!.select()
                    },
                    100
                )
            }
            getString(R.string.latest_news) -> {
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        val interestsTab = tabLayout.getTabAt(0)
                        interestsTab!!.select()
                    },
                    100
                )
            }
            else -> {
                val selectedInterest = interests.indexOf(syncedInterest)
                // Above 0 is required: -1 means the synced name is not a tab, and 0 is already the
                // pager's initial page.
                if (selectedInterest > 0) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            val interestsTab = tabLayout.getTabAt(selectedInterest)
                            interestsTab!!.select()
                        },
                        100L
                    )
                }
            }
        }
    }

    /**
     * Create ViewPager fragment based on the respective interest.
     */
    class NewsInterestsFragment : Fragment() {
        /**
         * The user's interests, read once when the fragment is constructed.
         */
        private val topics =
            App.prefs.userInterests

        private var interestName = ""
        lateinit var newsListAdapter: NewsListAdapter
        private lateinit var viewModel: NewsViewModel
        private lateinit var binding: NewsListSubFragmentBinding

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // Inflate the layout through its generated binding class.
            binding = NewsListSubFragmentBinding.inflate(inflater, container, false)
            walk(binding.root as ViewGroup, false)

            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Retrieve a selected interest.
            // E.g., "アニメ"
            interestName =
                if (arguments != null && arguments!!.containsKey("object")) {
                    // Without an "object" argument the page shows latest news.
                    arguments?.getString("object").toString()
                } else {
                    getString(R.string.latest_news)
                }

            val query = when {
                interestName == getString(R.string.trending) -> {
                    getTrendingNews(0)
                }
                interestName != getString(R.string.latest_news) -> {
                    // With no topic of that name in the list, onViewCreated returns here, leaving
                    // this page without a view model, and newsListAdapter stays uninitialized.
                    val topic = topics.find { it.langName == interestName } ?: return
                    // Verified articles tagged with this topic id, newest first; Firestore needs a
                    // composite index for array-contains combined with an orderBy on another
                    // field.
                    App.firestore.collection("news")
                        .whereEqualTo("verified", 1)
                        .whereArrayContains("interestsQuery", topic.id)
                        .orderBy("milliseconds", Query.Direction.DESCENDING)
                }
                else -> {
                    getLatestNews()
                }
            }
            // The flag is true only for the trending page.
            val factory = NewsViewModelFactory(query, interestName == getString(R.string.trending))
            // The factory is used only when this fragment has no NewsViewModel yet; a recreated
            // fragment gets the existing one with its original query.
            viewModel = ViewModelProvider(this, factory)[NewsViewModel::class.java]

            newsListAdapter = NewsListAdapter(
                binding.newsList, object : NewsListListener {
                    override fun onItemClicked() {
                        // No use case exists.
                    }

                    override fun onBookmarkChanged() {
                        (parentFragment as? NewsListFragment)?.syncRecentBookmark()
                    }
                }
            )
            // Set the RecyclerView Adapter.
            binding.newsList.adapter = newsListAdapter

            // Adapter.withLoadStateHeaderAndFooter
            val header = NewsLoadStateAdapter(newsListAdapter)
            val footer = NewsLoadStateAdapter(newsListAdapter)
            // Replaces the plain adapter set above with one that adds load-state rows above and
            // below the list.
            binding.newsList.adapter = newsListAdapter.withLoadStateHeaderAndFooter(
                header = header,
                footer = footer
            )

            // Set the refresher's listener which
            // triggers the data refresh.
            binding.srlSubNewsList.setOnRefreshListener {
                // The refresh is done when the data has finished loading
                // and the LoadState has changed.
                newsListAdapter.refresh()
            }

            // Collect paging data while the view lives.
            viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest cancels an unfinished submitData when a newer PagingData arrives.
                viewModel.pagingData.collectLatest {
                    newsListAdapter.submitData(it)
                }
            }

            // The swipe spinner follows only the refresh state, so loading more items at the end
            // never shows it.
            viewLifecycleOwner.lifecycleScope.launch {
                // Consume PagingData loading state.
                newsListAdapter.loadStateFlow.collectLatest { loadStates ->
                    binding.srlSubNewsList.isRefreshing =
                        loadStates.refresh is androidx.paging.LoadState.Loading
                }
            }
        }

        /**
         * Scroll to the selected news item by the news id.
         */
        fun scrollToNews(newsID: String) {
            // Determine the news position from the news id.
            with(newsListAdapter) {
                // snapshot() holds only items loaded so far; an id outside them gives position -1.
                val newsIds = snapshot().items.map { news ->
                    news.id
                }

                // When pages are loaded, the adapter's interests are reloaded from preferences
                // before scrolling; inside with(newsListAdapter) that name refers to the adapter's
                // property, not one of this fragment.
                if (newsIds.isNotEmpty()) {
                    val position = newsIds.indexOf(newsID)

                    // Refresh the interests from the preferences.
                    interests = App.prefs.interests
                    recyclerView.post {
                        recyclerView.scrollToPosition(position)
                    }
                }
            }
        }

        companion object {
            private const val defaultIndex = 0
        }
    }

    /**
     * Check if there is a recent bookmarked news item
     * and if it is, refresh the bookmarks and scroll to that news.
     */
    fun syncRecentBookmark() {
        if (!isAdded) return

        // Expected as "<id>, <interest>"; it is cleared at the end unless the fragment is not
        // added.
        val recentBookmarkedNewsId =
            App.prefs.prefs.getString(App.prefs.recentBookmarkedNewsIdPref, "")!!
        // A page is found by the tag that FragmentStateAdapter gives it, "f" and its position;
        // pages that were never opened, or were dropped, are not there.
        val pageAt = { position: Int -> childFragmentManager.findFragmentByTag("f$position") as? NewsInterestsFragment }
        val curItem = view!!.findViewById<ViewPager2>(R.id.viewPager).currentItem
        if (recentBookmarkedNewsId.isNotBlank()) {
            val curFrag = pageAt(curItem)
            if (curFrag is NewsInterestsFragment) {
                curFrag.newsListAdapter.refreshBookmarks()
            }

            // Scroll to the target news.
            val split = recentBookmarkedNewsId.split(", ")

            if (split.count() > 1) {
                val id = split[0]
                val interest = split[1]

                val curPos = curItem
                // From the third tab on, pages 0 and 1 are both scrolled; otherwise the other of
                // those two pages and the bookmark interest's page are scrolled.
                if (curPos > 1) {
                    // Scroll the first two fragments to the target news.
                    pageAt(1)?.scrollToNews(id)
                    pageAt(0)?.scrollToNews(id)
                } else {
                    val newsInterestPos =
                        if (curItem == 0)
                            1
                        else
                            0
                    pageAt(newsInterestPos)?.scrollToNews(id)
                    // Then, scroll the tab of the bookmarked news' interest.
                    val selectedInterest = interests.indexOf(interest)
                    // Indices 0 and 1 were handled above; -1 means the interest has no tab.
                    if (selectedInterest > 1) {
                        pageAt(selectedInterest)?.scrollToNews(id)
                    }
                }
            }
        }

        // Reset.
        App.prefs.recentBookmarkedNewsId = ""
    }

    companion object {
        private const val defaultIndex = 0
    }
}

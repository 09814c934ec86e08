/*
 * Shows one news article with a view counter, related news, a native ad, and bookmark and theme
 * controls. onCreate gets the article from JSON saved in preferences or from an ID in the
 * launching intent; if neither is present, it backs out to MainActivity. showNews fills the views
 * once news is set. Related news is paged in through NewsViewModel and falls back from the topics
 * query to the interests query when no related item reaches the list. Bookmark changes reach the
 * caller as RESULT_OK on back, and the theme toggle saves the article JSON so the recreated
 * activity can draw it again.
 */
package com.melletix.hottidings.ui.news

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.paging.filter
import androidx.paging.map
import androidx.recyclerview.widget.RecyclerView
import app.base.AppServices
import app.base.InAppReview
import app.base.ReviewLauncherListener
import app.client.core.adapter.NewsContentAdapter
import app.adapter.LoadStateAdapter as NewsLoadStateAdapter
import app.adapter.NewsAdapter as NewsPagingAdapter
import app.client.core.adapter.TopicListAdapter
import app.client.core.databinding.NewsActivityBinding
import app.news.NewsHelper
import app.repository.InterestsListener
import app.client.core.screen.detail.NativeAdListener
import app.client.core.screen.detail.NativeAdLoadListener
import app.client.core.screen.detail.NewsLoadFailureListener
import app.client.core.screen.detail.NewsLoadSuccessListener
import app.client.core.screen.detail.NewsWindowListener
import app.client.core.screen.detail.RelatedNewsSeeAllListener
import app.topic.callback.NewsListCallback
import app.view.ViewTreeWalker
import app.support.window.bars.ActivityWindowHelper
import com.melletix.hottidings.MainActivity
import com.melletix.hottidings.R
import com.melletix.hottidings.data.News
import com.melletix.hottidings.data.Topic
import com.melletix.hottidings.ui.newslist.NewsViewModel
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Query
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class NewsActivity : AppCompatActivity() {


    /**
     * Inflated in onCreate, so setLoadingVisible and loadRelatedNews must not run before it.
     */
    private lateinit var binding: NewsActivityBinding

    /**
     * Set only when onCreate finds no article to show; onBackPressed then starts MainActivity in a
     * cleared task.
     */
    private var returnToMain: Boolean = false


    // reviewManager
    private var reviewManager: InAppReview? = null

    companion object {
        const val NO_REQUEST = 0
    }

    /**
     * Assigned from the saved JSON in onCreate. On the by-ID path onCreate leaves it unset, which
     * is why viewClick checks isInitialized.
     */
    lateinit var news: News
    /**
     * Holds the JSON the article came from, or stays empty on the by-ID path; a blank value means
     * the theme toggle saves nothing.
     */
    private var newsJson: String = ""

    private var autoLoad: Boolean = true
    private var bookmarkChanged = false

    /**
     * Stays true until the paging map hands at least one related item to the adapter.
     */
    private var isAdminCheckPending = true
    /**
     * Guards the interests fallback in loadRelatedNews.
     */
    private var interestsLoaded = false


    /**
     * A null ID does nothing at all; otherwise the Firestore success and failure listeners take
     * over.
     */
    private fun loadNewsById(newsID: String?) {
        newsID?.let {
            val newsDocRef = AppServices.firestore.collection("news").document(it)
            newsDocRef.get().addOnSuccessListener(NewsLoadSuccessListener(this, newsID))
                    .addOnFailureListener(NewsLoadFailureListener(this, newsID))
        }
    }

    /**
     * Requires news to be set. Every call adds one to the document's viewCount with no listener on
     * the result, then redraws all article views.
     */
    fun showNews() {
        findViewById<AppBarLayout>(R.id.appbarMainFragment).setExpanded(true, true)
        setLoadingVisible(false)

        //Update view count
        val newsDocRef = AppServices.firestore.collection("news").document(news.id)
        newsDocRef.update("viewCount", FieldValue.increment(1L))

        // Builds "adminUserName | age". The age comes from elapsed seconds: 90 s gives "a min
        // ago", 150 s gives "2 min ago", 7200 s gives "2 hrs ago", and 100000 s gives "yesterday".
        // From 172800 s on, it is a dd/MMM/yyyy date. A timestamp in the future, or zero or less,
        // shows "Today".
        val mtPublishedByValue = ((this.news.adminUserName + " | ") + this.news.milliseconds.let { milliseconds ->
            val date = System.currentTimeMillis()
            if (milliseconds > date || milliseconds <= 0) "Today" else {
                TimeUnit.MILLISECONDS.toSeconds(date - milliseconds).run {
                    when {
                        this < 60 -> "Just now"
                        this < 2 * 60 -> "a min ago"
                        this < 60 * 60 -> "${this / 60} min ago"
                        this < 2 * 60 * 60 -> "an hour ago"
                        this < 24 * 60 * 60 -> "${this / 3600} hrs ago"
                        this < 2 * 24 * 60 * 60 -> "yesterday"
                        else -> DateFormat.format("dd/MMM/yyyy", milliseconds).toString()
                    }
                }
            }
        })

        val mtPublishedByValueTv = findViewById<MaterialTextView>(R.id.mtPublishedByValue)

        mtPublishedByValueTv.text = mtPublishedByValue


        val newsTitleTv = findViewById<MaterialTextView>(R.id.newsTitle)
        newsTitleTv.text = news.title

        val newsItemListRv = findViewById<RecyclerView>(R.id.newsItemList)
        val adapter = NewsContentAdapter(news.content)
        newsItemListRv.adapter = adapter

        val topicItemList = findViewById<RecyclerView>(R.id.topicItemList)
        topicItemList.adapter = TopicListAdapter(news.topics, this)


        // Related news starts from the topics query; the boolean passed to buildNewsQuery differs
        // from the one the interests fallback passes.
        val trendsQuery = NewsHelper.buildNewsQuery(news.topicsQuery, false)
        loadRelatedNews(trendsQuery)

        findViewById<MaterialButton>(R.id.mbRelatedNewsSeeAll).setOnClickListener(RelatedNewsSeeAllListener(this))

        updateBookmarkIcon()

        NewsHelper.setThemeModeIcon(findViewById<MaterialButton>(R.id.mbDisplayMode))
    }

    /**
     * The icon follows whether the article ID is in the bookmark set held in preferences.
     */
    private fun updateBookmarkIcon() {
        val bookmarkIcon =
            if (AppServices.prefs.userBookmarks.contains(news.id)) R.drawable.ic_bookmarked else R.drawable.ic_bookmark
        findViewById<MaterialButton>(R.id.mbBookMark).setIcon(ContextCompat.getDrawable(this, bookmarkIcon))
    }


    /**
     * A bookmark change made on this screen is reported as RESULT_OK before the activity finishes.
     */
    override fun onBackPressed() {
        if (returnToMain) {
            val intent = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            // Request code 100 is the one onActivityResult treats as a bookmark change.
            startActivityForResult(intent, 100)
        }
        if (bookmarkChanged) {
            setResult(Activity.RESULT_OK)
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The night mode is applied before super.onCreate so the first inflation already uses the
        // saved theme.
        AppCompatDelegate.setDefaultNightMode(AppServices.prefs.nightMode)
        super.onCreate(savedInstanceState)
        binding = NewsActivityBinding.inflate(layoutInflater).apply {
        }
        ViewTreeWalker.walk(binding.root as ViewGroup, false)
        setContentView(binding.root)

        ActivityWindowHelper.attach(this, NewsWindowListener)

        //Start loading ad.
        val adView = findViewById<View>(R.id.newsCompletedAdView).findViewById<NativeAdView>(R.id.nativeAdView)
        // The native ad goes into nativeAdView inside the newsCompletedAdView include; the load
        // listener fills that view and the ad listener watches the same view.
        val builder = AdLoader.Builder(findViewById<View>(R.id.newsCompletedAdView).context, getString(R.string.adMobNewsCompleted))

        builder.forNativeAd(
            NativeAdLoadListener(
                this,
                adView
            )
        )
        val adLoader = builder.withAdListener(
            NativeAdListener(
                adView
            )
        ).build()
        val adRequest: AdRequest =
            AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build()   // Test device ad request
        adLoader.loadAd(adRequest)

        // There are three sources, checked in order: JSON saved in preferences, an intent extra
        // with an ID, and otherwise a return to MainActivity.
        newsJson = AppServices.prefs.newsIntent
        if (newsJson.isNotBlank()) {
            //Clear the news.
            AppServices.prefs.newsIntent = ""
            // The saved JSON is cleared before parsing, so a later launch without it uses the
            // intent instead.
            news = Gson().fromJson(newsJson, News::class.java)
            showNews()
        } else if (intent.hasExtra("intentExtraNewsID")) {
            //News loading
            loadNewsById(intent.getStringExtra("intentExtraNewsID"))
            // The spinner stays up until something hides it again; showNews does so with
            // setLoadingVisible(false).
            setLoadingVisible(true)

        } else {
            returnToMain = true
            onBackPressed()
        }

        //newsClickedCount
        val newsClickedCount = AppServices.prefs.getNewsClickedCount() + 1
        AppServices.prefs.setNewsClickedCount(newsClickedCount)

        if (
            AppServices.prefs.getNewsClickedCount() > 5
            && !(AppServices.prefs.getReviewResponded())
        ) {

            reviewManager = InAppReview(this)
            val inAppReview = reviewManager!!
            inAppReview.reviewManager.requestReviewFlow().addOnCompleteListener(ReviewLauncherListener(inAppReview))
        }
    }


    /**
     * Reads news.id inside the filter, so it runs only after news is set, as it is from showNews.
     */
    private fun loadRelatedNews(trendsQuery: Query) {

        val viewModel = NewsViewModel(trendsQuery, false)
        val newsListCallback = object : NewsListCallback {
            override fun onLoadStart() {
                binding.showLoading = true
            }

            override fun onLoadEnd() {
            }
        }

        val adapter = NewsPagingAdapter(binding.relatedNewsList, newsListCallback)
        binding.relatedNewsList.adapter = adapter
        // The adapter is assigned again wrapped in load-state header and footer adapters;
        // submitData still goes to the inner adapter.
        binding.relatedNewsList.adapter = adapter.withLoadStateHeaderAndFooter(
            NewsLoadStateAdapter(adapter),
            NewsLoadStateAdapter(adapter)
        )

        lifecycleScope.launch {
            // collectLatest drops processing of an older PagingData when a newer one arrives. The
            // current article is removed so it never lists itself.
            viewModel.pagingData.collectLatest { pagingData ->
                val relatedNews = pagingData.filter { item -> item.id != news.id }
                // Each related item that reaches the list clears the pending check.
                adapter.submitData(relatedNews.map { item ->
                    isAdminCheckPending = false
                    item
                })
            }
        }
        // Once a page is on the list, a topics query with no related news falls back to the
        // interests query. interestsLoaded caps the fallback to one interests query, so the
        // recursive loadRelatedNews call runs at most once and cannot loop.
        adapter.addOnPagesUpdatedListener {
            if (isAdminCheckPending && !interestsLoaded) {
                interestsLoaded = true
                val interestsQuery = NewsHelper.buildNewsQuery(news.interestsQuery, true)
                loadRelatedNews(interestsQuery)
            }
        }
    }


    /**
     * The progress bar and action button are always opposite: one is visible while the other is
     * gone.
     */
    fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.progressBar.visibility = View.VISIBLE
            binding.actionButton.visibility = View.GONE
        } else {
            binding.actionButton.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Matches the code used when onBackPressed starts MainActivity.
        if (requestCode == 100) {
            bookmarkChanged = true
            updateBookmarkIcon()
        }
    }


    /**
     * Dispatches on the tapped view's ID; IDs not listed here are ignored.
     */
    fun viewClick(view: View) {
        when (view.id) {
            R.id.mbBookMark -> {
                if (this::news.isInitialized) {
                    // The button is disabled and dimmed so repeated taps cannot start a second
                    // toggle; onComplete re-enables it.
                    view.isEnabled = false
                    view.alpha = 0.3f
                    NewsHelper.toggleBookmark(news.id, object : InterestsListener {
                        override fun onStart() {
                        }

                        override fun onComplete() {
                            bookmarkChanged = true
                            updateBookmarkIcon()

                            view.isEnabled = true
                            view.alpha = 1f
                            // Stores "id, first interest name"; this reads interests[0].
                            AppServices.prefs.recentBookmarkedNewsId = "${news.id}, ${news.interests[0].name}"
                        }

                        override fun onError(s: String, snapshot: DocumentSnapshot) {
                            NewsHelper.onSourceEvent(this, s)
                        }

                        override fun onTopicsChanged(topics: List<Topic>) {
                            NewsHelper.onTopicsChanged(this, topics)
                        }
                    })
                }
            }
            R.id.mbDisplayMode -> {
                // YES or UNSPECIFIED switches to NO, and any other mode switches to YES.
                AppServices.prefs.nightMode = (
                    if (AppServices.prefs.nightMode == AppCompatDelegate.MODE_NIGHT_YES || AppServices.prefs.nightMode == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
                        AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES
                )
                // Saving the JSON lets the onCreate that follows pick the article up from
                // preferences. On the by-ID path nothing is saved, so the intent extra is used
                // again.
                if (newsJson.isNotBlank()) {
                    AppServices.prefs.newsIntent = newsJson
                }
                // Changing the default night mode recreates the activity, which runs onCreate
                // again.
                AppCompatDelegate.setDefaultNightMode(AppServices.prefs.nightMode)
            }
            R.id.mbMenu -> onBackPressed()
        }
    }



}

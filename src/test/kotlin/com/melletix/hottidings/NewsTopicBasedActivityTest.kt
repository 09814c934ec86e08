/*
 * Opens NewsTopicBasedActivity with different intents over fixed news documents and checks which
 * ids its list shows, in what order. setUp writes five documents: n1, n2, n3 and other are
 * verified, with milliseconds 1, 3, 2 and 5. unverified has 4 but verified 0, and every document
 * lists t1 in interestsQuery. The expected lists hold only verified news, ordered by milliseconds
 * from highest down. They match on topics, or on interests when the fragment's arguments carry the
 * interest flag.
 */
package com.melletix.hottidings

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import app.adapter.NewsAdapter
import com.google.android.material.card.MaterialCardView
import com.melletix.hottidings.data.Topic
import com.melletix.hottidings.ui.newslist.NewsViewModel
import com.melletix.hottidings.ui.newslist.SearchResultFragment
import kotlinx.coroutines.isActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class NewsTopicBasedActivityTest {
    /**
     * Controllers opened in a test; tearDown closes each, so a test that closes one itself removes
     * it first.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        resetState()
        putNews("n1", 1, "t1")
        putNews("n2", 3, "t2")
        putNews("n3", 2, "t1", "t3")
        putNews("unverified", 4, "t1", verified = 0)
        putNews("other", 5, "t9")
    }

    @After
    fun tearDown() = opened.forEach { it.close() }

    private fun putNews(id: String, milliseconds: Int, vararg topics: String, verified: Int = 1) = putDocument("news", id,
        mapOf("verified" to verified, "topicsQuery" to topics.toList(), "interestsQuery" to listOf("t1"), "milliseconds" to milliseconds))

    /**
     * Sets the activity up, records its controller and idles so the first page is listed before
     * the caller asserts.
     */
    private fun open(intent: Intent) =
        Robolectric.buildActivity(NewsTopicBasedActivity::class.java, intent).setup().also { opened.add(it); idle() }.get()

    /**
     * The ConcatAdapter holds the NewsAdapter second; its snapshot holds only the items loaded so
     * far, not the whole query.
     */
    private fun listed(activity: Activity) =
        (activity.findViewById<RecyclerView>(R.id.newsList).adapter as ConcatAdapter).adapters[1] as NewsAdapter

    private fun listedIds(activity: Activity) = listed(activity).snapshot().items.map { it.id }

    private val rowInterestIcon = Intent().putStringArrayListExtra("intentExtraMultiTopics", arrayListOf("t1", "t2"))
        .putExtra("intentExtraIsInterest", true)

    /** A row's interest icon sends its topics; the fragment reads the interest flag from arguments only. */
    @Test
    fun rowInterestIconListsVerifiedNewsOfItsTopicsNewestFirstInPages() {
        // Sixteen more t2 news with milliseconds -10 to -25 sort after n1, p10 first, giving 19
        // matches in all.
        for (i in 10..25) putNews("p$i", -i, "t2")
        val activity = open(rowInterestIcon)
        // Only 15 of the 19 are listed before scrolling reaches the end and asks for more.
        assertEquals(15, listedIds(activity).size)
        activity.findViewById<RecyclerView>(R.id.newsList).scrollBy(0, 10_000)
        idle()
        // "other" (topic t9) and "unverified" stay out: the intent's interest flag is ignored, so
        // t1 and t2 are matched as topics.
        assertEquals(listOf("n2", "n3", "n1") + (10..25).map { "p$it" }, listedIds(activity))
    }

    /** Robolectric draws no frames, so the spinner's settle animation never ends: its end calls the listener. */
    @Test
    fun pullToRefreshShowsNewNewsAndStopsTheSpinner() {
        val activity = open(rowInterestIcon)
        putNews("n4", 9, "t2")
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Dragging from y 0 to 900 pulls past the refresh distance, and releasing starts the
        // spinner.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 50f, MotionEvent.ACTION_MOVE to 900f,
                MotionEvent.ACTION_UP to 900f)) swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, y, 0))
        assertTrue(swipe.isRefreshing)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as OnRefreshListener).onRefresh()
        idle()
        // n4 was written after the screen opened and leads with the highest milliseconds, 9.
        assertEquals(listOf("n4", "n2", "n3", "n1"), listedIds(activity))
        assertFalse(swipe.isRefreshing)
    }

    /** While the list has no view nothing collects its pages; a new view shows the pages the fragment kept. */
    @Test
    fun listWithoutViewCollectsNothingAndANewViewShowsTheKeptPagesUntilTheScreenCloses() {
        val activity = open(rowInterestIcon)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.newsTopicList)!!
        val old = listed(activity)
        // Detaching removes the fragment's view but keeps the fragment and its view model.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        putNews("n4", 9, "t2")
        old.refresh()
        idle()
        // No view collects the old adapter now, so its refresh leaves its items unchanged, without
        // n4.
        assertEquals(listOf("n2", "n3", "n1"), old.snapshot().items.map { it.id })
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        idle()
        assertEquals(listOf("n4", "n2", "n3", "n1"), listedIds(activity))
        val viewModel = ViewModelProvider(fragment)[NewsViewModel::class.java]
        // Closing destroys the activity and clears the view model, cancelling its scope; removing
        // the controller from opened keeps tearDown from closing it twice.
        opened.removeAt(0).close()
        assertFalse(viewModel.viewModelScope.isActive)
    }

    @Test
    fun interestFlagAloneInArgumentsListsTheIntentTopicsByInterest() {
        // This intent carries no interest flag; the replacement fragment gets it through its
        // arguments.
        val activity = open(Intent().putStringArrayListExtra("intentExtraMultiTopics", arrayListOf("t1")))
        activity.supportFragmentManager.beginTransaction().replace(R.id.newsTopicList,
            SearchResultFragment().apply { arguments = bundleOf("intentExtraIsInterest" to true) }).commitNow()
        idle()
        // Matching on interests lists every verified news with t1 in interestsQuery, "other"
        // included, newest first.
        assertEquals(listOf("other", "n2", "n3", "n1"), listedIds(activity))
    }

    @Test
    fun singleTopicListsItsNewsAndSearchBarShowsFocus() {
        // Topic id t3 matches only n3's topicsQuery.
        val activity = open(Intent().putExtra("intentExtraTopics", Topic("t3", "", "Tech", "tech", "", "", 0, 0, 0)))
        assertEquals(listOf("n3"), listedIds(activity))
        val searchBar = activity.findViewById<MaterialCardView>(R.id.searchBar)
        searchBar.requestFocus()
        // The stroke takes the hint color while the search bar has focus and turns transparent
        // once focus moves to the list.
        assertEquals(activity.getColor(R.color.colorTextHint), searchBar.strokeColor)
        activity.findViewById<View>(R.id.newsList).requestFocus()
        assertEquals(Color.TRANSPARENT, searchBar.strokeColor)
    }

    /** Leaving calls finish(), as back does on a device (Robolectric's back skips the override). */
    @Test
    fun changedBookmarkIsReturnedToTheCaller() {
        val unchanged = open(rowInterestIcon)
        unchanged.finish()
        // Leaving with no bookmark change gives RESULT_CANCELED; after one change the result is
        // RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).resultCode)
        val activity = open(rowInterestIcon)
        // findViewById returns the first bookmark button in the list, that of the first row.
        activity.findViewById<RecyclerView>(R.id.newsList).findViewById<View>(R.id.mbBookMark).performClick()
        activity.finish()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}

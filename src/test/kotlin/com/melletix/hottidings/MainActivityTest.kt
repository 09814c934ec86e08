/*
 * Drives MainActivity under Robolectric against seven verified news documents and one unverified
 * one. It checks the tab pages and their order, pull to refresh, the trend strip, the top bar,
 * bookmark sync on return from an article, the drawer, logout and the load state row. Each test
 * can change preferences and then calls start(), which builds the activity and settles it. page()
 * taps a tab and finds that tab's fragment by its "object" argument, and ids() reads the ids its
 * paging adapter holds. holder() lays a list out at a fixed size so that view holders exist
 * without a real screen.
 */
package com.melletix.hottidings

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.LoadStateAdapter
import app.adapter.NavInterestsAdapter
import app.adapter.NewsAdapter
import app.adapter.TrendAdapter
import app.base.AppServices
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.melletix.hottidings.data.Topic
import com.melletix.hottidings.ui.login.LaunchActivity
import com.melletix.hottidings.ui.news.NewsActivity
import com.melletix.hottidings.ui.newslist.NewsListFragment.NewsInterestsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * This is the same AppServices preferences object the activity reads, so writes made here
     * before start() shape what the screen shows.
     */
    private val prefs = AppServices.prefs
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        resetState()
        // A single interest adds a third tab, "Sports", after Latest and Trending.
        prefs.userInterests = arrayListOf(Topic("sports", null, "Sports", "Sports", "", null, null, 1L, 0L))
        // n7 is the newest, n1 the most viewed; n2 and n4 are sports news
        for (i in 1..7) putDocument("news", "n$i", mapOf("title" to "News $i", "verified" to 1, "milliseconds" to 1000L * i,
            "viewCount" to 100 - i, "interestsQuery" to listOf(if (i == 2 || i == 4) "sports" else "health")))
        // u1 is newer and more viewed than every verified news item, yet it appears in no expected
        // list, so each page must leave unverified news out.
        putDocument("news", "u1", mapOf("title" to "Unverified", "verified" to 0, "milliseconds" to 9000L, "viewCount" to 900))
    }

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
    }

    // Paging works on other threads too, and Robolectric draws no frames: draw them while time runs
    private fun settle() = repeat(30) {
        // Drawing the decor view into a 1x1 bitmap runs a layout and draw pass. Thirty rounds of
        // idle(50) plus a 10 ms real sleep give background loads time to finish.
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        idle(50)
        Thread.sleep(10)
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun holder(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        // measure(0, 0) passes UNSPECIFIED specs. Layout at 1000x2000 then gives the rows room, so
        // findViewHolderForAdapterPosition finds a holder for positions near the top; the !!
        // throws if the position was not laid out.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!
    }

    /** Taps the tab and returns its page. */
    private fun page(tab: Int): NewsInterestsFragment {
        // The tab's text becomes the name matched below. first() throws if no child fragment has
        // that "object" argument, and the cast throws if any child is not a NewsInterestsFragment.
        val name = view<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.apply { view.performClick() }.text
        settle()
        return activity.supportFragmentManager.findFragmentById(R.id.newsListFragment)!!.childFragmentManager.fragments
            .map { it as NewsInterestsFragment }.first { it.arguments!!.getString("object") == name }
    }

    /**
     * snapshot().items holds only loaded items, without placeholders, in adapter order.
     */
    private fun ids(page: NewsInterestsFragment) = page.newsListAdapter.snapshot().items.map { it.id }

    @Test
    fun tabsShowLatestTrendingByViewsAndInterestNews() {
        start()
        val tabs = view<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Latest", "Trending", "Sports"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // Latest orders by milliseconds, newest first: n7 has 7000 and n1 has 1000.
        assertEquals(listOf("n7", "n6", "n5", "n4", "n3", "n2", "n1"), ids(page(0)))
        // Trending orders by viewCount, highest first: viewCount is 100 - i, so n1 has 99 and n7
        // has 93.
        assertEquals(listOf("n1", "n2", "n3", "n4", "n5", "n6", "n7"), ids(page(1)))
        // Only n2 and n4 carry the sports interest, and n4 (4000 ms) is newer than n2 (2000 ms).
        assertEquals(listOf("n4", "n2"), ids(page(2)))
    }

    @Test
    fun trendingPagesFollowStoredIds() {
        // The expected result takes the first five stored ids (n3, n5, n1, n7, n2) and orders them
        // by views as n1 99, n2 98, n3 97, n5 95, n7 93. It then takes the last two (n6, n4) and
        // orders them as n4 96, n6 94.
        prefs.prefs.edit().putString(prefs.trendNewsIDListPref, "n3, n5, n1, n7, n2, n6, n4").commit()
        start()
        assertEquals(listOf("n1", "n2", "n3", "n5", "n7", "n4", "n6"), ids(page(1)))
    }

    @Test
    fun pullToRefreshReloadsAndSpinnerStops() {
        start()
        val latest = page(0)
        // n8 has 8000 ms, which is newer than n7, so after the refresh it must head the Latest
        // page.
        putDocument("news", "n8", mapOf("title" to "News 8", "verified" to 1, "milliseconds" to 8000L))
        val swipe = latest.view!!.findViewById<SwipeRefreshLayout>(R.id.srlSubNewsList)
        val now = SystemClock.uptimeMillis()
        // Every event shares the same timestamp. The drag goes from y 10 to 900, far past the pull
        // distance, so the release starts a refresh.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f,
                MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f)) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100f, y, 0))
        }
        assertTrue(swipe.isRefreshing)
        // The frames drawn here carry no time: the spinner's move must end at the first one
        swipe.getChildAt(1).animation.duration = 0
        settle()
        assertEquals("n8", ids(latest).first())
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun storedTabIsSelectedOnArrival() {
        // Each round stores a tab name and starts a fresh activity, which replaces the field.
        // Trending maps to tab 1 and Sports to tab 2.
        for ((name, tab) in listOf("Trending" to 1, "Sports" to 2)) {
            prefs.prefs.edit().putString(prefs.newsListInterestPref, name).commit()
            start()
            assertEquals(tab, view<TabLayout>(R.id.tabLayout).selectedTabPosition)
        }
    }

    @Test
    fun trendTapOpensArticle() {
        start()
        // The first trend row is n1, the most viewed news item, as the stored newsIntent confirms.
        // The article is started for a result with request code 100.
        holder(view(R.id.trendList), 0).itemView.performClick()
        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NewsActivity::class.java.name, next.intent.component!!.className)
        assertEquals(100, next.requestCode)
        assertTrue(prefs.newsIntent.contains("\"id\":\"n1\""))
        // a more viewed news arrives before the row, which moves without being bound again
        val row = holder(view(R.id.trendList), 0)
        putDocument("news", "n0", mapOf("title" to "News 0", "verified" to 1, "viewCount" to 500))
        (row.bindingAdapter as TrendAdapter).refresh()
        settle()
        // n0 has 500 views, above n1's 99, so the row for n1 moves from position 0 to 1. The tap
        // after the move must still open n1.
        assertEquals(1, row.bindingAdapterPosition)
        row.itemView.performClick()
        assertTrue(prefs.newsIntent.contains("\"id\":\"n1\""))
    }

    @Test
    fun topBarMenuIconSearchStrokeAndPages() {
        start()
        val menu = view<MaterialButton>(R.id.mbMenu)
        // The first tap leaves the root screen and shows the back arrow. The second tap returns to
        // the root and shows the logo again.
        for (icon in listOf(R.drawable.ic_back_arrow, R.drawable.ic_logo_icon)) {
            menu.performClick()
            settle()
            assertEquals(icon == R.drawable.ic_logo_icon, activity.atRootScreen)
            assertEquals(icon, shadowOf(menu.icon).createdFromResId)
        }
        val search = view<View>(R.id.searchField)
        for (focused in listOf(true, false)) {
            if (focused) search.requestFocus() else search.clearFocus()
            // The search bar's stroke takes the hint color while the field has focus and 0 once
            // focus is cleared.
            assertEquals(if (focused) activity.getColor(R.color.colorTextHint) else 0,
                view<MaterialCardView>(R.id.searchBar).strokeColorStateList!!.defaultColor)
        }
        for ((button, page) in listOf(R.id.mbPrivacy to "Privacy.html", R.id.mbTerms to "Terms.html")) {
            view<View>(button).performClick()
            // nextStartedActivity takes the oldest started intent off the queue, so each round
            // reads the page that its own button opened.
            assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith(page))
        }
    }

    @Test
    fun changedBookmarkRefreshesRowsOnReturn() {
        start()
        val list = page(0).view!!.findViewById<RecyclerView>(R.id.newsList)
        // The holder is fetched again on every call because refreshed rows can be bound to a
        // different holder.
        val row = { (holder(list, 0) as NewsAdapter.NewsViewHolder).binding }
        row().contentRootView.performClick()
        val article = shadowOf(activity).nextStartedActivityForResult
        // what the article does when its bookmark is tapped
        prefs.userBookmarks = arrayListOf("n7")
        prefs.recentBookmarkedNewsId = "n7, Sports"
        // A cancelled result leaves the row showing unbookmarked even though the preferences now
        // hold n7. Only RESULT_OK updates the row to bookmarked.
        for ((result, icon) in listOf(Activity.RESULT_CANCELED to R.drawable.ic_bookmark, Activity.RESULT_OK to R.drawable.ic_bookmarked)) {
            shadowOf(activity).receiveResult(article.intent, result, null)
            settle()
            assertEquals(icon, shadowOf(row().mbBookMark.icon).createdFromResId)
        }
        // After the OK result has been handled, the stored recent bookmark is empty again.
        assertEquals("", prefs.recentBookmarkedNewsId)
    }

    @Test
    fun bookmarkSyncFindsPagesOpenedOutOfOrder() {
        // Six interests give eight tabs, Latest, Trending, then Sports 1 to Sports 6, so page(7)
        // is "Sports 6". Its first row is n4, the newest sports news item, and the tabs before it
        // were never opened.
        prefs.userInterests = ArrayList((1..6).map { Topic("sports", null, "Sports $it", "Sports$it", "", null, null, 1L, 0L) })
        start()
        val list = page(7).view!!.findViewById<RecyclerView>(R.id.newsList)
        val row = { (holder(list, 0) as NewsAdapter.NewsViewHolder).binding }
        row().contentRootView.performClick()
        val article = shadowOf(activity).nextStartedActivityForResult
        prefs.userBookmarks = arrayListOf("n4")
        // The page is named by its tab title, "Sports 6", after the news id.
        prefs.recentBookmarkedNewsId = "n4, Sports 6"
        shadowOf(activity).receiveResult(article.intent, Activity.RESULT_OK, null)
        settle()
        assertEquals(R.drawable.ic_bookmarked, shadowOf(row().mbBookMark.icon).createdFromResId)
    }

    @Test
    fun pageWithoutViewCollectsNothing() {
        start()
        val latest = page(0)
        val old = latest.newsListAdapter
        // Detaching removes the page's view but keeps the fragment. The old adapter, refreshed
        // afterwards, must not pick up n8, so n7 stays first.
        latest.parentFragmentManager.beginTransaction().detach(latest).commitNow()
        putDocument("news", "n8", mapOf("title" to "News 8", "verified" to 1, "milliseconds" to 8000L))
        old.refresh()
        settle()
        assertEquals("n7", old.snapshot().items.first()!!.id)
    }

    @Test
    fun drawerListsInterestsAndTapShowsTheirTab() {
        start()
        assertEquals(listOf("Sports"), prefs.interests.map { it.langName })
        view<View>(R.id.mbMenu).performClick()
        settle()
        // The drawer rows mirror the tabs: positions 0 to 2 are Latest, Trending and Sports.
        val rows = (0..2).map { holder(view(R.id.navInterests), it) as NavInterestsAdapter.ViewHolder }
        assertEquals(listOf("Latest", "Trending", "Sports"), rows.map { it.binding.titleView.text })
        rows[2].itemView.performClick()
        // A tapped row turns to the accent color at once and returns to the text color once the
        // screen settles. The tap also selects tab 2 and goes back to the root screen.
        assertEquals(activity.getColor(R.color.colorAccent), rows[2].binding.titleView.currentTextColor)
        settle()
        assertEquals(activity.getColor(R.color.colorText), rows[2].binding.titleView.currentTextColor)
        assertEquals(2, view<TabLayout>(R.id.tabLayout).selectedTabPosition)
        assertTrue(activity.atRootScreen)
    }

    @Test
    fun logoutAsksNoKeepsPreferencesYesClearsThemAndOpensLaunch() {
        start()
        // "No" comes first and must leave the preferences intact. "Yes" must empty them, and only
        // then is LaunchActivity expected.
        for (yes in listOf(false, true)) {
            holder(view(R.id.navInfo), 0).itemView.performClick()
            settle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Do you want to logout?", dialog.findViewById<TextView>(android.R.id.message)!!.text)
            dialog.getButton(if (yes) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
            settle()
            assertFalse(dialog.isShowing)
            assertEquals(yes, prefs.prefs.all.isEmpty())
        }
        assertEquals(LaunchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun loadStateRowShowsErrorWithRetryButNotForOutOfRangePages() {
        start()
        // The state adapter wraps Latest's paging adapter. The trend list serves only as the
        // parent that inflates the holder.
        val states = LoadStateAdapter(page(0).newsListAdapter)
        val holder = states.onCreateViewHolder(view(R.id.trendList), LoadState.Loading) as LoadStateAdapter.LoadStateViewHolder
        val shown = { state: LoadState ->
            states.onBindViewHolder(holder, state)
            with(holder.binding) { listOf(progressBar, errorMsg, retryButton).map { it.visibility == View.VISIBLE } }
        }
        // Loading shows only the progress bar.
        assertEquals(listOf(true, false, false), shown(LoadState.Loading))
        // An error with a message shows the message and the retry button.
        assertEquals(listOf(false, true, true), shown(LoadState.Error(IOException("offline"))))
        assertEquals("offline", holder.binding.errorMsg.text.toString())
        // An error without a message shows only the retry button.
        assertEquals(listOf(false, false, true), shown(LoadState.Error(IOException())))
        // IndexOutOfBoundsException shows nothing at all.
        assertEquals(listOf(false, false, false), shown(LoadState.Error(IndexOutOfBoundsException())))
    }
}

/*
 * Opens NewsActivity either as a row tap does, with the article serialized to JSON in the
 * preferences, or through an id in the intent. It checks the title, content and topic rows, the
 * view counter, the age text, loading by id and its failure, related news, bookmark toggling and
 * the result it reports, day and night switching, the review prompt and the end-of-article ad.
 * Every controller built by open() goes into opened, so tearDown can close it and restore the
 * night mode that was read when the test instance was created.
 */
package com.melletix.hottidings

import android.app.Activity
import android.content.Intent
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.adapter.NewsAdapter
import app.base.AppServices
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.button.MaterialButton
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.melletix.hottidings.data.News
import com.melletix.hottidings.data.Topic
import com.melletix.hottidings.ui.news.NewsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class NewsActivityTest {
    private val topic = Topic("t1", "", "Sport", "sport", "", "", 0, 0, 0)
    /**
     * The article has two content lines, one topic and the id a1, and "Admin" is its publisher as
     * shown in the age line.
     */
    private val article = News("a1", "Title", "", arrayListOf("One", "Two"), arrayListOf(topic), arrayListOf("t1"),
        arrayListOf(topic), arrayListOf("i1"), "Admin", "", 3)

    private val opened = ArrayList<ActivityController<NewsActivity>>()
    private val nightModeBefore = AppCompatDelegate.getDefaultNightMode()

    @Before
    fun setUp() = resetState()

    /** A night mode change recreates every live screen: neither the screens nor the mode outlive a test. */
    @After
    fun tearDown() {
        opened.forEach { it.close() }
        AppCompatDelegate.setDefaultNightMode(nightModeBefore)
    }

    /** Opens the article as a row tap does (JSON in the preferences), or as the intent gives it. */
    private fun open(news: News? = article, intent: Intent = Intent()) = run {
        // With news null, nothing is written, so the intent alone has to supply the article.
        news?.let { AppServices.prefs.newsIntent = Gson().toJson(it) }
        // The controller is recorded before idling, so tearDown closes it even if a later step
        // fails.
        Robolectric.buildActivity(NewsActivity::class.java, intent).setup().also { opened.add(it); idle() }
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun iconRes(activity: Activity, id: Int) =
        shadowOf(activity.findViewById<MaterialButton>(id).icon).createdFromResId

    private fun putNews(id: String, topics: String, interests: String, milliseconds: Long) = putDocument("news", id,
        mapOf("title" to id, "verified" to 1, "topicsQuery" to listOf(topics), "interestsQuery" to listOf(interests),
            "milliseconds" to milliseconds))

    private fun relatedIds(activity: Activity) = ((activity.findViewById<RecyclerView>(R.id.relatedNewsList).adapter
            as ConcatAdapter).adapters[1] as NewsAdapter).snapshot().items.map { it.id }

    @Test
    fun storedArticleShowsTitleContentTopicsAndCountsTheView() {
        // The view count starts at 3 and must read 4 after one open. Opening also consumes the
        // stored newsIntent, leaving it empty.
        putDocument("news", "a1", mapOf("viewCount" to 3))
        val activity = open().get()
        assertEquals("Title", text(activity, R.id.newsTitle))
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.newsItemList).adapter!!.itemCount)
        activity.findViewById<RecyclerView>(R.id.topicItemList).getChildAt(0).performClick()
        assertEquals(topic, shadowOf(activity).nextStartedActivity.getParcelableExtra<Topic>("intentExtraTopics"))
        assertEquals(4L, FirebaseFirestore.getInstance().collection("news").document("a1").get().result["viewCount"])
        assertEquals("", AppServices.prefs.newsIntent)
    }

    @Test
    fun ageTextFollowsTheTimeSincePublishing() {
        val now = System.currentTimeMillis()
        val old = now - 3 * 86_400_000L
        // Both future times and 0 give "Today". 90 s gives "a min ago", 3,000,000 ms is 50 min,
        // and 5,400,000 ms (90 min) gives "an hour ago". 7,300,000 ms (just over 2 h) gives "2 hrs
        // ago", and 100,000,000 ms (about 27.8 h) gives "yesterday". Three days falls back to a
        // dd/MMM/yyyy date, and each entry opens its own screen.
        mapOf(now + 60_000 to "Today", 0L to "Today", now - 30_000 to "Just now", now - 90_000 to "a min ago",
            now - 3_000_000 to "50 min ago", now - 5_400_000 to "an hour ago", now - 7_300_000 to "2 hrs ago",
            now - 100_000_000 to "yesterday", old to DateFormat.format("dd/MMM/yyyy", old).toString()
        ).forEach { (milliseconds, age) ->
            assertEquals("Admin | $age", text(open(article.copy(milliseconds = milliseconds)).get(), R.id.mtPublishedByValue))
        }
    }

    @Test
    fun notificationLoadsTheArticleById() {
        putNews("n1", "t1", "i1", 1)
        val activity = open(null, Intent().putExtra("intentExtraNewsID", "n1")).get()
        assertEquals("n1", text(activity, R.id.newsTitle))
        // Once the article arrives, the spinner is gone and the bookmark button is shown.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mbBookMark).visibility)
    }

    @Test
    fun missingArticleStopsTheSpinnerShowsAnErrorAndIgnoresBookmark() {
        val activity = open(null, Intent().putExtra("intentExtraNewsID", "gone")).get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
        val found = ArrayList<View>()
        // The load failure text must appear exactly once. A bookmark tap with no article must
        // store nothing.
        activity.window.decorView.findViewsWithText(found, activity.getString(R.string.newsLoadFailed), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, found.size)
        activity.findViewById<View>(R.id.mbBookMark).performClick()
        assertTrue(AppServices.prefs.userBookmarks.isEmpty())
    }

    @Test
    fun withoutArticleStartsMainAsNewTaskAndLeaves() {
        // With no stored article and no id, the screen opens MainActivity in a cleared new task
        // and finishes itself.
        val activity = open(null).get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun relatedNewsShareTopicsElseInterestsAndSeeAllOpensTheList() {
        // b shares topic t1 with a1, while c shares only interest i1. Related news for a1 is
        // therefore just b, without c and without a1 itself.
        putNews("a1", "t1", "i1", 3)
        putNews("b", "t1", "i2", 2)
        putNews("c", "t9", "i1", 1)
        val activity = open().get()
        assertEquals(listOf("b"), relatedIds(activity))
        activity.findViewById<View>(R.id.mbRelatedNewsSeeAll).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NewsTopicBasedActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("t1"), next.getStringArrayListExtra("intentExtraMultiTopics"))
        // The copy keeps interest i1 but has topic t9, which only c itself carries. Related news
        // falls back to interests, and a1 shares i1.
        val lonely = article.copy(id = "c", topicsQuery = arrayListOf("t9"))
        assertEquals(listOf("a1"), relatedIds(open(lonely).get()))
    }

    @Test
    fun bookmarkTogglesWithItsIconAndBackReportsTheChange() {
        // Leaving without touching the bookmark reports RESULT_CANCELED. The second screen toggles
        // twice, returning to its start state, and still reports RESULT_OK.
        val unchanged = open().get()
        unchanged.findViewById<View>(R.id.mbMenu).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).resultCode)
        val activity = open().get()
        activity.findViewById<View>(R.id.mbBookMark).performClick()
        assertEquals(listOf("a1"), AppServices.prefs.userBookmarks)
        assertEquals(R.drawable.ic_bookmarked, iconRes(activity, R.id.mbBookMark))
        // Once bookmarked, neither the bookmark button nor the display mode button has an icon
        // tint.
        for (id in listOf(R.id.mbBookMark, R.id.mbDisplayMode)) assertNull(activity.findViewById<MaterialButton>(id).iconTint)
        activity.findViewById<View>(R.id.mbBookMark).performClick()
        assertTrue(AppServices.prefs.userBookmarks.isEmpty())
        assertEquals(R.drawable.ic_bookmark, iconRes(activity, R.id.mbBookMark))
        activity.findViewById<View>(R.id.mbMenu).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun displayModeSwitchesAndTheRecreatedScreenShowsTheSameArticle() {
        // controller.get() returns the recreated instance after the mode change. That instance
        // still shows "Title" even though the first open cleared newsIntent.
        val controller = open()
        assertEquals(R.drawable.ic_day_mode, iconRes(controller.get(), R.id.mbDisplayMode))
        controller.get().findViewById<View>(R.id.mbDisplayMode).performClick()
        idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppServices.prefs.nightMode)
        assertEquals("Title", text(controller.get(), R.id.newsTitle))
        assertEquals(R.drawable.ic_night_mode, iconRes(controller.get(), R.id.mbDisplayMode))
    }

    @Test
    fun reviewFlowRunsAfterTheSixthArticle() {
        // Five opens leave the review flag unset, and the sixth open sets it.
        repeat(5) { open() }
        assertFalse(AppServices.prefs.getReviewResponded())
        open()
        assertTrue(AppServices.prefs.getReviewResponded())
    }

    @Test
    fun endOfArticleAdFillsOrHidesOnFailure() {
        assertTrue(text(open().get(), R.id.adHeadline).isNotEmpty())
        // The second open runs with this load error set and must hide the ad view, while the first
        // open shows a headline.
        AdLoader.nextLoadError = LoadAdError(3, "no fill")
        assertEquals(View.GONE, open().get().findViewById<View>(R.id.nativeAdView).visibility)
    }
}

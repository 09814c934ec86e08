/*
 * Opens NewsTopicBasedActivity for the topic "sport" over twelve news items, n0 to n11, which all
 * share the same topics and three interests. It checks the NewsAdapter rows: text, image,
 * bookmark, interest and share buttons, ad slots, and taps that open an article. setUp signs in as
 * user u1 and adds a user document, so bookmark taps can be checked both in the preferences and in
 * that document. open() builds the activity and waits in load() until all twelve rows are present.
 * row() scrolls a position into view before fetching its holder.
 */
package com.melletix.hottidings

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.NewsAdapter
import app.base.AppServices
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.melletix.hottidings.data.News
import com.melletix.hottidings.ui.news.NewsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The rows of the topic news list, as the interest icon of a news row opens it. */
@RunWith(RobolectricTestRunner::class)
class NewsAdapterTest {
    private val prefs = AppServices.prefs
    private lateinit var activity: NewsTopicBasedActivity
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        resetState()
        // With the user id stored, bookmark writes reach users/u1, which userBookmarks() reads
        // back.
        prefs.prefs.edit().putString(prefs.userIdPref, "u1").commit()
        putDocument("users", "u1", mapOf("name" to "Ann"))
        val interests = listOf("Sport", "Tech", "Music").map { mapOf("name" to it.lowercase(), "langName" to it) }
        // Only n0 points at this 4x4 PNG. All other rows point at a missing file and must fall
        // back to the logo icon.
        val png = File.createTempFile("row", ".png").apply { deleteOnExit(); ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", this) }
        // milliseconds is 100 - i, so n0 is the newest and the rows run from n0 to n11.
        for (i in 0..11) putDocument("news", "n$i", mapOf("title" to "News $i", "content" to listOf("Body $i"),
            "image" to if (i == 0) png.toURI().toString() else "file:/missing.png",
            "verified" to 1, "milliseconds" to 100 - i, "topicsQuery" to listOf("sport", "goal"), "interests" to interests))
    }

    private fun open() {
        val intent = Intent(AppServices.context, NewsTopicBasedActivity::class.java)
            .putStringArrayListExtra("intentExtraMultiTopics", arrayListOf("sport"))
        activity = Robolectric.buildActivity(NewsTopicBasedActivity::class.java, intent).setup().get()
        list = activity.findViewById<RecyclerView>(R.id.newsList).also { load(it, 12) }
    }

    /**
     * load() polls up to 50 times and stops waiting once the count is reached. If the count never
     * arrives, it returns anyway and later assertions fail.
     */
    private fun load(list: RecyclerView, count: Int) = repeat(50) { if (list.adapter!!.itemCount < count) { Thread.sleep(20); idle(100) } }

    private fun row(position: Int, list: RecyclerView = this.list): NewsAdapter.NewsViewHolder {
        list.scrollToPosition(position)
        idle(100)
        return list.findViewHolderForAdapterPosition(position) as NewsAdapter.NewsViewHolder
    }

    private fun bookmarkIcon() = shadowOf(row(0).binding.mbBookMark.icon).createdFromResId

    private fun userBookmarks() = FirebaseFirestore.getInstance().collection("users").document("u1").get().result["bookmarks"]

    @Test
    fun rowShowsTheNewsAndATapOpensItOrRecreatesTheArticleScreen() {
        open()
        val binding = row(0).binding
        assertEquals("News 0", binding.titleView.text.toString())
        // The news item has three interests, Sport, Tech and Music, but the label joins only the
        // first two.
        assertEquals("Sport, Tech", binding.mbInterestIcon.text.toString())
        assertEquals(R.drawable.ic_bookmark, bookmarkIcon())
        // The image loads asynchronously, so this polls until a bitmap replaces the placeholder.
        repeat(50) { if (binding.image.drawable !is BitmapDrawable) { Thread.sleep(20); idle() } }
        assertTrue(binding.image.drawable is BitmapDrawable)
        assertEquals(R.drawable.ic_logo_icon, shadowOf(row(1).binding.image.drawable).createdFromResId)

        binding.contentRootView.performClick()
        assertEquals("n0", Gson().fromJson(prefs.newsIntent, News::class.java).id)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NewsActivity::class.java.name, started.intent.component!!.className)
        assertEquals(100, started.requestCode)

        val article = Robolectric.buildActivity(NewsActivity::class.java, started.intent).setup()
        // The article's related list holds 11 rows: the twelve news items minus the article
        // itself.
        val related = article.get().findViewById<RecyclerView>(R.id.relatedNewsList).also { load(it, 11) }
        row(0, related).binding.contentRootView.performClick()
        idle(100)
        // Tapping a related row inside the article changes the title in place, to "News 1", and
        // starts no new activity.
        assertEquals("News 1", article.get().findViewById<TextView>(R.id.newsTitle).text.toString())
        assertNull(shadowOf(article.get()).nextStartedActivityForResult)
    }

    @Test
    fun tapAfterNewsArrivedAboveOpensTheTappedRow() {
        open()
        val tapped = row(0)
        // n12 has 200 ms, which is newer than n0's 100, so it sorts first. The tapped holder moves
        // to position 1, still shows News 0, and its tap must open n0.
        putDocument("news", "n12", mapOf("title" to "News 12", "verified" to 1, "milliseconds" to 200, "topicsQuery" to listOf("sport")))
        (tapped.bindingAdapter as NewsAdapter).refresh()
        load(list, 13)
        assertEquals(listOf(1, "News 0"), listOf(tapped.bindingAdapterPosition, tapped.binding.titleView.text.toString()))
        tapped.binding.contentRootView.performClick()
        assertEquals("n0", Gson().fromJson(prefs.newsIntent, News::class.java).id)
    }

    @Test
    fun bookmarkTogglesPrefsUserDocumentIconAndTellsTheList() {
        open()
        row(0).binding.mbBookMark.performClick()
        idle(100)
        assertEquals(listOf("n0"), prefs.userBookmarks)
        assertEquals(listOf("n0"), userBookmarks())
        assertEquals("n0", prefs.recentBookmarkedNewsId)
        assertEquals(R.drawable.ic_bookmarked, bookmarkIcon())
        assertNull(row(0).binding.mbBookMark.iconTint)
        // The bookmark tap also marks the list activity as changed.
        assertTrue(activity.newsListChanged)
        // After the write completes, the button is enabled again and fully opaque.
        row(0).binding.mbBookMark.let { assertTrue(it.isEnabled && it.alpha == 1f) }

        row(0).binding.mbBookMark.performClick()
        idle(100)
        assertEquals(emptyList<String>(), prefs.userBookmarks)
        assertEquals(emptyList<String>(), userBookmarks())
        assertEquals(R.drawable.ic_bookmark, bookmarkIcon())
    }

    @Test
    fun interestIconOpensTheTopicListOfTheNews() {
        open()
        row(1).binding.mbInterestIcon.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NewsTopicBasedActivity::class.java.name, started.intent.component!!.className)
        assertEquals(listOf("sport", "goal"), started.intent.getStringArrayListExtra("intentExtraMultiTopics"))
        assertTrue(started.intent.getBooleanExtra("intentExtraIsInterest", false))
    }

    @Test
    fun shareSendsTheNewsThroughTheChooser() {
        open()
        row(2).binding.shareIcon.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("News 2\n\nBody 2", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun everyFifthRowAfterTheFirstCarriesAnAdAndAFailedLoadHidesIt() {
        // The load error applies to the first ad slot, at row 5. The next slot, at row 10, gets a
        // filled ad.
        AdLoader.nextLoadError = LoadAdError(3, "no fill")
        open()
        // Rows 0 and 4 carry no ad slot. Row 5 shows its slot, but the failed load hides the ad
        // view inside it.
        for (position in listOf(0, 4)) assertEquals(View.GONE, row(position).binding.adRootView.visibility)
        val failed = row(5).binding.adRootView
        assertEquals(View.VISIBLE, failed.visibility)
        assertEquals(View.GONE, failed.findViewById<NativeAdView>(R.id.nativeAdView).visibility)

        val ad = row(10).binding.adRootView
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals(View.VISIBLE, ad.findViewById<NativeAdView>(R.id.nativeAdView).visibility)
        // The filled ad's headline is the text the ad loader supplies.
        assertEquals("local-native-list", ad.findViewById<TextView>(R.id.adHeadline).text.toString())
    }
}

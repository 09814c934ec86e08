package com.melletix.hottidings

import android.app.Activity
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import org.robolectric.RuntimeEnvironment
import app.databinding.TopicCardBinding
import app.news.NewsHelper
import app.repository.parser.TopicDocumentParser
import app.topic.detail.TopicDetail
import com.facebook.GraphResponse
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.firestore.FirebaseFirestore
import com.melletix.hottidings.data.Topic
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** NewsHelper's helpers that no screen calls yet, and the topic card binding. */
@RunWith(RobolectricTestRunner::class)
class NewsHelperTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetState()

    /**
     * Builds a TextView whose input type defaults to plain text, so unless a variation is passed
     * only the text decides.
     */
    private fun textView(text: String, inputType: Int = InputType.TYPE_CLASS_TEXT) =
        TextView(context).apply { this.inputType = inputType; this.text = text }

    @Test
    fun sensitiveInputIsPasswordLuhnCardNameAddressPhoneOrMail() {
        // The test expects each entry to count as sensitive. Some match by input type or
        // transformation: password, person name, postal address, phone or email, even with empty
        // text. Others match by content: an email-shaped text, or a digit string taken as a card
        // number. "4111 1111 1111 1111" passes the Luhn check, and leading zeros keep the Luhn
        // sum, so the 12- and 19-digit strings pass too.
        val sensitive = listOf(
            textView("1", InputType.TYPE_TEXT_VARIATION_PASSWORD),
            textView("1").apply { transformationMethod = PasswordTransformationMethod.getInstance() },
            textView("4111 1111 1111 1111"),
            textView("079927398713"),
            textView("0004111111111111111"),
            textView("Ann", InputType.TYPE_TEXT_VARIATION_PERSON_NAME),
            textView("Main Street", InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS),
            textView("555", InputType.TYPE_CLASS_PHONE),
            textView("", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
            textView("ann@example.com"),
        )
        // The test expects none of these to count. Changing the card's last digit breaks the Luhn
        // check. Hyphens are not taken as separators. The valid 11-digit string and the card
        // padded to 20 digits are rejected by length. A plain View has no text to check.
        val plain = listOf(
            textView("4111 1111 1111 1112"),
            textView("4111-1111-1111-1111"),
            textView("79927398713"),
            textView("00004111111111111111"),
            textView("hello"),
            View(context),
        )
        sensitive.forEach { assertTrue(NewsHelper.isValidInput(it)) }
        plain.forEach { assertFalse(NewsHelper.isValidInput(it)) }
    }

    @Test
    fun md5OfAFileLongerThanOneBuffer() {
        // 500 copies of "hello" give 2500 bytes; the expected digest covers the whole file, so a
        // reader that stopped after its first chunk would not match it.
        val file = File(context.cacheDir, "hello.txt").apply { writeText("hello".repeat(500)) }
        assertEquals("d241aee28ea833a44edd74b9432f050d", NewsHelper.md5(file.path))
    }

    @Test
    fun instrumentCacheRoundTripAndBadFile() {
        // The cache folder is "instrument" under cacheDir; the write, read and delete calls all
        // take names relative to it.
        val directory = NewsHelper.getInstrumentCacheDir()!!
        assertEquals(File(context.cacheDir, "instrument"), directory)
        NewsHelper.writeCachedFile("good", """{"count":1}""")
        assertEquals(1, NewsHelper.readCachedJson("good", false)!!.getInt("count"))
        assertTrue(NewsHelper.deleteCachedFile("good"))
        assertNull(NewsHelper.readCachedJson("good", false))
        // Unparseable content reads as null; the second argument decides whether the bad file is
        // then removed: false keeps it on disk, true deletes it.
        NewsHelper.writeCachedFile("bad", "not json")
        assertNull(NewsHelper.readCachedJson("bad", false))
        assertTrue(File(directory, "bad").exists())
        assertNull(NewsHelper.readCachedJson("bad", true))
        assertFalse(File(directory, "bad").exists())
    }

    @Test
    fun instrumentsArePostedOnlyWhenThereAreSome() {
        val responses = ArrayList<GraphResponse>()
        NewsHelper.postInstruments("app", JSONArray(), { responses.add(it) })
        idle()
        assertTrue(responses.isEmpty())
        NewsHelper.postInstruments("app", JSONArray().put("crash"), { responses.add(it) })
        idle()
        assertEquals(1, responses.size)
    }

    @Test
    fun snapshotsTakeTheDocumentId() {
        // Both documents store a stale "id" field; parsing must replace it with the document's own
        // id, n1 and t1.
        putDocument("news", "n1", mapOf("id" to "old", "title" to "Rain"))
        putDocument("topics", "t1", mapOf("id" to "old", "name" to "weather"))
        val store = FirebaseFirestore.getInstance()
        val news = NewsHelper.parseNewsSnapshot(store.collection("news").document("n1").get().result)
        assertEquals(listOf("n1", "Rain"), listOf(news.id, news.title))
        assertEquals("", NewsHelper.parseNewsSnapshot(null).id)
        // The caller supplies the topic parser, here a plain toObject mapping; the id asserted
        // below is t1, not the stored "old".
        val parser = TopicDocumentParser { it.toObject(Topic::class.java) }
        val topic = NewsHelper.parseTopicSnapshot(parser, store.collection("topics").document("t1").get().result)
        assertEquals(listOf("t1", "weather"), listOf(topic.id, topic.name))
    }

    @Test
    fun fadeOutHidesAndFadeInShowsAgain() {
        val view = View(context)
        // The view is placed in a set-up activity so it is part of a window while animating;
        // idle(500) advances well past the 100 ms duration.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        NewsHelper.fadeOut(view, 100)
        idle(500)
        assertEquals(listOf(0f, View.GONE), listOf(view.alpha, view.visibility))
        NewsHelper.fadeIn(view, 100)
        idle(500)
        assertEquals(listOf(1f, View.VISIBLE), listOf(view.alpha, view.visibility))
    }

    @Test
    fun topicCardShowsItsDetail() {
        val themed = ContextThemeWrapper(context, R.style.AppTheme)
        // Data binding finds views by these tags: the root carries "layout/topic_card_0" and each
        // bound child "binding_N", while the icon card is found by its id.
        val title = MaterialTextView(themed).apply { tag = "binding_2" }
        val description = MaterialTextView(themed).apply { tag = "binding_3" }
        val card = MaterialCardView(themed).apply {
            tag = "layout/topic_card_0"
            addView(AppCompatImageView(themed).apply { tag = "binding_1" })
            addView(title)
            addView(description)
            addView(MaterialCardView(themed).apply { id = R.id.topicIcon })
        }
        // The null first argument is the DataBindingComponent; executePendingBindings applies the
        // TopicDetail now rather than on a later frame.
        val binding = TopicCardBinding(null, card)
        binding.setTopicDetail(TopicDetail("Weather", "Rain and sun", null))
        binding.executePendingBindings()
        assertEquals(listOf("Weather", "Rain and sun"), listOf(title.text.toString(), description.text.toString()))
    }
}

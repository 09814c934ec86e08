/*
 * Drives InterestsActivity under Robolectric. Each test starts from reset state with user id u1
 * and four interest documents, three of them active. The helpers open the screen, read its list
 * rows, tap rows by title and press save, and each one then calls idle so the asynchronous work
 * settles. The tests check the order and selection of the rows, then what a save writes: the
 * stored user interests, the user document's name list, the messaging subscriptions and the stored
 * subscribed interests.
 */
package com.melletix.hottidings

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.InterestsAdapter
import app.base.AppServices
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.melletix.hottidings.ui.interests.InterestsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterestsActivityTest {
    private val prefs = AppServices.prefs

    @Before
    fun setUp() {
        resetState()
        // commit writes synchronously, so the user id is stored before any test opens the screen.
        prefs.prefs.edit().putString(prefs.userIdPref, "u1").commit()
        putDocument("users", "u1", mapOf("name" to "Ann"))
        // The sort values order the rows sport, tech, music; the inactive interest old, with sort
        // 0, must not be listed.
        for ((id, sort) in listOf("tech" to 2, "sport" to 1, "music" to 3))
            putDocument("interests", id, mapOf("name" to id, "langName" to id.uppercase(), "active" to true, "sort" to sort))
        putDocument("interests", "old", mapOf("name" to "old", "langName" to "OLD", "active" to false, "sort" to 0))
    }

    /**
     * Each call builds and fully starts a new activity, then calls idle(100); extras lets a test
     * add intent extras such as MyInterest.
     */
    private fun open(extras: Intent.() -> Unit = {}) = Robolectric.buildActivity(
        InterestsActivity::class.java, Intent(AppServices.context, InterestsActivity::class.java).apply(extras)
    ).setup().get().also { idle(100) }

    /**
     * This works only while every row is laid out, because findViewHolderForAdapterPosition
     * returns null for a position without a bound view.
     */
    private fun rows(activity: InterestsActivity) = activity.findViewById<RecyclerView>(R.id.interestList).let { list ->
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it) as InterestsAdapter.ViewHolder }
    }

    /**
     * Rows are matched by their shown title, so the names are langName values such as TECH; first
     * throws when no row has that title.
     */
    private fun tap(activity: InterestsActivity, vararg names: String) = names.forEach { name ->
        rows(activity).first { it.binding.titleView.text == name }.itemView.performClick()
        idle(100)
    }

    private fun save(activity: InterestsActivity) {
        activity.findViewById<View>(R.id.mbSave).performClick()
        idle(100)
    }

    /**
     * Reads the task's result directly, so the write must have finished before this is called.
     */
    private fun userInterestNames() = FirebaseFirestore.getInstance().collection("users").document("u1").get().result["interestNameList"]

    @Test
    fun firstRunListsActiveInterestsLiveAndSavesTheSelection() {
        val activity = open()
        // The rows are in ascending sort order: sport 1, tech 2, music 3.
        assertEquals(listOf("SPORT", "TECH", "MUSIC"), rows(activity).map { it.binding.titleView.text })
        // An active interest added while the screen is open shows up as a fourth row, so the list
        // follows the collection live.
        putDocument("interests", "art", mapOf("name" to "art", "langName" to "ART", "active" to true, "sort" to 4))
        idle(100)
        assertEquals(4, rows(activity).size)

        tap(activity, "TECH", "SPORT")
        // The rows are now SPORT, TECH, MUSIC, ART; the container shows only on the two tapped
        // rows, the first two.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), rows(activity).map { it.binding.container.visibility })
        save(activity)

        // The stored interests keep the tap order, tech before sport, while the user document
        // stores langName values.
        assertEquals(listOf("tech", "sport"), prefs.userInterests.map { it.name })
        assertEquals(listOf("TECH", "SPORT"), userInterestNames())
        assertEquals(setOf("tech", "sport"), FirebaseMessaging.getInstance().subscribedTopics)
        assertEquals(setOf("tech", "sport"), prefs.interests.map { it.name }.toSet())
        // On a first run, saving opens MainActivity and finishes this screen.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fromMyInterestEmptySaveKeepsOpenAndChangedSelectionSyncsTopics() {
        val first = open()
        tap(first, "TECH", "MUSIC")
        save(first)
        // Drops the intent started by the first save, so the second screen's later check for a
        // started activity is not satisfied by it.
        shadowOf(first).clearNextStartedActivities()

        val activity = open { putExtra("MyInterest", true) }
        // With rows sport, tech, music, the screen opened with MyInterest marks the saved tech and
        // music as selected.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), rows(activity).map { it.binding.container.visibility })
        // Tapping both selected rows clears the selection; saving an empty selection keeps the
        // screen open and leaves the stored interests as they were.
        tap(activity, "TECH", "MUSIC")
        save(activity)
        assertFalse(activity.isFinishing)
        assertEquals(listOf("tech", "music"), prefs.userInterests.map { it.name })

        // Selecting only sport replaces the stored interests, the names, the subscriptions and the
        // subscribed list, then finishes without starting another screen.
        tap(activity, "SPORT")
        save(activity)
        assertEquals(listOf("sport"), prefs.userInterests.map { it.name })
        assertEquals(listOf("SPORT"), userInterestNames())
        assertEquals(setOf("sport"), FirebaseMessaging.getInstance().subscribedTopics)
        assertEquals(listOf("sport"), prefs.interests.map { it.name })
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}

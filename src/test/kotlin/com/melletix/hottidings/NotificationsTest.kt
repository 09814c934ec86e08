/*
 * Drives the app's push handling: push hands a RemoteMessage to the messaging service named in the
 * manifest. The tests read posted notifications from the shadow NotificationManager by id and
 * expect ids to count up from 1 as notifications are posted. atHour and the shadow PowerManager
 * set the local hour and the screen state. These decide whether a push is posted with sound,
 * posted silently or stored as pending work. Scheduled notifications go through WorkManager, so
 * those tests set up its test instance first and run the work through its test driver.
 */
package com.melletix.hottidings

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.PowerManager
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.base.AppServices
import app.news.NewsHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melletix.hottidings.data.NotificationData
import com.melletix.hottidings.fcm.NotificationSchedule
import com.melletix.hottidings.ui.news.NewsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Instant
import java.time.ZoneOffset
import java.util.TimeZone

/** Push messages and scheduled notifications; icons come from a local file. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * A temporary file with a file URI, so fetching the icon reads a local file and needs no
     * network.
     */
    private val icon = File.createTempFile("icon", ".png").apply { writeText("x"); deleteOnExit() }.toURI().toString()
    private val zone = TimeZone.getDefault()
    /**
     * The suffix expected after a cut body.
     */
    private val dots = app.getString(R.string.threeDots)

    @Before
    fun setUp() = resetState()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** Delivers a message as the push service does: to the service the manifest names for it. */
    private fun push(vararg data: Pair<String, String>) {
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // resolveService finds the service whose intent filter takes MESSAGING_EVENT in this
        // package; Robolectric builds it so its lifecycle calls run.
        val service = Class.forName(app.packageManager.resolveService(event, 0)!!.serviceInfo.name)
        Robolectric.setupService(service.asSubclass(FirebaseMessagingService::class.java))
            .onMessageReceived(RemoteMessage(mapOf(*data)))
    }

    /** Moves the default time zone so that the local hour is the given one. */
    private fun atHour(hour: Int) {
        // Hours from UTC that give the wanted local hour, kept within -12..11. Example: at 05:xx
        // UTC, hour 23 gives (23 - 5 + 36) % 24 - 12 = -6, and UTC-6 is then at 23:xx. Adding 36
        // keeps the left side of % positive.
        val offset = (hour - Instant.now().atZone(ZoneOffset.UTC).hour + 36) % 24 - 12
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)))
    }

    private fun opened(notification: Notification) = shadowOf(notification.contentIntent).savedIntent

    @Test
    fun pushPostsCutBodyOpeningTheArticleOnceOrTheMainScreenWithoutDocId() {
        val body = (1..30).joinToString(" ") { "word$it" }
        // The same docID is pushed twice; only the first is posted.
        repeat(2) { push("title" to "News", "body" to body, "newsIcon" to icon, "topic" to "sports", "docID" to "n1") }
        push("title" to "Main", "body" to "short", "newsIcon" to icon)

        assertEquals(2, notifications.size())
        val article = notifications.getNotification(1)
        // The 30-word body is cut to its first 20 words, followed by the three-dots string.
        assertEquals(body.split(" ").take(20).joinToString(" ") + dots,
            article.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The "topic" value becomes the channel; without it the default channel from resources is
        // used.
        assertEquals("sports", article.channelId)
        assertEquals(NewsActivity::class.java.name, opened(article).component!!.className)
        // The docID reaches NewsActivity as intentExtraNewsID; without a docID a tap opens
        // MainActivity.
        assertEquals("n1", opened(article).getStringExtra("intentExtraNewsID"))
        val main = notifications.getNotification(2)
        assertEquals(MainActivity::class.java.name, opened(main).component!!.className)
        assertEquals(app.getString(R.string.default_notification_channel_id), main.channelId)
    }

    @Test
    fun iconThatCannotBeFetchedPostsNothing() {
        // The icon URI names a file that does not exist in cacheDir.
        push("body" to "b", "newsIcon" to File(app.cacheDir, "missing.png").toURI().toString(), "docID" to "n1")
        assertEquals(0, notifications.size())
        // nothing was recorded, so the same news posts once its icon can be fetched
        push("body" to "b", "newsIcon" to icon, "docID" to "n1")
        assertEquals(1, notifications.size())
    }

    @Test
    fun atNightWithTheScreenOffTheNotificationIsScheduled() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // At 23 h with the screen off nothing is posted; the news is stored in
        // pendingNotifications instead.
        atHour(23)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        push("body" to "b", "newsIcon" to icon, "docID" to "n1")
        assertEquals(0, notifications.size())
        assertEquals(listOf("n1"), AppServices.prefs.pendingNotifications.map { it.newsID })
    }

    @Test
    fun recentListKeepsTheLatestHundred() {
        // A full list of 100 ids: adding one drops the oldest, old1.
        AppServices.prefs.recentNotificationList = ArrayList((1..100).map { "old$it" })
        push("body" to "b", "newsIcon" to icon, "docID" to "new")
        val recent = AppServices.prefs.recentNotificationList
        assertEquals(listOf("old2", "new"), listOf(recent.first(), recent.last()))
        assertEquals(100, recent.size)
    }

    @Test
    fun soundFollowsTheHourAndTheScreen() {
        val power = shadowOf(app.getSystemService(PowerManager::class.java))
        // Each case is (hour, screen on, expected sound). At 10 h it sounds even with the screen
        // off, and at 8 h only with the screen on. At 23 h it stays silent even with the screen
        // on.
        val cases = listOf(Triple(10, false, true), Triple(8, false, false), Triple(8, true, true), Triple(23, true, false))
        cases.forEachIndexed { index, (hour, screenOn, sound) ->
            atHour(hour)
            power.setIsInteractive(screenOn)
            push("body" to "b", "newsIcon" to icon)
            // A silent notification alerts only through a group summary, which it never gets.
            val alerts = notifications.getNotification(index + 1).groupAlertBehavior != Notification.GROUP_ALERT_SUMMARY
            assertEquals("$hour h, screen on: $screenOn", sound, alerts)
        }
    }

    @Test
    fun scheduledNotificationsAreEnqueuedOnceAndTheWorkerPostsThem() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        atHour(22)
        // n1 is already in the recent list, yet the worker still posts it below.
        AppServices.prefs.recentNotificationList = arrayListOf("n1")
        NewsHelper.scheduleNotification(NotificationData("one$dots", "n1", icon, "First", "sports"), app)
        // An empty docID with no topic should open MainActivity once posted.
        NewsHelper.scheduleNotification(NotificationData("two$dots", "", icon, "Second", null), app)

        // Both calls share one work item tagged with the worker's class name; single fails if
        // there are more.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(NotificationSchedule::class.java.name).get().single()
        // At 22:xx the work waits until midnight.
        assertTrue(work.initialDelayMillis in 3_600_001..7_200_000)
        // Marking constraints and delay as met makes the test driver run the worker at once.
        WorkManagerTestInitHelper.getTestDriver(app)!!.apply { setAllConstraintsMet(work.id); setInitialDelayMet(work.id) }

        assertEquals(2, notifications.size())
        assertEquals("one$dots", notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(NewsActivity::class.java.name, opened(notifications.getNotification(1)).component!!.className)
        assertEquals(MainActivity::class.java.name, opened(notifications.getNotification(2)).component!!.className)
        // Posting the scheduled notifications leaves no pending ones stored.
        assertTrue(AppServices.prefs.pendingNotifications.isEmpty())
    }
}

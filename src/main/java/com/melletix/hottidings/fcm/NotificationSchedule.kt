package com.melletix.hottidings.fcm

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.base.AppServices
import app.news.NewsHelper
import com.melletix.hottidings.R

/**
 * Posts the notifications that NewsHelper.scheduleNotification saved for later, and clears the
 * list so that the next one is scheduled anew.
 */
class NotificationSchedule(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val pending = AppServices.prefs.pendingNotifications
        AppServices.prefs.pendingNotifications = ArrayList()
        AppServices.prefs.workNotificationInitialized = false
        for (notification in pending) {
            // The news ID went into the recent list when the push came in, which would skip it now.
            AppServices.prefs.recentNotificationList =
                AppServices.prefs.recentNotificationList.apply { remove(notification.newsID ?: "") }
            // The saved body was already cut, with the three dots added; a blank news ID opens the
            // main screen.
            val messageData = listOf(
                "title" to notification.title,
                "body" to notification.body?.removeSuffix(applicationContext.getString(R.string.threeDots)),
                "newsIcon" to notification.newsIcon,
                "topic" to notification.topic,
                "docID" to notification.newsID?.ifBlank { null }
            ).mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
            NewsHelper.showNewsNotification(messageData, applicationContext)
        }
        return Result.success()
    }
}

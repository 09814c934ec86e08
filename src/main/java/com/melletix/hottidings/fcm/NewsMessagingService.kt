package com.melletix.hottidings.fcm

import app.news.NewsHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the news pushes and posts them as notifications.
 */
class NewsMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        NewsHelper.showNewsNotification(remoteMessage.data, this)
    }
}

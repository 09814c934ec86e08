package com.melletix.hottidings.data

/**
 * A news notification kept in the pending list until NotificationSchedule posts it.
 */
data class NotificationData(
    val body: String?,
    val newsID: String?,
    val newsIcon: String?,
    val title: String?,
    val topic: String?,
)

package com.melletix.hottidings.data

/**
 * A news article as stored in the "news" collection; Firestore's toObject and Gson both build it,
 * so every field has a default.
 */
data class News(
    var id: String = "",
    var title: String = "",
    var image: String = "",
    var content: ArrayList<String> = ArrayList(),
    var topics: ArrayList<Topic> = ArrayList(),
    var topicsQuery: ArrayList<String> = ArrayList(),
    var interests: ArrayList<Topic> = ArrayList(),
    var interestsQuery: ArrayList<String> = ArrayList(),
    var adminUserName: String = "",
    var adminType: String = "",
    var milliseconds: Long = 0L,
)

/*
 * Turns each document of a topic search result into a Topic through NewsHelper and hands the list
 * to an InterestsListener, or reports the searched value when the query fails.
 */
package app.repository

import app.news.NewsHelper
import app.repository.parser.TopicDocumentParser
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.melletix.hottidings.data.Topic

/**
 * Hands the listener the loaded topics, or the error with the searched value.
 */
class SearchTopicsListener(
    private val listener: InterestsListener,
    private val value: String
) : EventListener<QuerySnapshot> {

    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
        // A null snapshot without an error is reported the same way, so onError can get a null
        // exception; this.value is the search term, not the snapshot parameter that shadows it.
        if (error != null || value == null) {
            listener.onError(this.value, error)
            return
        }
        val parser = TopicDocumentParser { it.toObject(Topic::class.java) }
        listener.onTopicsLoaded(value.documents.map { NewsHelper.parseTopicSnapshot(parser, it) })
    }
}

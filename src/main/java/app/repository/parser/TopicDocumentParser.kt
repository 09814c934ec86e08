package app.repository.parser

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Turns a Firestore document into a model object, or null when it can't.
 */
fun interface TopicDocumentParser<T> {
    fun parseSnapshot(snapshot: DocumentSnapshot): T?
}

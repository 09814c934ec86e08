package app.repository

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.melletix.hottidings.data.Topic

/**
 * Callbacks of the user, interest and bookmark operations. Every method has an empty default, so
 * each listener handles only the events it needs.
 */
interface InterestsListener {
    fun onStart() {}

    fun onLoadStarted() {}

    fun onLoadFinished() {}

    fun onSuccess() {}

    /**
     * NewsHelper reports a finished operation as onComplete; a listener that waits for onSuccess
     * hears it there.
     */
    fun onComplete() = onSuccess()

    fun onFailure() {}

    fun onFailure(error: String, e: FirebaseFirestoreException?) {}

    fun onError(s: String, e: FirebaseFirestoreException?) {}

    fun onError(s: String, snapshot: DocumentSnapshot) {}

    fun onDocumentLoaded(source: String, document: DocumentSnapshot?) {}

    fun onTopicsLoaded(data: List<Topic>?) {}

    fun onInterestsLoaded(interests: List<Topic>) {}

    fun onTopicsChanged(topics: List<Topic>) {}

    fun onSourceEvent(link: String, listener: FirebaseFirestoreException) {}
}

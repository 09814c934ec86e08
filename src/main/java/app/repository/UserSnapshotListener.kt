package app.repository

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import kotlin.jvm.internal.Ref

/**
 * Reads the user's document once: hands it to the listener (null when it doesn't exist yet) and
 * removes its own registration. A failed read is reported as onFailure.
 */
class UserSnapshotListener(
    private val listener: InterestsListener,
    private val registration: Ref.ObjectRef<ListenerRegistration?>
) : EventListener<DocumentSnapshot> {

    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        registration.element?.remove()
        if (error != null) {
            listener.onFailure()
        } else {
            listener.onDocumentLoaded("users", if (value != null && value.exists()) value else null)
        }
    }
}

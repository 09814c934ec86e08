package app.repository

import com.google.android.gms.tasks.OnFailureListener

/**
 * A failed write of the user's document is reported as onFailure.
 */
class AddDocumentFailureListener(private val listener: InterestsListener) : OnFailureListener {

    override fun onFailure(e: Exception) {
        listener.onFailure()
    }
}

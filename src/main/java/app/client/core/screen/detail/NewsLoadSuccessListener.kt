package app.client.core.screen.detail

import app.news.NewsHelper
import com.melletix.hottidings.ui.news.NewsActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot

/**
 * Shows the article loaded by its ID; a missing document counts as a failed load.
 */
class NewsLoadSuccessListener(private val activity: NewsActivity, private val newsID: String) :
    OnSuccessListener<DocumentSnapshot> {

    override fun onSuccess(document: DocumentSnapshot) {
        if (!document.exists()) {
            NewsLoadFailureListener(activity, newsID).onFailure(NoSuchElementException("news/$newsID"))
            return
        }
        activity.news = NewsHelper.parseNewsSnapshot(document)
        activity.showNews()
    }
}

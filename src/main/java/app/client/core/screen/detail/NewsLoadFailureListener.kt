package app.client.core.screen.detail

import app.news.NewsHelper
import com.melletix.hottidings.R
import com.melletix.hottidings.ui.news.NewsActivity
import com.google.android.gms.tasks.OnFailureListener

/**
 * The article could not be loaded by its ID: the spinner stops and an error shows. The screen
 * stays without an article (its bookmark button then does nothing).
 */
class NewsLoadFailureListener(private val activity: NewsActivity, private val newsID: String) :
    OnFailureListener {

    override fun onFailure(e: Exception) {
        activity.setLoadingVisible(false)
        NewsHelper.showErrorSnackbar(activity.getString(R.string.newsLoadFailed), activity)
    }
}

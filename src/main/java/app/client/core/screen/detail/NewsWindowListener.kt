package app.client.core.screen.detail

import android.app.Activity
import app.news.NewsHelper
import com.melletix.hottidings.R

/**
 * Pads the article screen for the system bars it is drawn behind: the app bar below the status
 * bar, the rest clear of the navigation bar.
 */
object NewsWindowListener : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        NewsHelper.applyWindowInsetsPadding(activity.findViewById(R.id.appbarMainFragment),
                false, false, false, false, false, true, false, false)
        NewsHelper.applyWindowInsetsPadding(activity.findViewById(R.id.newsCoordinator),
                false, false, false, false, true, false, true, true)
    }
}

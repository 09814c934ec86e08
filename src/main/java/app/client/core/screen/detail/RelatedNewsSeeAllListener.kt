package app.client.core.screen.detail

import android.content.Intent
import android.view.View
import com.melletix.hottidings.NewsTopicBasedActivity
import com.melletix.hottidings.ui.news.NewsActivity

/**
 * Opens the full news list of the article's topics.
 */
class RelatedNewsSeeAllListener(private val activity: NewsActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(activity, NewsTopicBasedActivity::class.java)
        intent.putStringArrayListExtra("intentExtraMultiTopics", activity.news.topicsQuery)
        // Request code 100, as for the rows' topic lists: the article refreshes its bookmark icon
        // on return.
        activity.startActivityForResult(intent, 100)
    }
}

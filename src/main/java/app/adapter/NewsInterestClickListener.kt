package app.adapter

import android.view.View

/**
 * A tap on a row's interest icon opens the news list of that news' topics.
 */
class NewsInterestClickListener(val adapter: NewsAdapter) : View.OnClickListener {
    override fun onClick(view: View) = adapter.onViewClick(view)
}

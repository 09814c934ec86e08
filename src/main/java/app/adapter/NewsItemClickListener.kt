package app.adapter

import android.view.View

/**
 * A tap on a news row opens the news.
 */
class NewsItemClickListener(val adapter: NewsAdapter) : View.OnClickListener {
    override fun onClick(view: View) = adapter.onViewClick(view)
}

package app.listener

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.NewsAdapter

/**
 * Pull to refresh reloads the news list from its first page.
 */
class NewsRefreshListener(private val adapter: NewsAdapter) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() = adapter.refresh()
}

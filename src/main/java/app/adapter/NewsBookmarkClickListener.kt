package app.adapter

import android.view.View
import app.databinding.NewsListItemSmallBinding

/**
 * A tap on a row's bookmark button toggles the bookmark of that row's news.
 */
class NewsBookmarkClickListener(val adapter: NewsAdapter, val binding: NewsListItemSmallBinding) : View.OnClickListener {
    override fun onClick(view: View) = adapter.onViewClick(view)
}

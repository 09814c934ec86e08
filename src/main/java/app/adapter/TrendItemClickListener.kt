package app.adapter

import android.view.View
import app.base.AppServices
import app.news.NewsHelper
import com.google.gson.Gson

class TrendItemClickListener(private val adapter: TrendAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        // The root view holds the position set in onBindViewHolder; the news travels to the
        // article as JSON through the preferences, as NewsAdapter sends it.
        val news = adapter.peek(view.tag as Int) ?: return
        AppServices.getPrefs().newsIntent = Gson().toJson(news)
        NewsHelper.openNewsOrRecreate(view)
    }
}

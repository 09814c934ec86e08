package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.AppServices
import app.news.NewsHelper
import com.google.gson.Gson

class TrendItemClickListener(private val adapter: TrendAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        // The root view holds its holder, set in onBindViewHolder; the news travels to the
        // article as JSON through the preferences, as NewsAdapter sends it.
        val position = (view.tag as RecyclerView.ViewHolder).bindingAdapterPosition
        val news = adapter.snapshot().getOrNull(position) ?: return
        AppServices.getPrefs().newsIntent = Gson().toJson(news)
        NewsHelper.openNewsOrRecreate(view)
    }
}

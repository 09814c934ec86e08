package app.adapter

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A tap on a row's share icon sends the news' title and text through the system's share chooser.
 */
class NewsShareClickListener(val adapter: NewsAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        val news = adapter.snapshot().getOrNull((view.tag as RecyclerView.ViewHolder).bindingAdapterPosition) ?: return
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, news.title)
            putExtra(Intent.EXTRA_TEXT, (listOf(news.title) + news.content).joinToString("\n\n"))
        }
        view.context.startActivity(Intent.createChooser(send, null))
    }
}

/*
 * Shows an article's paragraphs as a list, one news_content_item text view per string, in list
 * order.
 */
package app.client.core.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.hottidings.R
import com.google.android.material.textview.MaterialTextView

/**
 * The article's paragraphs, one row each.
 */
class NewsContentAdapter(private val content: List<String>) :
    RecyclerView.Adapter<NewsContentAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.news_content_item, parent, false) as MaterialTextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.paragraph.text = content[position]
    }

    override fun getItemCount(): Int = content.size

    class ViewHolder(val paragraph: MaterialTextView) : RecyclerView.ViewHolder(paragraph)
}

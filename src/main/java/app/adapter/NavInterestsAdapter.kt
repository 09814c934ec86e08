/*
 * Shows a fixed list of topics in the drawer as data-bound topic_item rows, with no selection
 * state, unlike InterestsAdapter. Each bind wraps the topic in a new TopicItem. It then tags the
 * root with its holder and attaches a NavInterestsClickListener holding this adapter, which finds
 * the row again through that tag.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TopicItemBinding
import app.topic.model.TopicItem
import app.view.ViewTreeWalker
import com.melletix.hottidings.R
import com.melletix.hottidings.data.Topic

/**
 * The drawer's interests: Latest, Trending and the user's interests, as InterestsNavigator lists
 * them.
 */
class NavInterestsAdapter(private val topics: List<Topic>) :
    RecyclerView.Adapter<NavInterestsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: TopicItemBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.topic_item, parent, false)
        // Walked once per row, at inflation, and not on each rebind of a recycled row.
        ViewTreeWalker.walk(binding.root as ViewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.viewmodel = TopicItem(topics[position])
        holder.binding.executePendingBindings()
        // NavInterestsClickListener reads the holder back from the tag.
        holder.binding.root.tag = holder
        holder.binding.root.setOnClickListener(NavInterestsClickListener(this))
    }

    override fun getItemCount(): Int = topics.size

    class ViewHolder(val binding: TopicItemBinding) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Binds a paged list of trending news. Each card gets a NewsViewModel and a root click listener
 * that holds this adapter. Items are matched by id and compared with equals. Null placeholders
 * leave a recycled row as it was.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.AppServices
import app.databinding.MainTrendAdapterBinding
import app.topic.viewmodel.NewsViewModel
import app.view.ViewTreeWalker
import com.melletix.hottidings.R
import com.melletix.hottidings.data.News

class TrendAdapter(recyclerView: RecyclerView) : PagingDataAdapter<News, RecyclerView.ViewHolder>(TrendDiffCallback) {

    init {
        AppServices.getPrefs().userBookmarks
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderItem = holder as TrendViewHolder
        // getItem may return null for a placeholder. The recycled row is then not rebound and
        // keeps its old content and listener.
        val news = getItem(position)
        if (news != null) {
            val binding = holderItem.binding
            val newsVM = NewsViewModel(news)
            binding.viewmodel = newsVM
            binding.executePendingBindings()
            // The root view stores its holder, so the click listener finds the item at the row's
            // current position.
            binding.root.tag = holderItem
            // A fresh listener is set on each bind. It holds the adapter, not the item, and the
            // row's item is found through the holder stored in the tag.
            binding.root.setOnClickListener(TrendItemClickListener(this))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: MainTrendAdapterBinding =
                DataBindingUtil.inflate(inflater, R.layout.main_trend_adapter, parent, false)
        ViewTreeWalker.walk(binding.root as ViewGroup, false)
        return TrendViewHolder(binding)
    }

    inner class TrendViewHolder(binding: MainTrendAdapterBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding: MainTrendAdapterBinding

        init {
            this.binding = binding
        }
    }

    /**
     * areItemsTheSame keys on id, so a story updated under the same id counts as a change to one
     * row, not as a removal followed by an insertion.
     */
    object TrendDiffCallback : DiffUtil.ItemCallback<News>() {
        override fun areContentsTheSame(oldItem: News, newItem: News): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: News, newItem: News): Boolean {
            return oldItem.id == newItem.id
        }
    }
}

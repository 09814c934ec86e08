/*
 * Lists the drawer's Info entries, one data-bound info_item row each, from a list fixed at
 * construction. On each bind the row's root gets its holder as tag and a NavInfoClickListener
 * given this adapter.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.InfoItemBinding
import app.view.ViewTreeWalker
import com.melletix.hottidings.R
import com.melletix.hottidings.data.Info

/**
 * The drawer's info rows (logout).
 */
class NavInfoAdapter(private val infos: List<Info>) : RecyclerView.Adapter<NavInfoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: InfoItemBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.info_item, parent, false)
        // Runs ViewTreeWalker over a row once, when it is inflated, and not again when a recycled
        // row is rebound.
        ViewTreeWalker.walk(binding.root as ViewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.viewmodel = infos[position]
        holder.binding.executePendingBindings()
        // NavInfoClickListener reads the holder back from the tag.
        holder.binding.root.tag = holder
        holder.binding.root.setOnClickListener(NavInfoClickListener(this))
    }

    override fun getItemCount(): Int = infos.size

    class ViewHolder(val binding: InfoItemBinding) : RecyclerView.ViewHolder(binding.root)
}

package app.adapter

import android.view.View

class InterestsClickListener : View.OnClickListener {
    constructor(adapter: InterestsAdapter) {
        this.adapter = adapter
    }

    override fun onClick(card: View) {
        adapter.changed = true
        // The card's tag must hold its ViewHolder, or this cast throws.
        val holder = card.tag as InterestsAdapter.ViewHolder
        val inBookmarks = holder.binding.viewmodel!!.topic
        // A click toggles the topic: it is added when absent and removed when already selected.
        if (adapter.selectedTopics.contains(inBookmarks)) {
            adapter.selectedTopics.remove(inBookmarks)
        } else {
            adapter.selectedTopics.add(inBookmarks)
        }
        val position = holder.bindingAdapterPosition
        adapter.notifyItemChanged(position)
    }

    val adapter: InterestsAdapter
}

/*
 * Toggles the clicked topic in the adapter's selected topics, flags the adapter as changed and
 * rebinds only that row so its selected look updates.
 */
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
        val topic = holder.binding.viewmodel!!.topic
        if (adapter.selectedTopics.contains(topic)) {
            adapter.selectedTopics.remove(topic)
        } else {
            adapter.selectedTopics.add(topic)
        }
        val position = holder.bindingAdapterPosition
        adapter.notifyItemChanged(position)
    }

    val adapter: InterestsAdapter
}

/*
 * Marks the tapped category as expanded and rebinds its row immediately so the change is drawn. It
 * then posts a NavInterestsRunnable on the main looper 100 ms later, with the category, holder and
 * card.
 */
package app.adapter

import android.os.Handler
import android.os.Looper
import android.view.View

class NavInterestsClickListener : View.OnClickListener {

    constructor(adapter: NavInterestsAdapter) {
        this.adapter = adapter
    }

    override fun onClick(card: View) {
        // The card's tag must be its ViewHolder, or the cast throws.
        val holder = card.tag as NavInterestsAdapter.ViewHolder
        val category = holder.binding.viewmodel!!
        category.expanded = true
        holder.binding.viewmodel = category
        holder.binding.executePendingBindings()
        val handler = Handler(Looper.getMainLooper())
        val delay: Long = 100
        val runnable = NavInterestsRunnable(category, holder, card)
        handler.postDelayed(runnable, delay)
    }

    val adapter: NavInterestsAdapter
}

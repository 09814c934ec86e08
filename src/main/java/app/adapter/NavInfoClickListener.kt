/*
 * Highlights the tapped info row and rebinds it at once so the highlight is drawn. It then posts a
 * LogoutRunnable on the main thread 100 ms later; that runnable clears the highlight and asks the
 * user to confirm the logout.
 */
package app.adapter

import android.os.Handler
import android.os.Looper
import android.view.View

class NavInfoClickListener : View.OnClickListener {

    constructor(adapter: NavInfoAdapter) {
        this.adapter = adapter
    }

    override fun onClick(card: View) {
        val holder = card.tag as NavInfoAdapter.ViewHolder
        val info = holder.binding.viewmodel!!
        info.setSelected(true)
        holder.binding.viewmodel = info
        holder.binding.executePendingBindings()
        val handler = Handler(Looper.getMainLooper())
        val delay: Long = 100
        val runnable = LogoutRunnable(info, holder, card)
        handler.postDelayed(runnable, delay)
    }

    val adapter: NavInfoAdapter
}

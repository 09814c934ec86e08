/*
 * Runs shortly after the logout row is tapped. It clears the row's selected state and rebinds the
 * row at once, then opens a confirmation dialog. The yes button goes to LogoutClickListener and
 * the no button to DialogCancelListener.
 */
package app.adapter

import android.view.View
import app.ui.support.DialogCancelListener
import app.ui.support.LogoutClickListener
import com.melletix.hottidings.MainActivity
import com.melletix.hottidings.R
import com.melletix.hottidings.data.Info
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class LogoutRunnable : Runnable {
    constructor(info: Info, holder: NavInfoAdapter.ViewHolder, card: View) {
        this.info = info
        this.holder = holder
        this.view = card
    }

    override fun run() {
        info.setSelected(false)
        holder.binding.viewmodel = info
        holder.binding.executePendingBindings()
        // The card's context must be the MainActivity itself, not a wrapped context, or this cast
        // throws.
        val activity: MainActivity = view.context as MainActivity
        val builder = MaterialAlertDialogBuilder(activity, R.style.Dialog)
        builder.setTitle("Confirmation")
        builder.setMessage("Do you want to logout?")
        val text1 = activity.resources.getString(R.string.yes)
        builder.setPositiveButton(text1, LogoutClickListener(activity))
        val text = activity.resources.getString(R.string.no)
        builder.setNegativeButton(text, DialogCancelListener)
        val dialog = builder.create()
        dialog.show()
    }

    val info: Info

    val holder: NavInfoAdapter.ViewHolder

    val view: View
}

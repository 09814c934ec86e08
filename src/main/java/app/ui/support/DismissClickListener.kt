/*
 * When clicked, sends an empty string to the listener, then dismisses the dialog.
 */
package app.ui.support

import android.app.Dialog
import android.view.View

class DismissClickListener(
  private val listener: TextResultListener,
  private val dialog: Dialog
) : View.OnClickListener {
  override fun onClick(v: View?) {
    listener.onTextResult("")
    dialog.dismiss()
  }

}

package app.ui.support

import android.content.DialogInterface

/**
 * Closes the dialog without doing anything else.
 */
object DialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

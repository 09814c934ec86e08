package app.ui.support

import android.view.View

/**
 * Taken by a dialog's full-screen overlay so that taps on it do nothing.
 */
class OverlayClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}

    companion object {
        @JvmField
        val INSTANCE = OverlayClickListener()
    }
}

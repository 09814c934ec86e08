/*
 * Adapts a lambda to AndroidX's window-insets callback. It hands the lambda the padding and margin
 * captured when the listener was built, so offsets can start from those values instead of the
 * view's current ones.
 */
package app.ui.support

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class InsetsListener(
    private val block: (View, WindowInsetsCompat, InitialPadding, InitialMargin) -> Unit,
    private val initialPadding: InitialPadding,
    private val initialMargin: InitialMargin
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        block(v, insets, initialPadding, initialMargin)
        // Returning the insets unchanged means this listener does not consume them.
        return insets
    }
}

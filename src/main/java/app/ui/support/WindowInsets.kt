package app.ui.support

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * The padding a view had before any insets were applied.
 */
data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)

/**
 * The margins a view had before any insets were applied.
 */
data class InitialMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)

/**
 * Runs block with the view's insets and its initial padding and margins, each time insets are
 * applied, and asks for them now.
 */
fun View.doOnApplyWindowInsets(block: (View, WindowInsetsCompat, InitialPadding, InitialMargin) -> Unit) {
    val margins = layoutParams as? ViewGroup.MarginLayoutParams
    ViewCompat.setOnApplyWindowInsetsListener(
        this, InsetsListener(
            block,
            InitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom),
            InitialMargin(margins?.leftMargin ?: 0, margins?.topMargin ?: 0, margins?.rightMargin ?: 0, margins?.bottomMargin ?: 0)
        )
    )
    ViewCompat.requestApplyInsets(this)
}

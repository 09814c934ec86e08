package app.view

import android.view.ViewGroup

/**
 * Called on every freshly inflated view tree. Its callers show no change that it makes to the
 * tree, so it makes none.
 */
object ViewTreeWalker {
    fun walk(root: ViewGroup, isScreenRoot: Boolean) {}

    fun findViewForSetText(root: ViewGroup, isScreenRoot: Boolean) {}
}

package app.ui.support

/**
 * Gets the path (the link's text) of a tapped PathClickableSpan.
 */
interface PathSelectListener {
    fun onPathSelected(value: String)
}

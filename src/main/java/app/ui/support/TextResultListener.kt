package app.ui.support

/**
 * Gets the text a dialog ends with: the accepted input, or "" when the dialog is dismissed.
 */
interface TextResultListener {
    fun onTextResult(value: String)
}

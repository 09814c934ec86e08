/*
 * Makes a span of text clickable; a tap reports paths[index] to the listener, so index must be
 * within paths when the span is clicked.
 */
package app.ui.support

import android.text.style.ClickableSpan
import android.view.View

class PathClickableSpan(
  private val pathListener: PathSelectListener,
  private val paths: ArrayList<String>,
  private val index: Int
) : ClickableSpan() {
  override fun onClick(textView: View) {
    pathListener.onPathSelected(paths[index])
  }

}

/*
 * Checks the text typed into a dialog's feedback field before passing it on. Titles that mention
 * mail require a valid email address, and other titles require any non-blank text. On failure a
 * snackbar is shown and the dialog stays open.
 */
package app.ui.support

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.news.NewsHelper.showErrorSnackbar
import com.melletix.hottidings.R

class FeedbackClickListener(
  private val title: String,
  private val dialog: Dialog,
  private val listener: TextResultListener,
  private val context: Context,
  private val hint: String
) : View.OnClickListener {
  override fun onClick(v: View?) {
    val input = dialog.findViewById<AppCompatEditText>(R.id.feedbackText).text.toString()
    // The match ignores case, so "Email" and "MAIL ID" both select email checking.
    if (title.contains("mail", true)) {
      if (TextUtils.isEmpty(input) || !Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
        showErrorSnackbar("Enter valid mail ID", context)
        return
      }
    } else if (input.isBlank()) {
      // The caller's hint text doubles as the error message.
      showErrorSnackbar(hint, context)
      return
    }
    // The text is passed on untrimmed, and only after it has passed the checks.
    listener.onTextResult(input)
    dialog.dismiss()
  }

}

/*
 * Handles the result of a credential sign-in. On success with a mail id, it registers the user
 * right away. On success with a blank mail id, it stops the logo animation and shows a full-screen
 * dialog asking for a mail address, and MailEntryListener receives the typed text. On failure,
 * animationFinished acts as a one-time retry guard shared with FirebaseUserListener: the first
 * failure retries through authenticateWithProvider, and later ones show the privacy policy.
 */
package app.login.listeners

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.base.AppServices
import app.ui.support.DismissClickListener
import app.ui.support.FeedbackClickListener
import app.ui.support.OverlayClickListener
import app.view.ViewTreeWalker
import com.melletix.hottidings.R
import com.melletix.hottidings.ui.login.LaunchActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.AuthResult

class CredentialSignInListener(
    private val mailID: String,
    private val activity: LaunchActivity,
    private val uniqueKey: String,
    private val name: String,
    private val profilePic: String,
    private val idToken: String
) : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            val user = AppServices.getAuth().currentUser
            // A successful task with no current user does nothing at all.
            if (user != null) {
                if (mailID.isNotBlank()) {
                    activity.registerUser(uniqueKey, name, mailID, profilePic)
                } else {
                    activity.stopLogoAnimation()
                    val prompt = activity.getString(R.string.please_enter_your_mail_id)

                    // Carries the same key, name and picture, so registration can finish once a
                    // mail is typed.
                    val resultListener = MailEntryListener(activity, uniqueKey, name, profilePic)
                    val dialog = Dialog(activity, R.style.NewDialog)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    val wlp = WindowManager.LayoutParams()

                    // The dialog is only built and shown when it has a window; otherwise the
                    // animation stays stopped and nothing appears.
                    if (dialog.window != null) {
                        wlp.copyFrom(dialog.window!!.attributes)
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT

                        // Not-touch-modal lets touches outside the dialog's window pass through to
                        // windows behind it.
                        dialog.window!!.setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        )
                        dialog.window!!.attributes = wlp

                        if (dialog.window != null) {
                            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        }

                        dialog.setContentView(R.layout.dialog_enter_mail_id)
                        dialog.window!!.setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT
                        )
                        dialog.findViewById<FrameLayout>(R.id.frame).setOnClickListener(OverlayClickListener.INSTANCE)

                        val editText = dialog.findViewById<AppCompatEditText>(R.id.feedbackText)
                        editText.hint = prompt

                        dialog.findViewById<TextView>(R.id.title).text = "Add mail account"

                        // Touching outside will not cancel the dialog, so it is closed only
                        // through its back button or action button.
                        dialog.setCanceledOnTouchOutside(false)

                        val backButton = dialog.findViewById<ImageView>(R.id.team_back)
                        backButton.setOnClickListener(DismissClickListener(resultListener, dialog))

                        val button = dialog.findViewById<MaterialButton>(R.id.infoActionButton)
                        button.setOnClickListener(
                            FeedbackClickListener(
                                "Add mail account",
                                dialog,
                                resultListener,
                                activity,
                                prompt
                            )
                        )

                        ViewTreeWalker.findViewForSetText(
                            dialog.findViewById<FrameLayout>(R.id.frame),
                            false
                        )
                        dialog.show()
                    }
                }
            }
        } else {
            Log.w("signInWithCredential", "signInWithCredential:failure", task.exception)
            if (!activity.animationFinished) {
                // The flag is set before retrying, so a failure that reaches this branch again
                // goes to the privacy policy instead of retrying forever.
                activity.animationFinished = true
                activity.authenticateWithProvider(uniqueKey, name, mailID, profilePic, idToken)
            } else {
                activity.showPrivacyPolicy()
            }
        }
    }
}

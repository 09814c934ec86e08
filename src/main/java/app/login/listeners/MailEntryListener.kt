package app.login.listeners

import app.ui.support.TextResultListener
import com.melletix.hottidings.ui.login.LaunchActivity

/**
 * Receives the text typed into the mail-entry dialog. Blank input is ignored, and any other input
 * restarts the logo animation and registers the user with that mail.
 */
class MailEntryListener(
    private val activity: LaunchActivity,
    private val uniqueKey: String?,
    private val name: String?,
    private val profilePic: String?
) : TextResultListener {
    override fun onTextResult(value: String) {
        if (value.isNotBlank()) {
            activity.startLogoAnimation()
            // All three nullable fields must be non-null here, or the non-null assertions throw.
            activity.registerUser(uniqueKey!!, name!!, value, profilePic!!)
        }
    }
}

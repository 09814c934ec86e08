package app.login.listeners

import android.content.Intent
import android.net.Uri
import app.ui.support.PathSelectListener
import com.melletix.hottidings.ui.login.LaunchActivity

/**
 * Opens a legal page in an external viewer.
 */
class TermsLinkListener(private val activity: LaunchActivity) : PathSelectListener {
    override fun onPathSelected(value: String) {
        // Only the exact, case-sensitive label "Terms & Conditions" opens the terms page; any
        // other value, including an empty one, opens the privacy page.
        val i = if ("Terms & Conditions" == value) {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://legal-pages.example/Terms.html"))
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://legal-pages.example/Privacy.html"))
        }
        activity.startActivity(i)
    }
}

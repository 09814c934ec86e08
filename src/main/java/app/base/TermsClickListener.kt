/*
 * Opens the terms page through a view intent. startActivity throws ActivityNotFoundException if no
 * app can handle it.
 */
package app.base

import android.content.Intent
import android.net.Uri
import android.view.View
import com.melletix.hottidings.MainActivity

class TermsClickListener(private val mainActivity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View?) = with(mainActivity) {
        startActivity(
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://newsportal.example/Terms.html")
            }
        )
    }

}

/*
 * After the user confirms, clears every stored preference, opens LaunchActivity and finishes the
 * current activity, so it is no longer in the back stack.
 */
package app.ui.support

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import app.base.prefs
import com.melletix.hottidings.ui.login.LaunchActivity

class LogoutClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface?, i: Int) {
    prefs.prefs.edit().clear().apply()
    activity.startActivity(Intent(activity, LaunchActivity::class.java))
    activity.finish()
  }

}

package app.repository

import app.base.AppServices
import com.google.android.gms.tasks.OnSuccessListener

/**
 * After the new user's document is written: stores the signed-in state, the user id and the
 * account type, then reports success.
 */
class SaveUserPrefsListener(
    private val uniqueKey: String,
    private val socialMediaType: String,
    private val listener: InterestsListener
) : OnSuccessListener<Void> {

    override fun onSuccess(result: Void?) {
        AppServices.prefs.prefs.edit()
            .putBoolean(AppServices.prefs.signedInPref, true)
            .putString(AppServices.prefs.userIdPref, uniqueKey)
            .putString(AppServices.prefs.userTypePref, socialMediaType)
            .apply()
        listener.onSuccess()
    }
}

/*
 * Tests LaunchActivity under Robolectric, each test from reset state. The tests cover the linked
 * policy text, the push token retries, the anonymous skip, Google and Facebook sign-in, the mail
 * prompt and the timed redirect of returning users. signIn presses a login button and answers the
 * sign-in screen it started with the given account extras. nextScreen lets the delayed navigation
 * run and reports the activity it started. user reads a users document straight from the task's
 * result.
 */
package com.melletix.hottidings

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.base.AppServices
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.melletix.hottidings.ui.interests.InterestsActivity
import com.melletix.hottidings.ui.login.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The launch screen and its sign-ins, each started from LaunchActivity as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    @Before
    fun setUp() = resetState()

    /**
     * After setup it idles for 3000 ms, so timed start-up work has run before the test acts.
     */
    private fun launch() = Robolectric.buildActivity(LaunchActivity::class.java).setup().get().also { idle(3000) }

    /** Clicks a login button and answers the sign-in screen it starts with the account's extras. */
    private fun LaunchActivity.signIn(button: Int, vararg account: Pair<String, String>) {
        findViewById<View>(button).performClick()
        val result = Intent()
        account.forEach { (key, value) -> result.putExtra(key, value) }
        // receiveResult delivers RESULT_OK with these extras as if the started sign-in screen had
        // returned them; with no pairs, the result carries no account data.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
        idle()
    }

    /**
     * Reads the task's result directly, so the write must have finished by the time this is
     * called.
     */
    private fun user(id: String) = FirebaseFirestore.getInstance().collection("users").document(id).get().result

    /** Lets the delayed navigation run; the class of the screen it opened, if any. */
    private fun LaunchActivity.nextScreen(millis: Long = 2000): String? {
        idle(millis)
        // Returns null when nothing was started; nextStartedActivity also removes the intent it
        // returns, so a second call sees the next one.
        return shadowOf(this).nextStartedActivity?.component?.className
    }

    @Test
    fun firstRunLinksTermsAndPrivacyAndKeepsPushToken() {
        val activity = launch()
        val view = activity.findViewById<TextView>(R.id.privacyPolicy)
        val text = view.text as Spanned
        // Each label must carry exactly one accent-coloured span that ends where the label ends,
        // and exactly one clickable span whose click opens a URL ending in that page.
        for ((label, page) in listOf("Terms & Conditions" to "/Terms.html", "Privacy Policy" to "/Privacy.html")) {
            val start = text.indexOf(label)
            val end = start + label.length
            val colour = text.getSpans(start, end, ForegroundColorSpan::class.java).single()
            assertEquals(activity.getColor(R.color.colorAccent), colour.foregroundColor)
            assertEquals(end, text.getSpanEnd(colour))
            text.getSpans(start, end, ClickableSpan::class.java).single().onClick(view)
            assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith(page))
        }
        // referralCode holds the push token once it has been fetched.
        assertEquals(FirebaseMessaging.getInstance().token.result, activity.referralCode)
    }

    @Test
    fun failingPushTokenIsRequestedThreeTimesInAll() {
        // While the token fetch keeps failing, the activity tries three times in all and leaves
        // referralCode empty.
        FirebaseMessaging.getInstance().tokenFailure = Exception("offline")
        val activity = launch()
        assertEquals(3, activity.tokenAttempts)
        assertEquals("", activity.referralCode)
    }

    @Test
    fun skipSignsInAnonymouslyRegistersUserAndOpensInterests() {
        val activity = launch()
        activity.findViewById<View>(R.id.mbSkip).performClick()
        idle()
        // The anonymous user's id comes from auth; its document records ANONYMOUS as social_media
        // and the push token as push_id.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(listOf("ANONYMOUS", activity.referralCode), listOf(user(uid)["social_media"], user(uid)["push_id"]))
        assertTrue(AppServices.prefs.isAnonymousEnabled)
        assertEquals(uid, AppServices.prefs.userId)
        assertEquals(InterestsActivity::class.java.name, activity.nextScreen())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedSkipRetriesOnceThenShowsPrivacyTextAndButtonsAgain() {
        // While anonymous sign-in fails, nothing has been started 3000 ms after the tap, the
        // buttons are back and tokenAttempts reads 2.
        FirebaseAuth.getInstance().signInFailure = Exception("offline")
        val activity = launch()
        activity.findViewById<View>(R.id.mbSkip).performClick()
        assertNull(activity.nextScreen(3000))
        assertTrue(activity.animationFinished)
        assertEquals(2, activity.tokenAttempts)
        assertTrue(activity.findViewById<View>(R.id.mbSkip).isShown)
        assertFalse(AppServices.prefs.isAnonymousEnabled)
    }

    @Test
    fun googleSignInPassesOverCancelAndFailureThenOpensMainForKnownUser() {
        // An existing user document and a stored interest list with one entry make g1 a known user
        // who has interests, which the last step relies on to reach MainActivity.
        putDocument("users", "g1", mapOf("name" to "Old"))
        AppServices.prefs.prefs.edit().putString(AppServices.prefs.interestsPref, """[{"id":"t1"}]""").commit()
        val activity = launch()
        // An answer with no account extras signs nobody in.
        activity.signIn(R.id.mbGoogle)
        assertNull(FirebaseAuth.getInstance().currentUser)
        // A failed Firebase sign-in brings the Google button back once the animation has finished.
        FirebaseAuth.getInstance().signInFailure = Exception("offline")
        activity.signIn(R.id.mbGoogle, "id" to "g1")
        idle(3000)
        assertTrue(activity.animationFinished)
        assertTrue(activity.findViewById<View>(R.id.mbGoogle).isShown)
        FirebaseAuth.getInstance().signInFailure = null
        activity.signIn(R.id.mbGoogle, "id" to "g1", "email" to "g@mail.example")
        // The stored name stays Old rather than being overwritten, while push_id gets the current
        // token.
        assertEquals(listOf("Old", activity.referralCode), listOf(user("g1")["name"], user("g1")["push_id"]))
        assertTrue(AppServices.prefs.isCredentialEnabled)
        assertEquals(MainActivity::class.java.name, activity.nextScreen())
    }

    @Test
    fun facebookLoginAsksGraphForProfileAndRegistersUser() {
        val activity = launch()
        activity.signIn(R.id.mbFacebook, "id" to "f1", "name" to "Fay", "email" to "f@mail.example")
        val user = user("f1")
        // The profile picture URL is built from the Facebook id, and social_media records
        // FACEBOOK.
        assertEquals(
            listOf("Fay", "f@mail.example", "http://graph.facebook.com/f1/picture?type=large", "FACEBOOK"),
            listOf(user["name"], user["mail_id"], user["profile_pic"], user["social_media"])
        )
    }

    @Test
    fun missingMailIsAskedForUntilValidAndBackDismisses() {
        var activity = launch()
        // Without an email extra, the activity asks for the mail in a dialog.
        activity.signIn(R.id.mbFacebook, "id" to "f2")
        var dialog = ShadowDialog.getLatestDialog()
        val mail = dialog.findViewById<TextView>(R.id.feedbackText)
        mail.text = "not a mail"
        dialog.findViewById<View>(R.id.infoActionButton).performClick()
        idle()
        // An invalid address keeps the dialog open and shows the snackbar message; the back button
        // then closes it without writing the user document.
        assertTrue(dialog.isShowing)
        assertEquals("Enter valid mail ID", activity.findViewById<TextView>(R.id.snackbar_text).text)
        dialog.findViewById<View>(R.id.team_back).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(user("f2").exists())

        // A fresh launch asks again; a valid address closes the dialog and is stored as mail_id.
        activity = launch()
        activity.signIn(R.id.mbFacebook, "id" to "f2")
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.feedbackText).text = "f@mail.example"
        dialog.findViewById<View>(R.id.infoActionButton).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals("f@mail.example", user("f2")["mail_id"])
    }

    @Test
    fun returningUserIsSentOnAfterTwiceAnimationDurationWithoutButtons() {
        for (type in listOf("ANONYMOUS", "FACEBOOK")) {
            // For both an anonymous and a Facebook returning user, the signed-in flag and the
            // account type are all the launch screen gets.
            AppServices.prefs.run { prefs.edit().putBoolean(signedInPref, true).putString(userTypePref, type).commit() }
            // Built without the launch helper's idle, so the timing below counts from setup.
            val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
            // Nothing is started by 1900 ms and the skip button stays hidden; after 200 ms more,
            // 2100 ms in all, InterestsActivity opens, so the redirect falls between those two
            // times.
            assertNull(activity.nextScreen(1900))
            assertFalse(activity.findViewById<View>(R.id.mbSkip).isShown)
            assertEquals(InterestsActivity::class.java.name, activity.nextScreen(200))
        }
    }
}

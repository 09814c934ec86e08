/*
 * Runs the launch and login screen. If preferences already record an anonymous or credential
 * login, it skips the login UI and navigates after a delay; otherwise it shows the terms text and
 * the Google, Facebook and skip buttons. loginType picks the provider and must be set before a
 * provider result arrives, because onActivityResult, authenticateWithProvider and registerUser all
 * branch on it. A provider's ID token becomes a Firebase credential, and CredentialSignInListener
 * handles the sign-in result. registerUser creates the user record and schedules navigation
 * whatever the outcome. The logo spins while sign-in runs, and an intro animation slides the logo
 * up and fades in the login views.
 */
package com.melletix.hottidings.ui.login

import android.accounts.Account
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.AppServices
import app.login.listeners.AnonymousSignInClickListener
import app.login.listeners.CredentialSignInListener
import app.login.listeners.FacebookLoginCallback
import app.login.listeners.FacebookSignInClickListener
import app.login.listeners.FacebookSignInHelper
import app.login.listeners.GoogleSignInClickListener
import app.login.listeners.GoogleSignInHelper
import app.login.listeners.IdTokenListener
import app.login.listeners.OpenNextScreenRunnable
import app.login.listeners.TermsLinkListener
import app.news.NewsHelper
import app.news.NewsHelper.createUser
import app.news.NewsHelper.onSourceEvent
import app.news.NewsHelper.onTopicsChanged
import app.repository.InterestsListener
import app.ui.support.PathClickableSpan
import app.view.ViewTreeWalker
import androidx.core.content.ContextCompat
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestoreException
import com.melletix.hottidings.R
import com.melletix.hottidings.data.Topic
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.material.button.MaterialButton
import com.google.firebase.messaging.FirebaseMessaging
import androidx.appcompat.app.AppCompatActivity
import java.util.Arrays
import java.util.Objects

class LaunchActivity : AppCompatActivity(){
    // Google

    lateinit var googleSignIn: GoogleSignInHelper

    // Fb
    lateinit var fbSignIn: FacebookSignInHelper

    /**
     * Holds NO_LOGIN_TYPE or one of the SIGN_IN_TYPE_* constants and selects the credential,
     * result handling and account-type string.
     */
    var loginType = NO_LOGIN_TYPE

    /**
     * Incremented on every fetchPushToken call, so it counts the push-token requests made.
     */
    var tokenAttempts = 0

    /**
     * The logo's y position, read in showPrivacyPolicy after layout; animateIntro(true) derives
     * its upward offset from it.
     */
    var logoY = 0f

    var animationFinished: Boolean = false

    /**
     * Forwarded unchanged to createUser.
     */
    var referralCode = ""
    /**
     * Base duration in milliseconds. The intro uses it whole or halved, the outro fades use a
     * third (333 ms by integer division), and postDelayedNavigate waits twice this (2000 ms).
     */
    var animationDuration = 1000L

    fun authenticateWithProvider(
        uniqueKey: String,
        name: String,
        mailID: String,
        profilePic: String,
        idToken: String
    ) {

        // Spins the logo and runs the outro animation while Firebase sign-in is in progress.
        startLogoAnimation()
        var credential: AuthCredential? = null
        // A Google credential takes the ID token with no access token; a Facebook credential takes
        // the token alone.
        if (loginType == SIGN_IN_TYPE_GOOGLE)
            credential = GoogleAuthProvider.getCredential(idToken, null)
        else if (loginType == SIGN_IN_TYPE_FACEBOOK)
            credential = FacebookAuthProvider.getCredential(idToken)

        // The activity-scoped listener gets the account details and token along with the task
        // result.
        AppServices.getAuth().signInWithCredential(credential!!).addOnCompleteListener(
            this, CredentialSignInListener(
                mailID, this@LaunchActivity, uniqueKey, name, profilePic, idToken
            )
        )
    }

    fun fetchPushToken() {
        tokenAttempts++
        FirebaseMessaging.getInstance().token.addOnCompleteListener(IdTokenListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Facebook callback manager gets the result first, so the FacebookLoginCallback
        // registered on the LoginButton is invoked.
        if (loginType == SIGN_IN_TYPE_FACEBOOK && data != null)
            (fbSignIn.callbackManager as CallbackManagerImpl).onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (loginType == SIGN_IN_TYPE_GOOGLE && data != null)
            // Only RC_SIGN_IN is handled here. An ApiException is passed on as a null account, so
            // the helper also deals with a failed Google sign-in.
            if (requestCode == RC_SIGN_IN) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    val account = task.getResult(ApiException::class.java)
                    googleSignIn.handleSignInResult(account)
                } catch (e: ApiException) {
                    googleSignIn.handleSignInResult(null)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        ViewTreeWalker.walk(findViewById(R.id.parentLayout), true)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        googleSignIn = GoogleSignInHelper()
        googleSignIn.activity = this
        // Each field of the default options is copied below, so the rebuilt options keep them
        // while the scopes and server client id change.
        val gso = GoogleSignInOptions.DEFAULT_SIGN_IN

        Objects.requireNonNull(gso, "null reference")

        val requestedScopes = HashSet(gso.scopes)
        val serverAuthRequested: Boolean = gso.isServerAuthCodeRequested
        val forceCodeRequested: Boolean = gso.isForceCodeForRefreshToken
        val serverClientId: String? = gso.serverClientId
        val account: Account? = gso.account
        val hostedDomain = gso.hostedDomain
        val extensions = gso.extensions
        val logSessionId = gso.logSessionId

        // checkNotEmpty throws if the web client id resource is empty. checkArgument throws if the
        // default options already carried a different server client id.
        val defaultServerClientId = getString(R.string.default_web_client_id)
        Preconditions.checkNotEmpty(defaultServerClientId)
        Preconditions.checkArgument(
            serverClientId == null || serverClientId == defaultServerClientId,
            "two different server client ids provided"
        )

        requestedScopes.add(GoogleSignInOptions.SCOPE_PROFILE)
        requestedScopes.add(GoogleSignInOptions.SCOPE_EMAIL)
        // When both games scopes are present, SCOPE_GAMES_LITE is dropped in favour of SCOPE_GAMES.
        if (requestedScopes.contains(GoogleSignInOptions.SCOPE_GAMES) && requestedScopes.contains(
                GoogleSignInOptions.SCOPE_GAMES_LITE
            )
        ) {
            requestedScopes.remove(GoogleSignInOptions.SCOPE_GAMES_LITE)
        }
        // Profile and email were just added, so the set is never empty: SCOPE_OPEN_ID is always added.
        if (account == null || !requestedScopes.isEmpty()) {
            requestedScopes.add(GoogleSignInOptions.SCOPE_OPEN_ID)
        }
        // Builds the options from the copied fields with the adjusted scopes and the resource
        // client id; the same options configure both the helper and its GoogleSignInClient.
        val signIn = GoogleSignInOptions(
            3,
            ArrayList(requestedScopes),
            account,
            true,
            serverAuthRequested,
            forceCodeRequested,
            defaultServerClientId,
            hostedDomain,
            extensions,
            logSessionId
        )
        googleSignIn.signInOptions = signIn
        googleSignIn.mGoogleSignInClient = GoogleSignIn.getClient(this, signIn)

        fbSignIn = FacebookSignInHelper()
        val loginButton = findViewById<LoginButton>(R.id.login_facebook)
        // onActivityResult casts the manager back to CallbackManagerImpl, so this concrete type
        // has to stay.
        fbSignIn.callbackManager = CallbackManagerImpl()

        // Only the email permission is requested from Facebook.
        loginButton.setPermissions(Arrays.asList("email"))

        loginButton.loginManager.registerCallback(fbSignIn.callbackManager, FacebookLoginCallback(this))

        // The login views and skip button start hidden; animateIntro(true) fades them in later.
        findViewById<View>(R.id.contentLogin).visibility = View.GONE
        findViewById<View>(R.id.contentLoginWelcome).visibility = View.GONE
        findViewById<MaterialButton>(R.id.mbSkip).visibility = View.GONE

        val contentLogo = findViewById<View>(R.id.contentLogo)
        // Waits for layout so contentLogo has a real y and height before they are read. The
        // listener removes itself, so the branch below runs once.
        contentLogo.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                findViewById<View>(R.id.contentLogo).viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )

                // With an anonymous or credential login already recorded in preferences, the login
                // UI is skipped and navigation is delayed to let animations play.
                if (AppServices.getPrefs().isAnonymousEnabled || AppServices.getPrefs()
                        .isCredentialEnabled
                ) postDelayedNavigate(this@LaunchActivity)
                else {

                    showPrivacyPolicy()
                }
            }
        })
    }

    fun showPrivacyPolicy() {

        // The push token is requested as soon as the login options are shown.
        fetchPushToken()

        val privacyPolicyString = getString(R.string.privacyPolicyText)
        val privacyPolicySpannable =
            SpannableString(privacyPolicyString)

        // The first pass colours each label with colorAccent. The second pass, run on the same
        // list, makes it clickable through PathClickableSpan, which receives the list and the
        // label's index. indexOf finds only the first occurrence, and a label missing from the
        // text gets no span.
        arrayListOf("Terms & Conditions", "Privacy Policy").apply {
            (0 until this.size).forEach {
                val labelStart = privacyPolicySpannable.toString().indexOf(this[it])
                if (labelStart != -1)
                    privacyPolicySpannable.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                this@LaunchActivity, R.color.colorAccent
                            )
                        ),
                        labelStart,
                        labelStart + this[it].length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
            }
        }.run {

            (0 until this.size).forEach { index ->
                val labelStart = privacyPolicySpannable.toString().indexOf(this[index])
                if (labelStart != -1)
                    privacyPolicySpannable.setSpan(
                        PathClickableSpan(
                            TermsLinkListener(
                                activity = this@LaunchActivity
                            ), this@run, index
                        ),
                        labelStart,
                        labelStart + this[index].length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
            }
        }

        // LinkMovementMethod lets the clickable spans receive taps.
        findViewById<AppCompatTextView>(R.id.privacyPolicy).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<AppCompatTextView>(R.id.privacyPolicy).setText(
            privacyPolicySpannable,
            TextView.BufferType.SPANNABLE
        )
        findViewById<AppCompatTextView>(R.id.privacyPolicy).isSelected = true

        // Any current Firebase user is signed out before the login buttons are wired up.
        AppServices.getAuth().signOut()
        // Read here, after layout, because animateIntro(true) computes its offset from this value.
        logoY = findViewById<View>(R.id.contentLogo).y
        stopLogoAnimation()
        animateIntro(true)
        findViewById<MaterialButton>(R.id.mbSkip).setOnClickListener(
            AnonymousSignInClickListener(
                this
            )
        )
        findViewById<MaterialButton>(R.id.mbGoogle).setOnClickListener(
            GoogleSignInClickListener(
                this
            )
        )
        findViewById<MaterialButton>(R.id.mbFacebook).setOnClickListener(
            FacebookSignInClickListener(
                this
            )
        )
    }

    fun registerUser(uniqueKey: String, name: String, mailID: String, profilePic: String) {

        // Maps loginType to the account-type string; NO_LOGIN_TYPE or any other unmatched value
        // falls back to "GOOGLE".
        val accountType = if (this.loginType == SIGN_IN_TYPE_GOOGLE) "GOOGLE"
        else if (this.loginType == SIGN_IN_TYPE_FACEBOOK) "FACEBOOK"
        else if (this.loginType == SIGN_IN_TYPE_TWITTER) "TWITTER"
        else if (this.loginType == SIGN_IN_TYPE_ANONYMOUS) "ANONYMOUS" else "GOOGLE"

        createUser(
            uniqueKey,
            name,
            mailID,
            profilePic,
            accountType,
            referralCode, object : InterestsListener {

                // Success and failure both schedule navigation, so the screen is left either way.
                override fun onSuccess() = postDelayedNavigate(this@LaunchActivity)

                override fun onFailure() = postDelayedNavigate(this@LaunchActivity)

                override fun onTopicsLoaded(data: List<Topic>?) {
                    onTopicsChanged(this, data)
                }

                override fun onError(s: String, e: FirebaseFirestoreException?) {
                    onSourceEvent(this, s)
                }
            })
    }

    /**
     * Also calls animateIntro(false), which returns the logo to translation 0 and fades the login
     * views out.
     */
    fun startLogoAnimation() {

        findViewById<AppCompatImageView>(R.id.icAppLogoIcon).apply {
            startAnimation(
                AnimationUtils.loadAnimation(
                    context, R.anim.rotate_loading
                )
            )
            animateIntro(false)
        }
    }

    fun stopLogoAnimation() {

        findViewById<AppCompatImageView>(R.id.icAppLogoIcon).apply {
            clearAnimation()
            animate().cancel()
        }
    }

    fun animateIntro(animateIntro: Boolean) {

        if (animateIntro) {

            // Moves the logo so its centre lands at logoY / 2.5. With logoY 1000 and height 200,
            // the offset is 1000 - (400 - 100) = 700, so translationY becomes -700, the top ends
            // at 300 and the centre at 400. The height is halved with integer division.
            val animateIconHeight =
                logoY - (logoY / 2.5f - findViewById<View>(R.id.contentLogo).height / 2)
            NewsHelper.animateTranslationY(findViewById<View>(R.id.contentLogo),
                -animateIconHeight,
                duration = animationDuration / 2
            )

            NewsHelper.fadeIn(findViewById<View>(R.id.contentLogin), duration = animationDuration)

            NewsHelper.fadeIn(findViewById<View>(R.id.contentLoginWelcome), duration = animationDuration)

            NewsHelper.fadeIn(findViewById<View>(R.id.mbSkip), duration = animationDuration / 2)
        } else {

            NewsHelper.animateTranslationY(findViewById<View>(R.id.contentLogo),
                0f,
                duration = animationDuration
            )

            NewsHelper.fadeOut(findViewById<View>(R.id.contentLogin), duration = animationDuration / 3)
            NewsHelper.fadeOut(findViewById<View>(R.id.contentLoginWelcome), duration = animationDuration / 3)
            NewsHelper.fadeOut(findViewById<View>(R.id.mbSkip), duration = animationDuration / 3)
        }
    }

    companion object {

        const val NO_LOGIN_TYPE: Int = 0

        const val SIGN_IN_TYPE_GOOGLE = 1
        const val SIGN_IN_TYPE_FACEBOOK = 2
        private const val SIGN_IN_TYPE_TWITTER = 3
        const val SIGN_IN_TYPE_ANONYMOUS = 4

        /**
         * The request code matched in onActivityResult for the Google sign-in result.
         */
        const val RC_SIGN_IN = 9001

        /**
         * Posts OpenNextScreenRunnable on the main looper after twice the activity's
         * animationDuration (2000 ms by default), which leaves time for the running animations.
         */
        fun postDelayedNavigate(activity: LaunchActivity) {
            Objects.requireNonNull(activity)
            Handler(Looper.getMainLooper()).postDelayed(
                OpenNextScreenRunnable(activity),
                activity.animationDuration * 2
            )
        }
    }
}

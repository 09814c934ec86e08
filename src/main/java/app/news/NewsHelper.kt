/*
 * Gathers app-wide helpers for a news app built on Firestore, Firebase Cloud Messaging,
 * WorkManager and the Facebook SDK, all reached through the AppServices singletons.
 * Preference-backed state in AppServices.prefs is read, changed locally and then mirrored to the
 * user's Firestore document when a user id is present. That state includes interests, bookmarks,
 * recent notification ids, a notification counter and pending notifications. Incoming push data
 * flows through showNewsNotification, which either posts at once or hands the item to
 * scheduleNotification for a WorkManager job. The three instrument cache methods all go through
 * getInstrumentCacheDir, which needs the Facebook SDK initialized first. The query builders only
 * build Firestore queries; callers run them or listen to them.
 */
package app.news

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.PowerManager
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.base.AppServices
import app.repository.AddDocumentFailureListener
import app.repository.AddTopicCompleteListener
import app.repository.InterestsListener
import app.repository.RemoveTopicCompleteListener
import app.repository.SaveUserPrefsListener
import app.repository.SearchTopicsListener
import app.repository.UserSnapshotListener
import app.repository.parser.TopicDocumentParser
import app.ui.support.BounceInterpolator
import app.ui.support.doOnApplyWindowInsets
import com.melletix.hottidings.MainActivity
import com.melletix.hottidings.R
import com.melletix.hottidings.data.News
import com.melletix.hottidings.data.NotificationData
import com.melletix.hottidings.data.Topic
import com.melletix.hottidings.fcm.NotificationSchedule
import com.melletix.hottidings.ui.news.NewsActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.net.URL
import java.security.MessageDigest
import java.util.Calendar
import java.util.concurrent.TimeUnit
import com.facebook.login.LoginLogger
import com.facebook.internal.Utility
import com.facebook.internal.Validate
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.internal.ViewHierarchy
import com.facebook.GraphRequest
import com.facebook.internal.instrument.InstrumentData

object NewsHelper {

    /**
     * Reconciles FCM topic subscriptions with the saved interests, compared by name: userInterests
     * is the wanted set and interests the current one. For example, new [A, B] against old [B, C]
     * subscribes to A, unsubscribes from C and leaves B alone. Both loops only start tasks, and
     * each completion listener receives the same oldTopicList object. Any exception thrown while
     * doing this is swallowed, so the sync ends quietly.
     */
    fun syncTopicSubscriptions() {
        try {
            val newTopicList = AppServices.prefs.userInterests.map { it.name }
            val oldTopicList = AppServices.prefs.interests.map { it.name }.toMutableList()
            //Adding New Topics
            for (newTopic in newTopicList) {
                if (!oldTopicList.contains(newTopic)) {
                    FirebaseMessaging.getInstance().subscribeToTopic(newTopic)
                            .addOnCompleteListener(AddTopicCompleteListener(oldTopicList, newTopic))
                }
            }
            // Iterates over a copy so that changes made to oldTopicList while this loop runs
            // cannot disturb the iteration.
            for (oldTopic in ArrayList(oldTopicList)) {
                if (!newTopicList.contains(oldTopic)) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(oldTopic)
                            .addOnCompleteListener(RemoveTopicCompleteListener(oldTopicList, oldTopic))
                }
            }

        } catch (e: Exception) {


        }
    }


    /**
     * Utility function to schedule printing of saved notifications.
     */
    fun scheduleNotification(body: NotificationData, context: Context) {
        // The new item is appended to the stored list and saved back at once. The work request
        // below carries no input data of its own, so this list is the only record of the item.
        val pendingWorkList = AppServices.prefs.pendingNotifications
        pendingWorkList.add(body)
        AppServices.prefs.pendingNotifications = pendingWorkList
        val cal = Calendar.getInstance()
        val hour = cal[Calendar.HOUR_OF_DAY]
        val min = cal[Calendar.MINUTE]


        // Whole hours to wait, taken from the current hour alone: after 20:00 it counts to
        // midnight, at 6 and 7 it is one hour, from 1 through 5 it counts to 5:00, and at 0 and
        // from 8 through 20 it is zero. The current minutes are subtracted below, so 22:30 gives 2
        // h minus 30 min = 90 min (midnight), 6:30 gives 30 min (7:00) and 3:15 gives 105 min
        // (5:00).
        val hoursFromHour = when {
            hour > 20 -> {
                24 - hour
            }
            hour <= 7 -> {
                when {
                    hour > 5 -> 1
                    hour > 0 -> 5 - hour
                    else -> 0
                }
            }
            else -> {
                0
            }
        }
        // Create a Constraints object that defines when the task should run
        //Enqueue WorkRequest
        if (!AppServices.prefs.workNotificationInitialized) {
            AppServices.prefs.workNotificationInitialized = true
            val notificationService =
                    OneTimeWorkRequestBuilder<NotificationSchedule>().apply {
                        setInitialDelay(hoursFromHour * 60 * 60 * 1000L - min * 60 * 1000L, TimeUnit.MILLISECONDS)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            setConstraints(Constraints.Builder().apply {
                                // The trigger content delay constraint exists only from API 24,
                                // hence the version check around it.
                                setTriggerContentUpdateDelay(1, TimeUnit.MILLISECONDS)
                            }.build())
                    }.build()
            WorkManager.getInstance(context).enqueue(notificationService)
        }
    }

    /**
     * Sends a non-empty instrument array to the Graph API. The array is serialized to a string
     * under the applicationId key, and the POST goes to the path built from the SDK's own
     * application id, with no access token. Empty input or a JSON error returns without any
     * request; the result reaches only the callback, asynchronously.
     */
    fun postInstruments(applicationId: String, instruments: JSONArray, callback: GraphRequest.Callback?) {

        if (instruments.length() == 0) {
            return
        }

        val publishParams = JSONObject()

        try {
            publishParams.put(applicationId, instruments.toString())
        } catch (e: JSONException) {
            return
        }

        // Throws from the SDK when it is not initialized, so no request is built in that case.
        Validate.sdkInitialized()
        val request = GraphRequest.newPostRequest(
                null,
                String.format("%s/instruments", FacebookSdk.getApplicationId()),
                publishParams,
                callback
        )
        request.executeAsync()
    }

    /**
     * The context must be an Activity or the cast fails. The snackbar attaches to the activity
     * content view, shows briefly at the top with a red background and white text.
     */
    fun showErrorSnackbar(message: String, context: Context) {
        val activity = context as Activity
        val snackBar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT)

        // Show the snackbar at the top of the screen
        val params = snackBar.view.layoutParams
        // The snackbar's parent decides the LayoutParams type: a CoordinatorLayout parent yields
        // its own params, and any other parent is treated as giving FrameLayout params.
        if (params is CoordinatorLayout.LayoutParams) {
            params.gravity = Gravity.TOP
        } else {
            (params as FrameLayout.LayoutParams).gravity = Gravity.TOP
        }

        // The message TextView is looked up inside the snackbar view so its text color can be
        // changed.
        val textView = snackBar.view.findViewById<TextView>(R.id.snackbar_text)

        // Changing snack bar background color
        val color = ColorStateList.valueOf(Color.RED)
        snackBar.view.setBackgroundTintList(color)
        textView.setTextColor(Color.WHITE)

        // Assigning the params back makes the changed gravity take effect on the view.
        snackBar.view.layoutParams = params
        snackBar.show()
    }

    /**
     * Single shared LoginLogger, created lazily by getLogger and kept for later calls.
     */
    var logger: LoginLogger? = null
    /**
     * Holds the class lock so concurrent callers create at most one logger. A null context falls
     * back to the SDK application context; if that is also null, null is returned and nothing is
     * cached. Once the logger exists, the context argument of later calls is ignored.
     */
    fun getLogger(context: Context?): LoginLogger? {
        synchronized(NewsHelper::class.java) {
            var finalContext = context
            if (finalContext == null) {
                Validate.sdkInitialized()
                finalContext = FacebookSdk.getApplicationContext()
            }
            if (finalContext == null) {
                return null
            }
            if (logger == null) {
                Validate.sdkInitialized()
                logger = LoginLogger(finalContext, FacebookSdk.getApplicationId())
            }
            return logger
        }
    }

    /**
     * Records in the SDK's app event preference file that the referrer was updated; apply writes
     * it asynchronously.
     */
    fun markReferrerUpdated() {
        Validate.sdkInitialized()
        FacebookSdk.getApplicationContext()
                .getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("is_referrer_updated", true)
                .apply()
    }

    /**
     * Signs a user in or registers them, driven by a snapshot listener on users/uniqueKey that
     * feeds the anonymous listener below. A non-null document stores the signed-in flag, user id
     * and account type in prefs, updates push_id, and calls ds.onComplete. A null document writes
     * a new user map instead, and leaves the outcome to SaveUserPrefsListener or
     * AddDocumentFailureListener, both of which hold ds.
     */
    fun createUser(uniqueKey: String, name: String, mailID: String, profilePic: String,
                   socialMediaType: String, pushId: String, ds: InterestsListener) {
        // Receives the user document; only onDocumentLoaded and onTopicsLoaded do any work.
        val listener = object : InterestsListener {
            override fun onDocumentLoaded(source: String, document: DocumentSnapshot?) {
                if (document != null) {
                    // Three separate edits, each applied asynchronously. The update below reads
                    // the id back through prefs.userId rather than using uniqueKey directly.
                    AppServices.prefs.prefs.edit().putBoolean(AppServices.prefs.signedInPref, true).apply()
                    AppServices.prefs.prefs.edit().putString(AppServices.prefs.userIdPref, uniqueKey).apply()
                    AppServices.prefs.prefs.edit().putString(AppServices.prefs.userTypePref, socialMediaType).apply()
                    AppServices.firestore.collection("users").document(AppServices.prefs.userId).update(mapOf(
                            "push_id" to pushId
                    ))
                    ds.onComplete()
                } else {
                    val userMap = hashMapOf(
                            "name" to name,
                            "mail_id" to mailID,
                            "profile_pic" to profilePic,
                            "social_media" to socialMediaType,
                            "push_id" to pushId,
                            "id" to uniqueKey,
                            "from" to "ANDROID"
                    )
                    // set writes the map as the whole document, replacing any fields already
                    // there.
                    AppServices.firestore.collection("users").document(uniqueKey)
                            .set(userMap)
                            .addOnSuccessListener(SaveUserPrefsListener(uniqueKey, socialMediaType, ds))
                            .addOnFailureListener(AddDocumentFailureListener(ds))
                }

            }

            override fun onFailure() {
            }


            override fun onComplete() {
            }

            override fun onTopicsLoaded(list: List<Topic>?) {
                onTopicsChanged(this, list)
            }
        }
        // Shared with the snapshot listener so it can reach its own registration
        val userReg = Ref.ObjectRef<ListenerRegistration?>()
        // A blank key skips Firestore entirely and goes straight to the new-user branch with a
        // null document.
        if (uniqueKey.isNotBlank()) {
            // element is filled only after addSnapshotListener returns, so the listener can read
            // the registration through userReg later, not while it is being constructed.
            userReg.element = AppServices.firestore.collection("users").document(uniqueKey)
                    .addSnapshotListener(UserSnapshotListener(listener, userReg))
        } else {
            listener.onDocumentLoaded("", null)
        }
    }

    /**
     * Flips newsID in the saved bookmarks: it is added if absent and removed if present, so two
     * calls restore the list. Prefs are saved first. The whole list is then written to Firestore
     * only for a non-blank userId, and listener.onComplete runs at once without waiting for the
     * write.
     */
    fun toggleBookmark(newsID: String, listener: InterestsListener) {
        val bookmarks = AppServices.prefs.userBookmarks
        if (!bookmarks.contains(newsID)) {
            bookmarks.add(newsID)
        } else {
            bookmarks.remove(newsID)
        }
        AppServices.prefs.userBookmarks = bookmarks
        val userId = AppServices.prefs.userId
        if (userId.isNotBlank()) {
            AppServices.firestore.collection("users").document(userId).update(mapOf(
                    "bookmarks" to bookmarks
            ))
        }
        listener.onComplete()
    }

    /**
     * Writes the langName of each saved interest, with duplicates removed, to interestNameList
     * when a user id exists; for example [Sports, Sports, Tech] is stored as [Sports, Tech]. The
     * listener completes immediately either way.
     */
    fun saveInterests(listener: InterestsListener) {
        val userId = AppServices.prefs.userId
        if (userId.isNotBlank())
            AppServices.firestore.collection("users").document(userId).update(mapOf(
                    "interestNameList" to AppServices.prefs.userInterests.map { it.langName }.distinct()
            ))
        listener.onComplete()
    }

    /**
     * Installs an insets handler only when some side flag differs from its previous value;
     * identical flag sets leave the view untouched. The handler adds the system bar inset of each
     * flagged side to the padding value that doOnApplyWindowInsets passes in. For example, a left
     * padding of 16 with a left inset of 24 becomes 40, while an unflagged side keeps 16.
     */
    fun applyWindowInsetsPadding(view: View,
                                 prevLeft: Boolean,
                                 prevTop: Boolean,
                                 prevRight: Boolean,
                                 prevBottom: Boolean,
                                 left: Boolean,
                                 top: Boolean,
                                 right: Boolean,
                                 bottom: Boolean) {
        if (prevLeft != left || prevTop != top || prevRight != right || prevBottom != bottom) {
            view.doOnApplyWindowInsets { view, insets, padding, _ ->
                val systemInset = insets.getInsets(
                        WindowInsetsCompat.Type.systemBars()
                )
                view.updatePadding(
                        left = padding.left + if (left) systemInset.left else 0,
                        right = padding.right + if (right) systemInset.right else 0,
                        top = padding.top + if (top) systemInset.top else 0,
                        bottom = padding.bottom + if (bottom) systemInset.bottom else 0
                )
            }
        }
    }
    fun setThemeModeIcon(button: MaterialButton) {
        // Any theme mode other than MODE_NIGHT_NO shows the day icon.
        val iconRes = if (AppServices.prefs.themeMode == AppCompatDelegate.MODE_NIGHT_NO) {
            R.drawable.ic_night_mode
        } else {
            R.drawable.ic_day_mode
        }
        button.icon = ContextCompat.getDrawable(button.context, iconRes)
    }
    /**
     * Starts fully transparent and visible so the fade can be seen. setListener(null) matters
     * because view.animate() returns the same animator each time; without it, a listener left by
     * fadeOut would set the view to GONE when this fade ends.
     */
    fun fadeIn(view: View, duration: Long) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().setListener(null).alpha(1f).setDuration(duration)
    }
    /**
     * With a single value, ObjectAnimator takes the view's current translationY as the start and
     * animates to value.
     */
    fun animateTranslationY(view: View, value: Float, duration: Long) {
        val animation = ObjectAnimator.ofFloat(view, "translationY", value)
        animation.duration = duration
        animation.start()
    }
    /**
     * The view becomes GONE only after the fade finishes, so it keeps its layout space during the
     * animation.
     */
    fun fadeOut(view: View, duration: Long) {
        val animateTo = view.animate().alpha(0f).setDuration(duration)
        animateTo.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }
        })
        animateTo.start()
    }
    /**
     * Writes value as the whole content of the file named key in the instrument cache dir,
     * replacing any earlier content; a null key, value or dir writes nothing. Kotlin's toByteArray
     * encodes in UTF-8.
     */
    fun writeCachedFile(key: String?, value: String?) {
        val dir = getInstrumentCacheDir()

        if (dir != null && key != null && value != null) {
            try {
                FileOutputStream(File(dir, key)).use {
                    it.write(value.toByteArray())
                }
            } catch (exception: Exception) {
                // Ignore errors here.
            }
        }
    }
    /**
     * Returns whether File.delete removed the file; false also covers a null key or a missing
     * cache dir.
     */
    fun deleteCachedFile(key: String?): Boolean {
        val dir = getInstrumentCacheDir()

        return if (dir != null && key != null) {
            File(dir, key).delete()
        } else false
    }
    /**
     * Wraps the exception and category into InstrumentData through the SDK builder.
     */
    fun buildRequestError(exception: Throwable?, category: InstrumentData.Type?): InstrumentData {
        return InstrumentData.Builder.build(exception, category)
    }
    /**
     * Replaces the interpolator of the R.anim.bounce animation with a BounceInterpolator before
     * starting it on the view.
     */
    fun bounceAnimate(view: View) {
        val myAnim = AnimationUtils.loadAnimation(view.context, R.anim.bounce)

        val interpolator = BounceInterpolator(0.1, 10.0)
        myAnim.interpolator = interpolator
        view.startAnimation(myAnim)
    }
    /**
     * The view must belong to an Activity. Inside NewsActivity the screen is rebuilt with
     * recreate; from anywhere else NewsActivity is started with request code 100, which the
     * caller's onActivityResult receives.
     */
    fun openNewsOrRecreate(view: View) {
        val activity = view.context as Activity
        if (activity is NewsActivity) activity.recreate() else activity.startActivityForResult(
                Intent(
                        activity,
                        NewsActivity::class.java
                ), 100
        )
    }

    /**
     * Returns true for a TextView whose content or input type marks it as sensitive, and false for
     * anything else. Fields with the exact password input type, or using
     * PasswordTransformationMethod, return true at once. Other fields are checked for a card
     * number by Luhn, then for person name, postal address, phone or email input types, and
     * finally for text matching the email pattern. Each type check compares the whole inputType
     * value with one constant.
     */
    fun isValidInput(nameView: View): Boolean {
        when (nameView) {
            is TextView -> {
                val textView = nameView
                if (textView.inputType != InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    // Password fields are always treated as sensitive
                    if (textView.transformationMethod !is PasswordTransformationMethod) {
                        // Whitespace is stripped first, so digit groups separated by spaces are
                        // checked as one number.
                        val cardNo = ViewHierarchy.getTextOfView(textView).replace("\\s".toRegex(), "")
                        // Credit card check algorithm (Luhn)
                        val isValidCardNo = when {
                            // Only inputs of 12 to 19 characters can pass.
                            cardNo.length !in 12..19 -> false
                            else -> {
                                var total = 0
                                var digit: Int
                                var n = 1
                                // Walks from the rightmost character. n starts at 1 and alternates
                                // 1, 0, 1, 0 through inv() and 1, so every second digit from the
                                // right is doubled, and 9 is subtracted when the double exceeds 9
                                // (7 becomes 14, then 5). A character outside '0'..'9' sets total
                                // to -1, and -1 % 10 is -1 in Kotlin, so the check fails.
                                for (i in cardNo.length - 1 downTo 0) {
                                    digit = cardNo[i].toInt()
                                    if (digit in 48..57) {
                                        digit -= 48
                                        if (n % 2 == 0) {
                                            digit *= 2
                                            digit += if (digit > 9) -9 else 0
                                        }
                                        n = (n.inv() and 0x1)
                                        total += digit
                                    } else {
                                        total = -1
                                        break
                                    }
                                }
                                total % 10 == 0
                            }
                        }
                        if (isValidCardNo || (textView.inputType == InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                                || textView.inputType == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
                                || textView.inputType == InputType.TYPE_CLASS_PHONE)) {
                            return true
                        }
                        // The text is read again without stripping for the email test; an empty or
                        // null text never matches.
                        val text = ViewHierarchy.getTextOfView(textView)
                        return textView.inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
                                (!text.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches())
                    }

                }
                return true
            }
            else -> {
                // Only text views can hold sensitive input
                return false
            }
        }
    }
    /**
     * Does nothing when the service is not an InputMethodManager; view supplies the window token
     * whose keyboard is hidden.
     */
    fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                view.windowToken,
                0
        )
    }
    /**
     * Turns an FCM data map into a notification. The body is cut to 20 words, and a docID switches
     * the tap target to NewsActivity and suppresses ids already in the recent list. Each posted
     * item gets the next stored number as both PendingIntent request code and notification id, so
     * earlier notifications are not replaced. Whether it sounds, is posted silently or is deferred
     * to scheduleNotification depends on the hour and on PowerManager.isInteractive.
     */
    fun showNewsNotification(messageData: Map<String, String>, context: Context) {
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

        val title = messageData["title"]
        var body = messageData["body"]
        val newsIcon = messageData["newsIcon"]
        val topic = messageData["topic"]


        try {
            // limit = 21 yields at most 21 parts, the last holding the rest of the text. A 30-word
            // body gives 20 single words plus one part with words 21 to 30, and take(20) keeps
            // only the first 20. threeDots is appended even when the body is shorter.
            val listOfBody = body?.split(" ", ignoreCase = true, limit = 21)
            body = if (listOfBody != null) {
                var limitedIndex: Int
                if (listOfBody.size > 20) {
                    limitedIndex = 20
                } else {
                    limitedIndex = listOfBody.size
                }
                listOfBody.take(limitedIndex).joinToString(separator = " ") + context.getString(R.string.threeDots)
            } else body
            var shouldPrint = false
            var newsID: String? = ""
            // Without a docID the tap opens MainActivity; both possible intents clear the existing
            // task.
            var intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            val recentNotification = AppServices.prefs.recentNotificationList
            // A news id already in the recent list is dropped without posting, so a docID
            // delivered twice shows only once while it remains in that list.
            shouldPrint = if (messageData.containsKey("docID")) {
                intent = Intent(context, NewsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                newsID = messageData["docID"]
                intent.putExtra("intentExtraNewsID", newsID)
                !recentNotification.contains(newsID)
            } else {
                true
            }
            if (shouldPrint) {
                // The icon is downloaded on the calling thread before anything is saved, so an
                // IOException here ends the method without posting and leaves the item unrecorded.
                val imageUrl = URL(newsIcon)
                // use closes the stream after decoding; headPicture is null when the data cannot
                // be decoded as an image.
                val headPicture = imageUrl.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                if (!newsID.isNullOrBlank()) {
                    recentNotification.add(newsID)
                }
                // At most one entry is dropped per call, the oldest at index 0, so the list stays
                // at 100 once full.
                if (recentNotification.size > 100) {
                    recentNotification.removeAt(0)
                }
                AppServices.prefs.recentNotificationList = recentNotification

                // The counter is saved before posting, so every call that reaches here uses a new
                // id, even when the item ends up scheduled instead.
                var notificationID = AppServices.prefs.notificationNumber
                notificationID += 1
                AppServices.prefs.notificationNumber = notificationID
                intent.putExtra("notificationID", notificationID)
                val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
                // Sound is used from 9:00 to 19:59. From 7:00 to 8:59 and from 20:00 to 21:59,
                // sound is used only when the device is interactive. At night the notification is
                // posted silently when the device is interactive, else scheduled for later.
                val notificationAction = when {
                    // 9 AM to 7 PM
                    hour in 9..19 -> "notifySound"
                    // 7 AM to 9 PM
                    hour in 7..21 -> "notifySilent"
                    else -> "notifySchedule"
                }
                // Check if screen is on
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                val isScreenOnAndUnLocked = powerManager.isInteractive
                // Using notificationID as the request code gives each notification its own
                // PendingIntent and extras, instead of reusing one.
                val pendingIntent: PendingIntent = PendingIntent.getActivity(context, notificationID.toInt(), intent, 0)
                // The FCM topic, when present, names the channel, so each topic gets its own
                // channel; topic sports gives channel id sports with the name "sports news".
                val channelId = topic ?: context.getString(R.string.default_notification_channel_id)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val name = "$channelId news"
                    val importance = NotificationManager.IMPORTANCE_DEFAULT
                    val mChannel = NotificationChannel(channelId, name, importance)
                    // Creating a channel whose id already exists does not add a second one, so
                    // this can run on every call. This local manager shadows the compat manager
                    // that posts the notification below.
                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(mChannel)
                }
                val notification = NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                        .setLargeIcon(headPicture)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                // Silent is the default; the branches below turn sound on only where the time
                // rules allow it.
                notification.setSilent(true)
                // notifySound, or notifySilent with an interactive device, plays the default
                // sound. notifySchedule while interactive posts silently, and notifySilent while
                // not interactive falls to the last branch and also posts silently. Only
                // notifySchedule on a non-interactive device gives false: at 23:00 with the screen
                // off, the item is saved through scheduleNotification instead.
                val canShowNotification = if (notificationAction == "notifySound"
                        || (notificationAction == "notifySilent" && isScreenOnAndUnLocked)) {
                    notification.setSilent(false)
                    notification.setDefaults(Notification.DEFAULT_SOUND)
                    true
                } else if (notificationAction == "notifySchedule" && isScreenOnAndUnLocked) {
                    notification.setSilent(true)
                    true
                } else notificationAction != "notifySchedule"
                if (canShowNotification) {
                    val builtNotify = notification.build()
                    // FLAG_AUTO_CANCEL removes the notification when it is tapped.
                    builtNotify.flags = builtNotify.flags or Notification.FLAG_AUTO_CANCEL
                    notificationManager.notify(notificationID.toInt(), builtNotify)
                } else {
                    scheduleNotification(NotificationData(body, newsID, newsIcon, title, topic), context)
                }
            }
        } catch (e: IOException) {
            // An IOException from the icon URL or download is only printed; other exception types
            // propagate to the caller.
            println(e)
        }
    }
    fun onTopicsChanged(listener: InterestsListener,
                        list: List<Topic>?) {
    }
    fun onSourceEvent(listener: InterestsListener, source: String) {
    }
    /**
     * Returns the instrument folder under the app cache dir, creating it when missing, or null
     * when it neither exists nor can be made. Validate.sdkInitialized runs first because the path
     * comes from the SDK application context.
     */
    fun getInstrumentCacheDir(): File? {
        Validate.sdkInitialized()
        val cacheDir = File(FacebookSdk.getApplicationContext().cacheDir, "instrument")
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null
        }

        return cacheDir
    }
    /**
     * Parses the whole cached file as one JSON object. Any failure, including a missing file or
     * invalid JSON, yields null, and the file is also deleted when allowAccessExpiredWithRisk is
     * true.
     */
    fun readCachedJson(key: String?, allowAccessExpiredWithRisk: Boolean): JSONObject? {
        val dir = getInstrumentCacheDir()

        if (dir != null && key != null) {
            return try {
                JSONObject(Utility.readStreamToString(FileInputStream(File(dir, key))))
            } catch (exception: Exception) {
                // Return null would treat it as cache miss.
                if (allowAccessExpiredWithRisk) {
                    deleteCachedFile(key)
                }

                null
            }
        }

        return null
    }
    /**
     * Builds the list of tab titles from the langName of every topic in allTopics when
     * showAllTopics is set, or else in userInterests. latest_news is then inserted at index 0 and
     * trending at index 1. So [Sports, Tech] becomes [latest, trending, Sports, Tech], and an
     * empty preference still yields the two fixed entries.
     */
    fun getTopicNames(): ArrayList<String> {
        val currentInterestList = java.util.ArrayList<String>()
        val currentInterestPreference =
                if (AppServices.prefs.showAllTopics) AppServices.prefs.allTopics else AppServices.prefs.userInterests
        currentInterestPreference.forEach { topic ->
            currentInterestList += topic.langName
        }
        currentInterestList.add(
                0,
                AppServices.context.getString(R.string.latest_news)
        )
        currentInterestList.add(
                1,
                AppServices.context.getString(R.string.trending)
        )
        return currentInterestList
    }

    /**
     * Returns active interests ordered by sort, ascending.
     */
    fun interestsQuery(): Query {
        return AppServices.firestore.collection("interests").whereEqualTo("active", true)
                .orderBy("sort", Query.Direction.ASCENDING)
    }
    /**
     * Returns verified news, newest first. verified is matched as the number 1, and Firestore
     * equality is type-sensitive, so a document storing "1" as a string would not match.
     */
    fun newsQuery(): Query {
        return AppServices.firestore.collection("news").whereEqualTo("verified", 1)
                .orderBy("milliseconds", Query.Direction.DESCENDING)
    }
    /**
     * Listens to the first three topics by sort. SearchTopicsListener receives value along with
     * listener, and gets each snapshot, including every later change while it stays registered.
     */
    fun loadTopics(value: String, listener: InterestsListener) {
        AppServices.firestore.collection(
                "topics"
        )
                .orderBy(
                        "sort",
                        Query.Direction.ASCENDING
                )
                .limit(
                        3
                ).addSnapshotListener(
                        SearchTopicsListener(
                                listener,
                                value
                        )
                )
    }
    /**
     * Selects verified news whose interestsQuery array (when isInterest is true) or topicsQuery
     * array shares at least one entry with topicsWithTitleText, newest first.
     */
    fun buildNewsQuery(
            topicsWithTitleText: List<String>,
            isInterest: Boolean
    ): Query {
        return AppServices.firestore.collection("news")
                .whereEqualTo("verified", 1)
                .whereArrayContainsAny(if (isInterest) "interestsQuery" else "topicsQuery", topicsWithTitleText)
                .orderBy("milliseconds", Query.Direction.DESCENDING)
    }
    /**
     * pageCount is a start index into trendNewsIdList, not a page number; each call picks at most
     * 5 ids from there. With 12 ids, pageCount 10 gives ids 10 and 11, and pageCount 15 gives
     * none. Ids are matched by document id, so results come back in Firestore's document id order
     * rather than list order.
     */
    fun buildNewsPageQuery(pageCount: Int): Query {
        // Page through trending news ids if there are any,
        // otherwise order verified news by view count
        return if (AppServices.prefs.trendNewsIdList.isNotEmpty()) {
            val allTrendIds: List<String> = AppServices.prefs.trendNewsIdList
            val endIndex = if (allTrendIds.size <= pageCount + 5) allTrendIds.size else pageCount + 5
            val validValues = allTrendIds.slice(pageCount until endIndex)
            // An empty slice cannot be passed to whereIn, so the query instead compares verified
            // with a string value. Elsewhere verified is queried as the number 1, so this string
            // matches no document stored that way.
            if (validValues.isNotEmpty())
                AppServices.firestore.collection("news").whereIn(FieldPath.documentId(), validValues)
            else
                AppServices.firestore.collection("news")
                        .whereEqualTo("verified", "Just to get empty response or null response")
        } else
            AppServices.firestore.collection("news").whereEqualTo("verified", 1)
                    .orderBy("viewCount", Query.Direction.DESCENDING)
    }
    /**
     * Streams the file in 1024-byte chunks into an MD5 digest and returns it in hex; use closes
     * the stream. BigInteger with signum 1 reads the digest as non-negative, so no minus sign
     * appears. A missing file throws from the FileInputStream constructor.
     */
    fun md5(filePath: String): String? {
        val file = File(filePath)
        val inputstream: InputStream = BufferedInputStream(FileInputStream(file), 1024)

        inputstream.use {
            val digest: MessageDigest = MessageDigest.getInstance("MD5")
            var bytesBuffer = ByteArray(1024)
            var bytesRead = -1

            while (it.read(bytesBuffer).also { bytesRead = it } != -1) {
                digest.update(bytesBuffer, 0, bytesRead)
            }

            val md5sum: ByteArray = digest.digest()
            val bigInt = BigInteger(1, md5sum)
            return bigInt.toString(16)
        }
    }
    /**
     * A null snapshot yields a News with an empty id. Otherwise the fields are mapped and the id
     * is copied from the document. toObject returns null for a document that does not exist, and
     * the !! turns that into an exception.
     */
    fun parseNewsSnapshot(document: DocumentSnapshot?): News {
        return if (document != null) {
            val newsItem = document.toObject(News::class.java)!!
            newsItem.id = document.id
            newsItem
        } else News(id = "")
    }
    /**
     * Parses through the given parser, then copies the snapshot id onto the result; a null parse
     * result throws at !!.
     */
    fun parseTopicSnapshot(parser: TopicDocumentParser<Topic>,
                           snapShot: DocumentSnapshot): Topic {
        val topic = parser.parseSnapshot(snapShot)!!
        topic.id = snapShot.id
        return topic
    }
}

/*
 * Wraps one private SharedPreferences file in typed properties, each bound to a key string held in
 * a public field. Topic and notification lists are stored as Gson JSON arrays. Bookmarks,
 * notification topics, trend IDs and recent notifications are stored as ", "-joined strings. Every
 * getter reads the file again and builds a fresh list, returning an empty list when the key is
 * missing or blank. Setters write through apply(), so later reads in the same process see the new
 * value at once. Some keys, such as the signed-in flag, user type and nav flag, are only read in
 * this class.
 */
package app.ui.support

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import com.melletix.hottidings.data.NotificationData
import com.melletix.hottidings.data.Topic
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Nothing is cached in this object beyond the SharedPreferences handle, so two instances over the
 * same context see the same values.
 */
class AppPreferences(context: Context) {

    private val sharedPreferences = "com.melletix.hottidings.prefs"
    val skippedPref = "skipped"
    val signedInPref = "user_signed_in"
    val userIdPref = "userIDPref"
    val userTypePref = "userTypePref"
    val interestsPref = "interests"
    val userInterestsPref = "userInterests"
    val newsIntentPref = "newsIntent"
    val nightModePref = "nightMode"
    val userBookMarksPref = "userBookMarksPref"
    val newsListInterestPref = "newsListInterestPref"
    val recentBookmarkedNewsIdPref = "recentBookMarkedNewsID"
    val notifyFavouriteTopicsPref = "notifyFavouriteTopics"
    val notificationNumberPref = "notificationNumberPref"
    val recentNotificationListPref = "recentNotificationList"
    val searchIntentFromMainPref = "searchIntentFromMain"
    val newsListFromNavPref = "newsListFromNav"
    val newsClickedCountPref = "newsClickedCountPref"
    val reviewRespondedPref = "reviewRespondedPref"
    val trendNewsIDListPref = "trendNewsIDList"
    val updateCalledPref = "updateCalledPref"
    val pendingNotificationPref = "pendingNotificationPref"
    val workNotificationInitPref = "workNotificationInitPref"
    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    val prefs: SharedPreferences =
        context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE)

    /**
     * A non-blank string is parsed as a JSON array of Topic, and a blank or missing value gives an
     * empty list; the anonymous TypeToken keeps the element type, which erasure would otherwise
     * lose.
     */
    private fun parseTopics(topicsString: String): ArrayList<Topic> =
        if (topicsString.isNotBlank())
            Gson().fromJson(topicsString, object : TypeToken<ArrayList<Topic>>() {}.type)
        else
            ArrayList()

    /**
     * Stored as the Gson JSON of the whole list; assigning replaces the stored list entirely, so
     * adding one notification means reading, changing and writing the list back.
     */
    var pendingNotifications: ArrayList<NotificationData>
        get() = run {
            // The !! holds because getString returns the non-null default "" when the key is
            // absent.
            val notificationString = prefs.getString(pendingNotificationPref, "")!!
            return if (notificationString.isNotBlank())
                Gson().fromJson(
                    notificationString,
                    object : TypeToken<ArrayList<NotificationData>>() {}.type
                )
            else
                ArrayList()
        }
        set(value) = prefs.edit()
            .putString(pendingNotificationPref, Gson().toJson(value)).apply()

    val interests: ArrayList<Topic>
        get() = run {
            val interestsString = prefs.getString(interestsPref, "")!!
            return parseTopics(interestsString)
        }

    // Splits a ", "-joined list and drops blank entries
    private fun splitNonBlank(value: String): ArrayList<String> {
        // Entries must not themselves contain ", ". Example: "a, , b" splits to "a", "" and "b",
        // and the filter leaves "a" and "b"; an empty string gives an empty list.
        val arrayList: ArrayList<String> = ArrayList(value.split(", ").filter { !it.isBlank() })
        return arrayList
    }

    /**
     * distinct() drops repeated topics, as defined by Topic's equals, before saving, keeping first
     * occurrences in order.
     */
    fun topicListToJson(list: ArrayList<Topic>): String = Gson().toJson(list.distinct())

    /**
     * Reverses splitNonBlank; an empty list is saved as "", which reads back as an empty list.
     */
    fun stringListToString(list: ArrayList<String>): String = list.joinToString(", ")

    /**
     * Night mode is the default until a value has been stored.
     */
    var nightMode: Int
        get() = prefs.getInt(nightModePref, AppCompatDelegate.MODE_NIGHT_YES)
        set(value) = prefs.edit().putInt(nightModePref, value).apply()

    var notifyFavouriteTopics: ArrayList<String>
        get() {
            val notificationString: String = prefs.getString(notifyFavouriteTopicsPref, "")!!
            return splitNonBlank(notificationString)
        }
        set(value: ArrayList<String>) = prefs.edit()
            .putString(notifyFavouriteTopicsPref, stringListToString(value)).apply()
    val trendNewsIdList: ArrayList<String>
        get() = run {
            val trendNewsIdString = prefs.getString(trendNewsIDListPref, "")!!
            return splitNonBlank(trendNewsIdString)
        }
    /**
     * Read-only here and defaults to 0.
     */
    val updateCalled: Int
        get() = prefs.getInt(updateCalledPref, 0)

    var userBookmarks: ArrayList<String>
        get() = run {
            val bookmarksString: String = prefs.getString(userBookMarksPref, "")!!
            return splitNonBlank(bookmarksString)
        }
        set(value: ArrayList<String>) = prefs.edit()
            .putString(userBookMarksPref, stringListToString(value)).apply()

    /**
     * An empty string means no ID is stored.
     */
    val userId: String
        get() = prefs.getString(userIdPref, "")!!
    /**
     * Kept under a different key from interests, so writing this list leaves interests and
     * allTopics unchanged.
     */
    var userInterests: ArrayList<Topic>
        get() = run {
            val interestsString = prefs.getString(userInterestsPref, "")!!
            return parseTopics(interestsString)
        }
        set(value) = prefs.edit().putString(
            userInterestsPref,
            topicListToJson(value)
        ).apply()

    var newsIntent: String
        get() = prefs.getString(newsIntentPref, "")!!
        set(value) = prefs.edit().putString(newsIntentPref, value).apply()

    var recentBookmarkedNewsId: String
        get() = prefs.getString(recentBookmarkedNewsIdPref, "")!!
        set(value) = prefs.edit().putString(recentBookmarkedNewsIdPref, value).apply()

    var workNotificationInitialized: Boolean
        get() = prefs.getBoolean(workNotificationInitPref, false)
        set(value) = prefs.edit().putBoolean(workNotificationInitPref, value).apply()

    /**
     * Signed in with the anonymous account (Skip), or with a Google or Facebook credential.
     */
    val isAnonymousEnabled: Boolean
        get() = prefs.getBoolean(signedInPref, false) && prefs.getString(userTypePref, "") == "ANONYMOUS"

    /**
     * True when the signed-in flag is set and the stored type is anything but "ANONYMOUS",
     * including a missing type, so at most one of the two properties is ever true.
     */
    val isCredentialEnabled: Boolean
        get() = prefs.getBoolean(signedInPref, false) && prefs.getString(userTypePref, "") != "ANONYMOUS"

    /**
     * Same value as nightMode, including its night-mode default.
     */
    val themeMode: Int
        get() = nightMode

    /**
     * A news list opened from the drawer shows every stored topic, not only the user's interests.
     */
    val showAllTopics: Boolean
        get() = prefs.getBoolean(newsListFromNavPref, false)

    /**
     * Returns the list stored under interestsPref, not the user's own selection in userInterests.
     */
    val allTopics: ArrayList<Topic>
        get() = interests

    /**
     * Uses the same ", "-joined format as bookmarks, so blank entries are dropped on read.
     */
    var recentNotificationList: ArrayList<String>
        get() = splitNonBlank(prefs.getString(recentNotificationListPref, "")!!)
        set(value) = prefs.edit().putString(recentNotificationListPref, stringListToString(value)).apply()

    var notificationNumber: Int
        get() = prefs.getInt(notificationNumberPref, 0)
        set(value) = prefs.edit().putInt(notificationNumberPref, value).apply()

    /**
     * Defaults to 0; increments are done by the caller reading this and writing back through
     * setNewsClickedCount.
     */
    fun getNewsClickedCount(): Int = prefs.getInt(newsClickedCountPref, 0)

    fun setNewsClickedCount(count: Int) = prefs.edit().putInt(newsClickedCountPref, count).apply()

    /**
     * Defaults to false while nothing has been recorded.
     */
    fun getReviewResponded(): Boolean = prefs.getBoolean(reviewRespondedPref, false)

    /**
     * Delegates to the userInterests setter, so duplicates are removed before saving.
     */
    fun saveSavedInterests(topics: ArrayList<Topic>) {
        userInterests = topics
    }
}

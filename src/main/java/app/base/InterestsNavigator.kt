/*
 * Receives the user's interest topics and saves them to preferences as JSON. It then adds two
 * built-in entries ahead of them and shows the list in the navInterests RecyclerView. The load
 * start and finish events do nothing here.
 */
package app.base

import androidx.recyclerview.widget.RecyclerView
import app.adapter.NavInterestsAdapter
import app.repository.InterestsListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.melletix.hottidings.MainActivity
import com.melletix.hottidings.R
import com.melletix.hottidings.data.Topic

class InterestsNavigator(val activity: MainActivity) : InterestsListener {

    override fun onLoadStarted() {}

    override fun onLoadFinished() {}

    override fun onTopicsChanged(topics: List<Topic>) {
        super.onTopicsChanged(topics)

        // Saving happens before the built-in entries are added, so the JSON holds only the
        // received topics. The cast throws ClassCastException unless the list is an ArrayList.
        prefs.apply {
            this.prefs.edit()
                .putString(interestsPref, topicListToJson(topics as ArrayList<Topic>))
                .apply()
        }

        // This is the same list object, not a copy, so the additions also appear in the caller's
        // list.
        val newTopics = topics as ArrayList<Topic>
        newTopics.add(
            0,
            Topic(
                null,
                null,
                activity.getString(R.string.trending),
                "Trending",
                null,
                null,
                R.drawable.ic_trending,
                0L,
                0L,
            )
        )
        // Inserted at index 0 after Trending, so the order is Latest, Trending, then the topics.
        // For example, three topics give five rows.
        newTopics.add(
            0,
            Topic(
                null,
                null,
                activity.getString(R.string.latest_news),
                "Latest",
                null,
                null,
                R.drawable.ic_new,
                0L,
                0L,
            )
        )

        activity.findViewById<RecyclerView>(R.id.navInterests)
            .adapter = NavInterestsAdapter(newTopics)
    }

    override fun onSourceEvent(link: String, listener: FirebaseFirestoreException) {
        super.onSourceEvent(link, listener)
    }

}

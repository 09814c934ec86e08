/*
 * Shows a list of topics from a query and, on click, saves the user's chosen interests. The
 * adapter is built over the query when the activity is constructed, and it listens only between
 * onStart and onStop. viewClick removes duplicate selections, stores them in preferences and then
 * calls saveInterests. On success it syncs topic subscriptions and either opens MainActivity or
 * just finishes, depending on the "MyInterest" intent extra.
 */
package com.melletix.hottidings.ui.interests

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.AppServices
import app.adapter.InterestsAdapter
import app.news.NewsHelper.interestsQuery
import app.news.NewsHelper.onSourceEvent
import app.news.NewsHelper.onTopicsChanged
import app.news.NewsHelper.saveInterests
import app.news.NewsHelper.syncTopicSubscriptions
import app.repository.InterestsListener
import app.view.ViewTreeWalker
import com.google.firebase.firestore.FirebaseFirestoreException
import com.melletix.hottidings.MainActivity
import com.melletix.hottidings.R
import com.melletix.hottidings.data.Topic
import androidx.appcompat.app.AppCompatActivity

class InterestsActivity : AppCompatActivity() {

    /**
     * The adapter is built over this query at construction time, before onCreate runs.
     */
    val store = interestsQuery()
    val adapter = InterestsAdapter(store)
    /**
     * Read from the "MyInterest" extra in onCreate; when true, a successful save only finishes
     * this screen instead of starting MainActivity first.
     */
    var fromMyInterest: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.interest_activity)

        ViewTreeWalker.walk(findViewById(R.id.parentLayout), true)

        fromMyInterest = intent.getBooleanExtra("MyInterest", false)
        findViewById<RecyclerView>(R.id.interestList).adapter = adapter

    }

    override fun onStart() {
        super.onStart()
        // Paired with stopListening in onStop, so the adapter listens only while the activity is
        // started.
        adapter.startListening()
    }

    override fun onStop() {
        super.onStop()
        adapter.stopListening()
    }

    fun viewClick(view: View) {
        try {
            // distinct() drops repeated topics, e.g. [a, b, a] becomes [a, b]; an empty selection
            // makes the click do nothing.
            val selectedTopics = adapter.selectedTopics.distinct()
            if (!selectedTopics.isEmpty()) {
                // Stored locally before the remote save starts, so preferences hold the selection
                // whatever saveInterests reports later.
                AppServices.getPrefs().saveSavedInterests(ArrayList(selectedTopics))
                saveInterests(object : InterestsListener {

                    override fun onSuccess() {
                        syncTopicSubscriptions()
                        if(!fromMyInterest) startActivity(Intent(this@InterestsActivity, MainActivity::class.java))
                        finish()
                    }

                    override fun onTopicsLoaded(data: List<Topic>?) {
                        onTopicsChanged(this, data)
                    }

                    // Failure leaves the screen open with nothing shown.
                    override fun onFailure() = Unit

                    override fun onError(s:String, e: FirebaseFirestoreException?) {
                        onSourceEvent(this, s)
                    }

                })
            }
        }
        catch (e:Exception){

        }
    }
}

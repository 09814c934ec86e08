package com.melletix.hottidings

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.base.NewsSearchFocusListener
import app.view.ViewTreeWalker
import com.melletix.hottidings.data.Topic
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/**
 * The news of one topic (intentExtraTopics) or of several (intentExtraMultiTopics), listed by the
 * SearchResultFragment in its layout.
 */
class NewsTopicBasedActivity : AppCompatActivity() {

    // Set by the list when a bookmark changed, so the caller refreshes its rows.
    var newsListChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_topic_based_activity)
        ViewTreeWalker.walk(findViewById<ViewGroup>(R.id.newsTopicRoot), false)

        val topic = intent.getParcelableExtra<Topic>(getString(R.string.intentExtraTopics))
        findViewById<MaterialTextView>(R.id.topicTitle).text =
            topic?.langName ?: intent.getStringArrayListExtra("intentExtraMultiTopics")?.joinToString(", ")
        findViewById<MaterialCardView>(R.id.searchBar).onFocusChangeListener = NewsSearchFocusListener(this)
    }

    override fun finish() {
        if (newsListChanged) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }
}

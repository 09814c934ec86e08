/*
 * Shows the topics returned by a Firestore query as rows a user can select. A row starts selected
 * when its topic is in the saved interests list. startListening registers a snapshot listener that
 * replaces the whole list on each snapshot and redraws every row. stopListening removes that
 * listener, so the two calls belong at matching points of the screen's lifetime. Taps go to an
 * InterestsClickListener given this adapter, which finds its row through the root view's tag.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.AppServices
import app.databinding.TopicItemBinding
import app.news.NewsHelper
import app.repository.parser.TopicDocumentParser
import app.topic.model.TopicItem
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.melletix.hottidings.R
import com.melletix.hottidings.data.Topic

/**
 * The interests to choose from, kept in step with the query while listening. The user's saved
 * interests start selected.
 */
class InterestsAdapter(private val query: Query) : RecyclerView.Adapter<InterestsAdapter.ViewHolder>() {

    var topics: List<Topic> = emptyList()
    /**
     * Read from the preferences once, at construction. Each bind checks this list, so a change to
     * it shows when a row is next bound.
     */
    val selectedTopics: ArrayList<Topic> = AppServices.prefs.userInterests
    var changed = false
    private var registration: ListenerRegistration? = null

    fun startListening() {
        // On an error Firestore passes a null snapshot, which is ignored; the last list stays on
        // screen.
        registration = query.addSnapshotListener { snapshot, _ ->
            if (snapshot != null) {
                val parser = TopicDocumentParser { it.toObject(Topic::class.java) }
                topics = snapshot.documents.map { NewsHelper.parseTopicSnapshot(parser, it) }
                notifyDataSetChanged()
            }
        }
    }

    fun stopListening() {
        // Does nothing when no listener is registered. Clearing the field lets a later
        // startListening register again.
        registration?.remove()
        registration = null
    }

    override fun getItemCount(): Int = topics.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: TopicItemBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.topic_item, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val topic = topics[position]
        // Each bind builds a new TopicItem whose selected flag comes from selectedTopics, so a row
        // shows the list as it stands when bound.
        holder.binding.viewmodel = TopicItem(topic).apply { selected = selectedTopics.contains(topic) }
        holder.binding.executePendingBindings()
        // InterestsClickListener reads the holder back from this tag.
        holder.binding.root.tag = holder
        holder.binding.root.setOnClickListener(InterestsClickListener(this))
    }

    class ViewHolder(val binding: TopicItemBinding) : RecyclerView.ViewHolder(binding.root)
}

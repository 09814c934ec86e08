package app.client.core.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletix.hottidings.NewsTopicBasedActivity
import com.melletix.hottidings.R
import com.melletix.hottidings.data.Topic
import com.google.android.material.chip.Chip

/**
 * The article's topics as chips; a tap opens the news list of that topic.
 */
class TopicListAdapter(private val topics: List<Topic>, private val activity: Activity) :
    RecyclerView.Adapter<TopicListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.topic_chip_item, parent, false) as Chip)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val topic = topics[position]
        holder.chip.text = topic.langName
        holder.chip.setOnClickListener {
            val intent = Intent(activity, NewsTopicBasedActivity::class.java)
            intent.putExtra(activity.getString(R.string.intentExtraTopics), topic)
            // Request code 100, as for the rows' topic lists: the article refreshes its bookmark
            // icon on return.
            activity.startActivityForResult(intent, 100)
        }
    }

    override fun getItemCount(): Int = topics.size

    class ViewHolder(val chip: Chip) : RecyclerView.ViewHolder(chip)
}

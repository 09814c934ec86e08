/*
 * Wraps a Topic with its language name and picture, both read when the item is built. It also
 * keeps selected and expanded flags for UI state, both starting false.
 */
package app.topic.model

import com.melletix.hottidings.data.Topic
import androidx.lifecycle.ViewModel

class TopicItem(val topic: Topic) : ViewModel() {
    val langName: String? = topic.langName
    var selected: Boolean = false
    val profilePic: String? = topic.profilePic
    var expanded: Boolean = false
}

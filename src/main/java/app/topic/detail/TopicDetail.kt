package app.topic.detail

/**
 * What a topic card shows: its title, its description and the URL of its icon.
 */
class TopicDetail(
    @JvmField val title: String?,
    @JvmField val description: String?,
    @JvmField val icon: String?,
)

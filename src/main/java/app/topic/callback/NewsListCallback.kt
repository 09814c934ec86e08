package app.topic.callback

/**
 * Events of a news list, for the screen that shows it. Every method has an empty default; a
 * changed bookmark counts as a changed list.
 */
interface NewsListCallback {
    fun onBookmarkChanged() = onNewsListChanged()

    fun onNewsListChanged() {}

    fun onNewsListLoaded() {}

    fun onItemClicked() {}

    fun onLoadStart() {}

    fun onLoadEnd() {}
}

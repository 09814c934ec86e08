package app.topic.viewmodel

import com.melletix.hottidings.data.News

/**
 * The view model of a news row: the title and the image URL that the row layouts show.
 */
class NewsViewModel(news: News) {
    val title: String = news.title
    val image: String = news.image
}

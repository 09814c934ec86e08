package app.news.common.ui.newslist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melletix.hottidings.ui.newslist.NewsViewModel
import com.google.firebase.firestore.Query

/**
 * Builds the news page's view model for its query; ViewModelProvider calls it only when the
 * fragment has no view model yet.
 */
class NewsViewModelFactory(private val query: Query, private val isTrending: Boolean) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        NewsViewModel(query, isTrending) as T
}

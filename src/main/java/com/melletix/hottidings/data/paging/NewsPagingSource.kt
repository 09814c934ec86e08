package com.melletix.hottidings.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.AppServices
import app.news.NewsHelper
import com.melletix.hottidings.data.News
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Pages of news from the query; the key of a page is the last document of the page before.
 * Trending pages come by offset into the stored trend ids when there are any.
 */
class NewsPagingSource(private val query: Query, private val isTrending: Boolean) :
    PagingSource<Any, News>() {

    override suspend fun load(params: LoadParams<Any>): LoadResult<Any, News> = try {
        val trendIds = AppServices.prefs.trendNewsIdList
        if (isTrending && trendIds.isNotEmpty()) {
            val offset = params.key as Int? ?: 0
            // buildNewsPageQuery takes the five ids from the offset on.
            val documents = NewsHelper.buildNewsPageQuery(offset).get().await().documents
            LoadResult.Page(documents.map(NewsHelper::parseNewsSnapshot), null, (offset + 5).takeIf { it < trendIds.size })
        } else {
            val pageQuery = (params.key as DocumentSnapshot?)?.let { query.startAfter(it) } ?: query
            val documents = pageQuery.limit(params.loadSize.toLong()).get().await().documents
            LoadResult.Page(documents.map(NewsHelper::parseNewsSnapshot), null, documents.lastOrNull())
        }
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    // A refresh starts again from the first page.
    override fun getRefreshKey(state: PagingState<Any, News>): Any? = null

    private suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { continuation ->
        addOnCompleteListener { task ->
            if (task.isSuccessful) continuation.resume(task.result) else continuation.resumeWithException(task.exception!!)
        }
    }
}

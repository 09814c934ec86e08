/*
 * Exposes one Firestore query's News as paged data: a Pager loads five items per page through
 * NewsPagingSource, and the flow is cached in the ViewModel's scope so later collectors reuse
 * pages already loaded.
 */
package com.melletix.hottidings.ui.newslist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.melletix.hottidings.data.News
import com.melletix.hottidings.data.paging.NewsPagingSource
import com.google.firebase.firestore.Query

import kotlinx.coroutines.flow.Flow

class NewsViewModel(val query: Query, val isTrending: Boolean) : ViewModel() {
    val pagingData: Flow<PagingData<News>> =
        Pager(
            PagingConfig(
                pageSize = 5
            )
        ) {
            // A new source is built on each refresh, because an invalidated PagingSource cannot be
            // reused.
            NewsPagingSource(
                query,
                isTrending,
            )
        }.flow
            .cachedIn(viewModelScope) // this: ViewModel
}

/*
 * Builds the main screen from activity_main. It wires the drawer toggle, the search field and the
 * privacy and terms links, fills the drawer with the stored interests and a logout row, and feeds
 * the trending strip from a paged view model. The menu button and the drawer listener both rely on
 * atRootScreen, which reads the drawer state each time it is asked. onActivityResult asks the news
 * list fragment to resync its bookmarks when a screen started from here reports a change.
 */
package com.melletix.hottidings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.adapter.NavInfoAdapter
import app.adapter.TrendAdapter
import app.base.AppServices
import app.base.ImmediateUpdateListener
import app.base.InterestsNavigator
import app.base.MenuIconUpdater
import app.base.PrivacyClickListener
import app.base.SearchFocusListener
import app.base.TermsClickListener
import app.base.UpdateFlow
import app.news.NewsHelper
import app.news.common.ui.newslist.NewsViewModelFactory
import app.view.ViewTreeWalker
import com.melletix.hottidings.data.Info
import com.melletix.hottidings.ui.newslist.NewsListFragment
import com.melletix.hottidings.ui.newslist.NewsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The main screen: the news tabs (NewsListFragment), the trending strip and the drawer with the
 * user's interests and logout.
 */
class MainActivity : AppCompatActivity() {

    /**
     * The news with the drawer closed; MenuIconUpdater shows the logo there, a back arrow elsewhere.
     */
    val atRootScreen: Boolean
        get() = !findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val drawer = findViewById<DrawerLayout>(R.id.drawerLayout)
        ViewTreeWalker.walk(drawer, true)

        findViewById<View>(R.id.mbMenu).setOnClickListener {
            if (atRootScreen) drawer.openDrawer(GravityCompat.START) else drawer.closeDrawer(GravityCompat.START)
        }
        // Both callbacks refresh the menu icon, because atRootScreen changes only once the drawer
        // has finished opening or closing.
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) = MenuIconUpdater(this@MainActivity).run()

            override fun onDrawerClosed(drawerView: View) = MenuIconUpdater(this@MainActivity).run()
        })
        findViewById<View>(R.id.searchField).onFocusChangeListener = SearchFocusListener(this)
        findViewById<View>(R.id.mbPrivacy).setOnClickListener(PrivacyClickListener(this))
        findViewById<View>(R.id.mbTerms).setOnClickListener(TermsClickListener(this))

        // The drawer: Latest, Trending and the user's interests, then the logout row.
        InterestsNavigator(this).onTopicsChanged(AppServices.prefs.userInterests)
        // The info list holds a single row, logout, which is not highlighted.
        findViewById<RecyclerView>(R.id.navInfo).adapter =
            NavInfoAdapter(listOf(Info(getString(R.string.main_logout), R.drawable.ic_logout, false)))

        val trendList = findViewById<RecyclerView>(R.id.trendList)
        val trendAdapter = TrendAdapter(trendList)
        trendList.adapter = trendAdapter
        // The query for trending page 0 and the trending flag go to the view model through the
        // factory.
        val factory = NewsViewModelFactory(NewsHelper.buildNewsPageQuery(0), true)
        // ViewModelProvider keeps the view model across configuration changes and calls the
        // factory only when none exists yet, so a recreated activity reuses the first view model
        // and its original query.
        val trendViewModel = ViewModelProvider(this, factory)[NewsViewModel::class.java]
        // collectLatest drops a PagingData that is still being submitted when a newer one arrives,
        // and lifecycleScope ends the collection when the activity is destroyed.
        lifecycleScope.launch {
            trendViewModel.pagingData.collectLatest { trendAdapter.submitData(it) }
        }

        val updateFlow = UpdateFlow(this, findViewById(R.id.mainContent))
        // The update check is asynchronous; ImmediateUpdateListener gets the update info only when
        // the request succeeds.
        updateFlow.appUpdateManager.appUpdateInfo.addOnSuccessListener(ImmediateUpdateListener(updateFlow))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The unchecked cast requires the layout to hold a NewsListFragment under the id
        // newsListFragment.
        super.onActivityResult(requestCode, resultCode, data)
        // An article or a topic list opened from here (request 100) reports a changed bookmark.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            (supportFragmentManager.findFragmentById(R.id.newsListFragment) as NewsListFragment).syncRecentBookmark()
        }
    }
}

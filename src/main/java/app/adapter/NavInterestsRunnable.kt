package app.adapter

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.topic.model.TopicItem
import com.melletix.hottidings.MainActivity
import com.melletix.hottidings.R
import com.google.android.material.tabs.TabLayout

class NavInterestsRunnable(
    private val category: TopicItem,
    private val holder: NavInterestsAdapter.ViewHolder,
    private val card: View
) : Runnable {

    override fun run() {
        // Clears the highlight set by NavInterestsClickListener.
        category.expanded = false
        holder.binding.viewmodel = category
        holder.binding.executePendingBindings()
        // Shows the news tab of the tapped entry's name and closes the drawer over it.
        val activity = card.context as MainActivity
        val tabLayout = activity.findViewById<TabLayout>(R.id.tabLayout)
        (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!! }
            .find { it.text == category.langName }?.select()
        activity.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
    }
}

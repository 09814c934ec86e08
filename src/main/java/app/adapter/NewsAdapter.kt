/*
 * Binds the paged news list. Each row shows a news item, its first two interest names and a
 * bookmark state taken from the stored bookmark ids. Every fifth row after the first also carries
 * a native ad slot, whose ad is requested once per inflated slot. Each clickable view gets a
 * listener that holds this adapter, and onViewClick handles clicks by view id. Opening a news item
 * stores it as JSON in preferences and remembers its position. Toggling a bookmark disables the
 * button until the write succeeds, then re-reads the ids, rebinds the row and tells the callback.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.AppServices
import app.databinding.NewsListItemSmallBinding
import app.news.NewsHelper
import app.topic.callback.NewsListCallback
import app.topic.viewmodel.NewsViewModel
import app.view.ViewTreeWalker
import com.melletix.hottidings.NewsTopicBasedActivity
import com.melletix.hottidings.R
import com.melletix.hottidings.data.News
import com.melletix.hottidings.data.Topic
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.gson.Gson
import app.repository.InterestsListener

/**
 * The news recycler view adapter
 */
class NewsAdapter : PagingDataAdapter<News, RecyclerView.ViewHolder> {


    /**
     * Its context must be an Activity, because the interest icon branch casts it to start the
     * topic screen.
     */
    val recyclerView: RecyclerView
    val listener: NewsListCallback

    /**
     * Set from the parent on each onCreateViewHolder call, so it stays null until the first row is
     * created.
     */
    var context: Context? = null

    // ids of the bookmarked news, read from the preferences
    var bookmarkIds: ArrayList<String> = AppServices.getPrefs().userBookmarks

    // the stored interests, reloaded by the news list before it scrolls to a news item
    var interests: ArrayList<Topic> = AppServices.getPrefs().interests


    // position of the last opened news item, refreshed when the bookmarks change
    var lastClickedPosition: Int = -1

    /**
     * NewsDiffCallback lets the paging library match rows by id and decide by equality whether a
     * row needs rebinding.
     */
    constructor(recyclerView: RecyclerView, listener: NewsListCallback) : super(NewsDiffCallback) {
        this.recyclerView = recyclerView
        this.listener = listener
    }

    override fun onBindViewHolder(holderRaw: RecyclerView.ViewHolder, position: Int) {
        val holder = holderRaw as NewsViewHolder
        val adRootView: LinearLayout = holder.binding.adRootView

        // every fifth row, except the first one, carries a native ad
        if (position % 5 == 0 && position != 0) {
            // Positions 5 and 10 show the slot. Positions 0 and 7 take the else branch and hide
            // it, even if a recycled holder still holds an ad view.
            adRootView.visibility = View.VISIBLE

            // An ad is inflated and requested only while the slot is empty, so a recycled holder
            // that already has an ad keeps it and scrolling does not request a new one.
            if (adRootView.childCount == 0) {

                val v: View = LayoutInflater.from(adRootView.context).inflate(R.layout.news_list_item_small_adview, adRootView, false)
                adRootView.addView(v, 0)
                val nativeAdView: NativeAdView = v.findViewById<View>(R.id.nativeAdView) as NativeAdView

                val builder: AdLoader.Builder = AdLoader.Builder(
                        adRootView.context,
                        adRootView.context.getString(R.string.adMobNativeTidingsList)
                )

                // The loaded ad goes to NativeAdListener with the view to fill; a failure goes to
                // NativeAdFailListener, which hides that view.
                builder.forNativeAd(NativeAdListener(this, nativeAdView))

                val adLoader: AdLoader = builder.withAdListener(NativeAdFailListener(nativeAdView)).build()

                adLoader.loadAd(
                        AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()
                )
            }
        } else {
            adRootView.visibility = View.GONE
        }

        // getItem returns null for a placeholder not yet loaded. The row then keeps whatever the
        // recycled holder showed before, apart from the ad slot.
        val news = getItem(position)
        if (news != null) {
            val binding = holder.binding
            val newsVM = NewsViewModel(news)

            binding.viewmodel = newsVM

            // Interests A, B and C give the text "A, B"; a news item with no interests gives an
            // empty text.
            val interestText: String = news.interests.map { it.langName }.take(2).joinToString(", ")
            binding.interestText = interestText.trim()
            binding.isBookmarked = bookmarkIds.contains(news.id)
            // Applies the new values now rather than on the next frame, so a recycled row does not
            // briefly show its previous item.
            binding.executePendingBindings()

            // All four views carry their holder, and onViewClick reads the row's current position
            // from the tag.
            binding.contentRootView.tag = holder
            binding.mbInterestIcon.tag = holder
            binding.mbBookMark.tag = holder
            binding.shareIcon.tag = holder
            // New listener objects are created on every bind. Each holds only this adapter, and
            // the bookmark listener also holds the binding.
            binding.contentRootView.setOnClickListener(NewsItemClickListener(this))
            binding.mbBookMark.setOnClickListener(NewsBookmarkClickListener(this, binding))
            binding.mbInterestIcon.setOnClickListener(NewsInterestClickListener(this))
            binding.shareIcon.setOnClickListener(NewsShareClickListener(this))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: NewsListItemSmallBinding =
                DataBindingUtil.inflate(inflater, R.layout.news_list_item_small, parent, false)
        // Every new holder overwrites this with the parent's context, which is the same list's
        // context each time.
        context = parent.context
        ViewTreeWalker.walk(binding.root as ViewGroup, false)
        return NewsViewHolder(binding)
    }

    /*
    * Handles the clicks on the news item, its bookmark button and its interest icon
    * */
    fun onViewClick(view: View) {
        // Every clickable view must have its holder as tag, set in onBindViewHolder, or this cast
        // throws.
        val position = (view.tag as RecyclerView.ViewHolder).bindingAdapterPosition
        // This may be null for a placeholder or a row just removed, so each branch checks it.
        val news = if (position == RecyclerView.NO_POSITION) null else getItem(position)
        // Any view id not listed here is ignored.
        when (view.id) {

            R.id.contentRootView -> if (news != null) {
                // Remembered so refreshBookmarks can rebind this row later.
                this.lastClickedPosition = position
                // The whole item is stored as JSON in preferences before the news screen is
                // opened.
                AppServices.getPrefs().newsIntent = Gson().toJson(news)

                NewsHelper.openNewsOrRecreate(view)
            }

            R.id.mbBookMark -> {
                if (news == null) return
                // The button is disabled and dimmed to block repeated taps; only onSuccess enables
                // it again.
                view.isEnabled = false
                view.alpha = 0.3f

                NewsHelper.toggleBookmark(news.id, object : InterestsListener {
                    override fun onInterestsLoaded(interests: List<Topic>) {
                        // Inside this object, this is the listener itself, not the adapter.
                        NewsHelper.onTopicsChanged(this, interests)
                    }

                    override fun onFailure(error: String, e: FirebaseFirestoreException?) {

                        // Here too, this refers to the anonymous listener.
                        NewsHelper.onSourceEvent(this, error)
                    }
                    override fun onStart() {


                    }
                    override fun onSuccess() {
                        // refresh the respective icon and notify the bookmark section

                        bookmarkIds = AppServices.getPrefs().userBookmarks
                        AppServices.getPrefs().recentBookmarkedNewsId = news.id

                        view.isEnabled = true
                        view.alpha = 1.0f

                        // position was taken at click time, so if rows shifted before the write
                        // finished, this rebinds whichever row now sits at that index.
                        this@NewsAdapter.notifyItemChanged(position)
                        listener.onBookmarkChanged()
                    }
                })
            }


            R.id.mbInterestIcon -> {
                // opens the topic based news list for the topics of this news

                if (news != null) {
                    // The recycler view's context must be an Activity. The result comes back to
                    // that activity with request code 100.
                    val activity: Activity = (recyclerView.context as Activity)
                    val topicsArrayList = news.topicsQuery
                    val i = Intent(activity, NewsTopicBasedActivity::class.java)
                    // The topic screen receives the news item's topic query list and a flag saying
                    // it was opened from an interest.
                    i.putStringArrayListExtra("intentExtraMultiTopics", topicsArrayList)
                    i.putExtra("intentExtraIsInterest", true)
                    activity.startActivityForResult(i, 100)
                }
            }
        }
    }

    /**
     * Re-reads the bookmark ids and rebinds only the last opened row; other rows pick up the new
     * ids when they are next bound. A value of -1 means no item was opened yet, so nothing is
     * rebound.
     */
    fun refreshBookmarks() {
        this.bookmarkIds = AppServices.getPrefs().userBookmarks
        // refresh the last opened item with the re-read bookmarks
        if (this.lastClickedPosition >= 0) {
            this.notifyItemChanged(this.lastClickedPosition)
        }
    }

    /**
     * Two items are the same row when their ids match, and equals on News decides whether that
     * row's content changed.
     */
    object NewsDiffCallback : DiffUtil.ItemCallback<News>() {
        override fun areContentsTheSame(oldItem: News, newItem: News): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: News, newItem: News): Boolean {
            return oldItem.id == newItem.id
        }
    }

    inner class NewsViewHolder(binding: NewsListItemSmallBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding: NewsListItemSmallBinding

        init {
            this.binding = binding
        }
    }


}

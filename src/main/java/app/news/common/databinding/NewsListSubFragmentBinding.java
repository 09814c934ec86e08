/*
 * Binds the news tab layout, whose root is a SwipeRefreshLayout that holds the news RecyclerView.
 * inflate inflates the layout unattached and adds it to the parent itself only when asked. It then
 * casts the root, and the constructor looks up the list once, so both fields stay fixed for the
 * binding's life.
 */
package app.news.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.melletix.hottidings.R;

/**
 * View binding of a news tab page (layout news_list_sub_fragment).
 */
public final class NewsListSubFragmentBinding implements ViewBinding {
    public final SwipeRefreshLayout srlSubNewsList;
    public final RecyclerView newsList;

    private NewsListSubFragmentBinding(SwipeRefreshLayout rootView) {
        this.srlSubNewsList = rootView;
        this.newsList = rootView.findViewById(R.id.newsList);
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return srlSubNewsList;
    }

    public static NewsListSubFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than the
        // parent, which keeps root the SwipeRefreshLayout that the cast below needs; parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.news_list_sub_fragment, parent, false);
        if (attachToParent) parent.addView(root);
        return new NewsListSubFragmentBinding((SwipeRefreshLayout) root);
    }
}

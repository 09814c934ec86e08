/*
 * Holds the topic news list's views: the SwipeRefreshLayout root, which also serves as the
 * swipeRefresh field, and the RecyclerView found inside it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.melletix.hottidings.R;

/**
 * View binding of the topic news list (layout search_news_list_fragment).
 */
public final class SearchNewsListFragmentBinding implements ViewBinding {
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView newsList;

    private SearchNewsListFragmentBinding(SwipeRefreshLayout rootView) {
        this.swipeRefresh = rootView;
        this.newsList = rootView.findViewById(R.id.newsList);
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return swipeRefresh;
    }

    public static SearchNewsListFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching still applies its layout params. The root
        // is added by hand only when asked, so a null parent works only when attachToParent is
        // false.
        View root = inflater.inflate(R.layout.search_news_list_fragment, parent, false);
        if (attachToParent) parent.addView(root);
        return new SearchNewsListFragmentBinding((SwipeRefreshLayout) root);
    }
}

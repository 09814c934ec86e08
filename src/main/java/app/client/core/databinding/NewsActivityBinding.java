/*
 * Binds the article screen by reusing MainActivityBinding's constructor. It inflates
 * news_activity, looks up each view by id and passes null for the slots this layout lacks. It does
 * no data binding of its own: executeBindings binds nothing, no pending work is reported and no
 * variable is accepted. setShowLoading therefore only stores its value.
 */
package app.client.core.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.MainActivityBinding;

import com.melletix.hottidings.R;

/**
 * Binding of the news article screen (layout news_activity). Views the layout has no place for
 * are passed as null; the base class keeps none of them.
 */
public class NewsActivityBinding extends MainActivityBinding {
    public final RecyclerView relatedNewsList;

    public NewsActivityBinding(DataBindingComponent component, View rootView) {
        // The arguments must follow the order of MainActivityBinding's constructor. An id that
        // news_activity does not contain yields null here, not an error.
        super(component, rootView, 0, rootView.findViewById(R.id.appbarMainFragment),
                rootView.findViewById(R.id.newsTopBar), rootView.findViewById(R.id.newsCoordinator),
                null, null, null, rootView.findViewById(R.id.mbBookMark), null, null, null,
                rootView.findViewById(R.id.newsTitle), rootView.findViewById(R.id.mtPublishedByValue),
                rootView.findViewById(R.id.newsDivider), null, rootView.findViewById(R.id.relatedNewsTitle),
                rootView.findViewById(R.id.progressBar), rootView.findViewById(R.id.newsItemList),
                rootView.findViewById(R.id.relatedNewsList), rootView.findViewById(R.id.newsCompletedAdView));
        this.relatedNewsList = rootView.findViewById(R.id.relatedNewsList);
    }

    public static NewsActivityBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied at inflation. The caller
        // attaches the root view itself.
        return new NewsActivityBinding(null, inflater.inflate(R.layout.news_activity, null, false));
    }

    @Override
    public void setShowLoading(Boolean showLoading) {
        // The value is stored but never drawn, since executeBindings is empty.
        this.showLoading = showLoading;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

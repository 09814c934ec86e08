package androidx.databinding;

import android.view.View;

import app.databinding.InfoItemBinding;
import app.databinding.MainTrendAdapterBinding;
import app.databinding.NewsListItemSmallBinding;
import app.databinding.TopicItemBinding;

/**
 * The mapper that the data binding compiler would generate: DataBindingUtil loads it by this name
 * and asks it for the binding of each layout inflated through it, known by its root tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (String.valueOf(view.getTag())) {
            case "layout/news_list_item_small_0":
                return new NewsListItemSmallBinding(component, view);
            case "layout/main_trend_adapter_0":
                return new MainTrendAdapterBinding(component, view);
            case "layout/topic_item_0":
                return new TopicItemBinding(component, view);
            case "layout/info_item_0":
                return new InfoItemBinding(component, view);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}

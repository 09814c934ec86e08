/*
 * Binds a topic detail to a card. setTopicDetail stores the detail, marks flag 1 and schedules a
 * rebind; executeBindings then copies the detail's icon, title and description into the image
 * loader and two text views. The title view, the description view and the topicDetail field are
 * inherited from CardItemBinding, and this class adds its own card and icon references.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.adapter.ImageBindings;
import app.topic.detail.TopicDetail;

import com.melletix.hottidings.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public class TopicCardBinding extends CardItemBinding {

    /**
     * Sends topicIcon to slot 4 of the mapBindings array; that slot is handed to the base
     * constructor as a card view.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public final MaterialCardView card;
    public final AppCompatImageView icon;

    public long mDirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.topicIcon, 4);
    }

    public TopicCardBinding(androidx.databinding.DataBindingComponent component, View rootView) {
        // Five slots: 0 the card, 1 the icon, 2 and 3 the text views passed to the base, and 4 the
        // topicIcon view.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 5, null, viewIdMap));
    }
    private TopicCardBinding(androidx.databinding.DataBindingComponent component, View rootView, Object[] bindings) {
        super(component, rootView, 0, (MaterialTextView) bindings[3], (MaterialTextView) bindings[2], (MaterialCardView) bindings[4]);
        this.card = (MaterialCardView) bindings[0];
        this.card.setTag(null);
        this.icon = (AppCompatImageView) bindings[1];
        this.icon.setTag(null);
        this.titleView.setTag(null);
        this.descriptionView.setTag(null);
        // Registers this binding on the root view so it can be looked up from the view later.
        rootView.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Flag 2 requests the first full bind. It passes the 3 mask in executeBindings(), so every view is
            // set once.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

  @Override
  public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // A null detail leaves all three strings null, so the image loader gets null and both text
        // views are set to null text.
        TopicDetail detail = this.topicDetail;
        String detailDescription = null;
        String detailIcon = null;
        String detailTitle = null;
        long flagDependency = dirtyFlags & 3L;
        if (flagDependency != 0L && detail != null) {
            detailDescription = detail.description;
            detailTitle = detail.title;
            detailIcon = detail.icon;
        }
        if (flagDependency != 0L) {
            ImageBindings.loadImageUrl(this.icon, detailIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, detailTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, detailDescription);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id; the detail must be set with setTopicDetail.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setTopicDetail(TopicDetail topicDetail) {
        this.topicDetail = topicDetail;
        synchronized (this) {
            // Flag 1 marks the detail dirty. executeBindings() rebinds when flag 1 or flag 2 is set.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(5);
        this.requestRebind();
    }

}

/*
 * Data-binds a news row from three inputs: a NewsViewModel for the image and title, the interest
 * text for the interest button, and a bookmark flag for the bookmark icon. Each setter stores its
 * value, sets its own bit in mDirtyFlags and requests a rebind. executeBindings takes and clears
 * the bits under the lock and redraws only the views whose bits are set. The ad slot, content area
 * and share button are exposed as fields and never bound here. Inputs come only through the typed
 * setters, because setVariable accepts none.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapter.ImageBindings;
import app.topic.viewmodel.NewsViewModel;

import com.melletix.hottidings.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Row of a news list (layout news_list_item_small): the title and image of the view model, the
 * interest text on the interest button, the bookmark icon, and the slot that an ad is added to.
 */
public class NewsListItemSmallBinding extends ViewDataBinding {
    /**
     * Maps the ids of views the layout does not tag to binding slots. All rows share it, and the
     * static block fills it once.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public final LinearLayout adRootView;
    public final LinearLayout contentRootView;
    public final MaterialButton mbInterestIcon;
    public final MaterialButton mbBookMark;
    public final MaterialButton shareIcon;
    public final AppCompatImageView image;
    public final MaterialTextView titleView;

    protected NewsViewModel mViewmodel;
    protected String mInterestText;
    protected Boolean mIsBookmarked;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces that with 8.
     */
    public long mDirtyFlags = -1L;

    static {
        // Slots 0 to 4 are the views tagged in the layout; these three are found by their ids.
        viewIdMap.put(R.id.adRootView, 5);
        viewIdMap.put(R.id.contentRootView, 6);
        viewIdMap.put(R.id.shareIcon, 7);
    }

    public NewsListItemSmallBinding(DataBindingComponent component, View rootView) {
        // Eight slots, one past index 7, the highest used by viewIdMap and the casts below.
        this(component, rootView, mapBindings(component, rootView, 8, null, viewIdMap));
    }

    private NewsListItemSmallBinding(DataBindingComponent component, View rootView, Object[] bindings) {
        super(component, rootView, 0);
        this.image = (AppCompatImageView) bindings[1];
        this.titleView = (MaterialTextView) bindings[2];
        this.mbInterestIcon = (MaterialButton) bindings[3];
        this.mbBookMark = (MaterialButton) bindings[4];
        this.adRootView = (LinearLayout) bindings[5];
        this.contentRootView = (LinearLayout) bindings[6];
        this.shareIcon = (MaterialButton) bindings[7];
        // Clears the layout tags used to find the views, leaving the root's plain tag free for the
        // holder that the row's click listeners read back. The views found by id carried no layout
        // tag, so they are left alone.
        rootView.setTag(null);
        this.image.setTag(null);
        this.titleView.setTag(null);
        this.mbInterestIcon.setTag(null);
        this.mbBookMark.setTag(null);

        rootView.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // The bits are read and cleared in one locked step, so a bit set by a setter during the
        // rebind is kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        NewsViewModel viewmodel = this.mViewmodel;

        // Flag 1: view model, 2: interest text, 4: bookmark state, 8: everything.
        if ((dirtyFlags & 9L) != 0L) {
            ImageBindings.loadImageUrl(this.image, viewmodel != null ? viewmodel.getImage() : null);
            TextViewBindingAdapter.setText(this.titleView, viewmodel != null ? viewmodel.getTitle() : null);
        }
        if ((dirtyFlags & 10L) != 0L) {
            TextViewBindingAdapter.setText(this.mbInterestIcon, this.mInterestText);
        }
        if ((dirtyFlags & 12L) != 0L) {
            // safeUnbox turns a null flag into false, so an unset bookmark state shows the plain
            // ic_bookmark icon.
            this.mbBookMark.setIcon(getDrawableFromResource(this.mbBookMark,
                    safeUnbox(this.mIsBookmarked) ? R.drawable.ic_bookmarked : R.drawable.ic_bookmark));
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
            // Set to 8 rather than ORed, because bit 8 alone passes every mask in executeBindings.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public NewsViewModel getViewmodel() {
        return mViewmodel;
    }

    public void setViewmodel(NewsViewModel viewmodel) {
        this.mViewmodel = viewmodel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.requestRebind();
    }

    public String getInterestText() {
        return mInterestText;
    }

    public void setInterestText(String interestText) {
        this.mInterestText = interestText;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.requestRebind();
    }

    public Boolean getIsBookmarked() {
        return mIsBookmarked;
    }

    public void setIsBookmarked(Boolean isBookmarked) {
        this.mIsBookmarked = isBookmarked;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.requestRebind();
    }
}

/*
 * Data-binds a trending card's image and title to a NewsViewModel. setViewmodel and invalidateAll
 * set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears the bits
 * under the lock, loads the image through ImageBindings and sets the title. The view model can
 * only come in through setViewmodel, because setVariable accepts nothing.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapter.ImageBindings;
import app.topic.viewmodel.NewsViewModel;

import com.melletix.hottidings.R;
import com.google.android.material.textview.MaterialTextView;

/**
 * Card of the trending list (layout main_trend_adapter): the image and title of the view model.
 */
public class MainTrendAdapterBinding extends ViewDataBinding {
    public final AppCompatImageView image;
    public final MaterialTextView titleView;

    protected NewsViewModel mViewmodel;

    public long mDirtyFlags = -1L;

    public MainTrendAdapterBinding(DataBindingComponent component, View rootView) {
        // Asks mapBindings for three slots; the image and title are read from slots 1 and 2.
        this(component, rootView, mapBindings(component, rootView, 3, null, null));
    }

    private MainTrendAdapterBinding(DataBindingComponent component, View rootView, Object[] bindings) {
        super(component, rootView, 0);
        this.image = (AppCompatImageView) bindings[1];
        this.titleView = (MaterialTextView) bindings[2];
        // The layout tags are cleared once the views are found. The root's tag has already been
        // read by DataBinderMapperImpl, and clearing it leaves the plain tag free for the holder
        // that TrendItemClickListener reads back.
        rootView.setTag(null);
        this.image.setTag(null);
        this.titleView.setTag(null);

        // Stored under a keyed tag, separate from the plain tag cleared above.
        rootView.setTag(R.id.dataBinding, this);
        // Starts at flag 2, so the first executeBindings runs both calls even before a view model
        // is set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // The bits are read and cleared in one locked step. A setter that runs during the rebind
        // therefore sets its bit again for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        NewsViewModel viewmodel = this.mViewmodel;

        // Flag 1: view model, 2: everything.
        if ((dirtyFlags & 3L) != 0L) {
            // With no view model the URL is null, so ImageBindings skips the load and the layout's
            // placeholder image stays.
            ImageBindings.loadImageUrl(this.image, viewmodel != null ? viewmodel.getImage() : null);
            TextViewBindingAdapter.setText(this.titleView, viewmodel != null ? viewmodel.getTitle() : null);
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
            // Overwrites rather than ORs, because bit 2 alone already passes the single mask in
            // executeBindings.
            this.mDirtyFlags = 2L;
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
}

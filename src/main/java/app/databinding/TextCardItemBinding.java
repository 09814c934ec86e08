/*
 * Card binding that passes its text to the icon's image loader. setText stores the string, marks
 * flag 1 and schedules a rebind, and executeBindings hands the string to
 * ImageBindings.loadImageUrl for the icon. The constructor sets flag 2, so the first pass runs the
 * loader even before any text is set, and then it passes null.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.adapter.ImageBindings;

import com.melletix.hottidings.R;
import com.google.android.material.card.MaterialCardView;

public class TextCardItemBinding extends TextCardBinding {
     public long mDirtyFlags = -1L;

     public TextCardItemBinding(androidx.databinding.DataBindingComponent component, View rootView) {
        // Two slots: the card at index 0 and the icon at index 1.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 2, null, null));
     }
     private TextCardItemBinding(androidx.databinding.DataBindingComponent component, View rootView, Object[] bindings) {
        super(component, rootView, 0, (AppCompatImageView) bindings[1], (MaterialCardView) bindings[0]);

        this.icon.setTag(null);
        this.card.setTag(null);

        rootView.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

  @Override
  public void executeBindings() {
        long dirtyFlags = 0L;
        // The snapshot and the clear happen together, so a setText racing with this pass sets flag
        // 1 again and requests another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String itemText = this.text;
        if ((dirtyFlags & 3L) != 0L) {
            ImageBindings.loadImageUrl(this.icon, itemText);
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
        // Always false: the text can be set only through setText, not by variable id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setText(String item) {
        this.text = item;
        synchronized (this) {
            // Flag 1 marks the text dirty. executeBindings() reloads the icon on flag 1 or flag 2.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(4);
        this.requestRebind();
    }

}

/*
 * Binds a card whose icon gets an image load with a null argument. The constructor finds the card
 * and icon, sets flag 2 and schedules a rebind, and executeBindings then calls
 * ImageBindings.loadImageUrl on the icon. The binding takes no variables, so invalidateAll is what
 * sets the flag again.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.adapter.ImageBindings;

import com.melletix.hottidings.R;
import com.google.android.material.card.MaterialCardView;

public class ImageCardItemBinding extends ImageCardBinding {
     public long mDirtyFlags = -1L;

     public ImageCardItemBinding(androidx.databinding.DataBindingComponent component, View rootView) {
        // mapBindings returns a two-slot array, with the card at index 0 and the icon at index 1,
        // matching the casts below.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 2, null, null));
     }
     private ImageCardItemBinding(androidx.databinding.DataBindingComponent component, View rootView, Object[] bindings) {
        super(component, rootView, 0, (AppCompatImageView) bindings[1], (MaterialCardView) bindings[0]);

        this.icon.setTag(null);
        this.card.setTag(null);

        rootView.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Flag 2 makes the first pass reach the image load in executeBindings().
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

  @Override
  public void executeBindings() {
        long dirtyFlags = 0L;
        // The flags are read and cleared in one locked step, so a flag set during this pass is
        // kept for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        if ((dirtyFlags & 3L) != 0L) {
            ImageBindings.loadImageUrl(this.icon, null);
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
        // Returns false for every id, so no variable can be set on this binding.
        return false;
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}

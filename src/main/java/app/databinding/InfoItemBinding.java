/*
 * Binds one Info row. setInfo stores the item, marks flag 1 and schedules a rebind;
 * executeBindings later reads the name, the drawable resource and the selection state to set the
 * text, the icon and the colours. The constructor marks flag 2, so the first pass binds every view
 * even before an item arrives. Selection chooses between accent and default colours for the inner
 * image background, the icon tint and the name text.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.adapter.ImageBindings;

import com.melletix.hottidings.R;
import com.melletix.hottidings.data.Info;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public class InfoItemBinding extends InfoBinding {
     /**
      * Maps ids of views that have no binding expression of their own to slots in the mapBindings
      * array; innerItemView goes to slot 4.
      */
     public static final SparseIntArray viewIdMap = new SparseIntArray();

     public long mDirtyFlags = -1L;

     public final ShapeableImageView innerImage;

    static {
        viewIdMap.put(R.id.innerItemView, 4);
    }

     public InfoItemBinding(androidx.databinding.DataBindingComponent component, View rootView) {
        // Five slots: 0 the root container, 1 the inner image, 2 the icon, 3 the name and 4
        // innerItemView.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 5, null, viewIdMap));
     }
     private InfoItemBinding(androidx.databinding.DataBindingComponent component, View rootView, Object[] bindings) {
        super(component, rootView, 0, ( ConstraintLayout) bindings[4], (AppCompatImageView) bindings[2], (ConstraintLayout) bindings[0], (MaterialTextView) bindings[3]);

        // Clears the tags that mapBindings used to locate these views.
        this.icon.setTag(null);
        this.container.setTag(null);
        this.innerImage = (ShapeableImageView) bindings[1];
        this.innerImage.setTag(null);
        this.nameView.setTag(null);

        // Lets the binding be found again from the root view through the R.id.dataBinding tag.
        rootView.setTag(R.id.dataBinding, this);
        synchronized (this) {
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
        String name = null;
        Info info = this.info;
        int itemResource = 0;
        int innerImageColor = 0;
        int nameColor = 0;
        int iconTint = 0;
        int selected = 0;
        long flagDependency = dirtyFlags & 3L;
        if (flagDependency != 0L) {
            // With a null info, the name stays null, the resource stays 0 and selection stays
            // false, so the default colours apply.
            if (info != null) {
                name = info.getName();
                itemResource = info.getResource();
                selected = info.isSelected() ? 1 : 0;
            }

            if (flagDependency != 0L) {
                // These bits exist only in the local copy, and every later test masks with 3, so
                // they never change which views are set.
                dirtyFlags |= selected != 0 ? 0x8L | 0x20L | 0x80L : 0x4L | 0x10L | 0x40L;
            }

            // For example, a selected row gets colorAccent20 behind the inner image and
            // colorAccent for the icon and the name; an unselected row gets colorPrimaryDark and
            // colorText.
            innerImageColor = selected != 0 ? getColorFromResource(this.innerImage, R.color.colorAccent20) : getColorFromResource(this.innerImage, R.color.colorPrimaryDark);
            iconTint = selected != 0 ? getColorFromResource(this.icon, R.color.colorAccent) : getColorFromResource(this.icon, R.color.colorText);
            nameColor = selected != 0 ? getColorFromResource(this.nameView, R.color.colorAccent) : getColorFromResource(this.nameView, R.color.colorText);
        }

        if ((dirtyFlags & 3L) != 0L) {
            // setImageTintList exists from API 21, so older devices skip the tint.
            if (getBuildSdkInt() >= 21) {
                this.icon.setImageTintList(ColorStateList.valueOf(iconTint));
            }
            ImageBindings.loadImageResource(this.icon, itemResource);
            this.innerImage.setBackground(new ColorDrawable(innerImageColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, name);
            this.nameView.setTextColor(nameColor);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setInfo(Info item) {
        this.info = item;
        synchronized (this) {
            // Flag 1 marks the info dirty. executeBindings() rebinds on flag 1 or flag 2.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(5);
        this.requestRebind();
    }

}

/*
 * Binds one TopicItem row. setTopic stores the item, marks flag 1 and schedules a rebind;
 * executeBindings reads the language name, the underlying Topic and the expanded and selected
 * states. The expanded state picks the colours of the inner image, the icon and the title, and the
 * selected state shows or hides the container view. The icon comes from the topic's profile
 * picture when one is present, and otherwise from its resource icon. The constructor sets flag 2,
 * so the first pass binds every view even with no item.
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
import app.topic.model.TopicItem;

import com.melletix.hottidings.R;
import com.melletix.hottidings.data.Topic;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import kotlin.text.StringsKt;

public class TopicItemBinding extends TopicBinding {
     /**
      * Ids of views without binding expressions that mapBindings should still fill in;
      * innerItemView lands in slot 5.
      */
     public static final SparseIntArray viewIdMap = new SparseIntArray();

     public long mDirtyFlags = -1L;

     public final ShapeableImageView innerImage;

    static {
        viewIdMap.put(R.id.innerItemView, 5);
    }
     public TopicItemBinding(androidx.databinding.DataBindingComponent component, View rootView) {
        // Six slots: 0 the root layout, 1 the inner image, 2 the icon, 3 the title, 4 the
        // container view and 5 innerItemView.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 6, null, viewIdMap));
     }
     private TopicItemBinding(androidx.databinding.DataBindingComponent component, View rootView, Object[] bindings) {
        super(component, rootView, 0, ( View) bindings[4], (ConstraintLayout) bindings[5], (AppCompatImageView) bindings[2], (ConstraintLayout) bindings[0], (MaterialTextView) bindings[3]);

        this.container.setTag(null);
        this.icon.setTag(null);
        this.rootLayout.setTag(null);
        this.innerImage = (ShapeableImageView) bindings[1];
        this.innerImage.setTag(null);
        this.titleView.setTag(null);

        rootView.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

  @Override
  public void executeBindings() {
        long dirtyFlags = 0L;
        // The snapshot and the clear happen in one locked step, so flags set by setTopic during
        // this pass are kept for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        TopicItem item = this.topic;
        int containerVisibility = 0;
        String name = null;
        Topic topic = null;
        int nameTextColor = 0;
        int iconTint = 0;
        int innerImageBackground = 0;
        boolean isSelected = false;
        boolean isExpanded = false;
        long flagDependency = dirtyFlags & 3L;
        if (flagDependency != 0L) {
            // A null item keeps the name and topic null and both states false: the container is
            // hidden, the default colours apply and the icon is not reloaded.
            if (item != null) {
                name = item.getLangName();
                topic = item.getTopic();
                isExpanded = item.getExpanded();
                isSelected = item.getSelected();
            }

            if (flagDependency != 0L) {
                // These bits touch only the local copy, and every check after this masks with 3,
                // so they don't change the outcome.
                dirtyFlags |= isExpanded ? 0x20L | 0x80L : 0x10L | 0x40L;
                dirtyFlags |= isExpanded ? 0x200L : 0x100L;
            }

            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= isSelected ? 0x8L : 0x4L;
            }

            // These three colours switch on isExpanded: accent shades when it is true,
            // default shades when it is false.
            innerImageBackground = isExpanded ? getColorFromResource(this.innerImage, R.color.colorAccent20) : getColorFromResource(this.innerImage, R.color.colorPrimaryDark);
            iconTint = isExpanded ? getColorFromResource(this.icon, R.color.colorAccent) : getColorFromResource(this.icon, R.color.colorText);
            nameTextColor = isExpanded ? getColorFromResource(this.titleView, R.color.colorAccent) : getColorFromResource(this.titleView, R.color.colorText);
            // 0 is View.VISIBLE and 8 is View.GONE, so an unselected row hides the container and
            // it takes no space.
            containerVisibility = isSelected ? 0 : 8;
        }

        if ((dirtyFlags & 3L) != 0L) {
            this.container.setVisibility(containerVisibility);

            // Prefer the profile picture; fall back to the bundled icon resource.
            if (icon != null && topic != null) {
                // For example, a profile picture of "   " counts as blank under isBlank, so the
                // resource icon is used instead.
                if (topic.getProfilePic() != null && !StringsKt.isBlank(topic.getProfilePic())) {
                    ImageBindings.loadImageUrl(this.icon, topic.getProfilePic());
                } else if (topic.getResourceIcon() != null) {
                    ImageBindings.loadImageResource(this.icon, topic.getResourceIcon());
                }
            }

            this.innerImage.setBackground(new ColorDrawable(innerImageBackground));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, name);
            this.titleView.setTextColor(nameTextColor);
            // setImageTintList needs API 21, so older devices keep the icon untinted.
            if (getBuildSdkInt() >= 21) {
                this.icon.setImageTintList(ColorStateList.valueOf(iconTint));
            }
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
            // Assigning 2 replaces any pending flag 1; both pass the 3 mask, so the next pass
            // rebinds the same views.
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
  public void setTopic(TopicItem item) {
        this.topic = item;
        synchronized (this) {
            // Flag 1 marks the item dirty. executeBindings() rebinds on flag 1 or flag 2.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(5);
        this.requestRebind();
    }

}

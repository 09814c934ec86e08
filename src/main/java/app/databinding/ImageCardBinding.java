/*
 * Abstract data-binding base that holds an image view and the card around it, both passed in by a
 * concrete subclass and fixed after construction.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class ImageCardBinding extends ViewDataBinding {
  public final AppCompatImageView icon;

  public final MaterialCardView card;

  public ImageCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, MaterialCardView card) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.card = card;
  }
}

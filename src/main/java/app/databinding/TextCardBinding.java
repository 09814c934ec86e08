/*
 * Abstract card binding base holding an icon, a card view and a public text string, and declaring
 * setText for subclasses to update that string.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class TextCardBinding extends ViewDataBinding {
  public final AppCompatImageView icon;

  public final MaterialCardView card;

  public String text;

  public TextCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, MaterialCardView card) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.card = card;
  }

  public abstract void setText(String item);
}

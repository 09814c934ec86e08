/*
 * Abstract binding base for a row that shows an icon, a name and a container layout, plus a public
 * Info field that subclasses fill through setInfo. getViewmodel returns that field and
 * setViewmodel forwards to setInfo, so both routes reach the same setter.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melletix.hottidings.data.Info;
import com.google.android.material.textview.MaterialTextView;

public abstract class InfoBinding extends ViewDataBinding {
  public final AppCompatImageView icon;

  public final ConstraintLayout container;

  public final MaterialTextView nameView;

  public Info info;

  public InfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, AppCompatImageView icon, ConstraintLayout infoContainer,
      MaterialTextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    // The container field takes the infoContainer argument.
    this.container = infoContainer;
    this.nameView = nameView;
  }

  public abstract void setInfo(Info item);

  public Info getViewmodel() {
    return info;
  }

  public void setViewmodel(Info item) {
    setInfo(item);
  }
}

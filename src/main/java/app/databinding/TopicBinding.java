/*
 * Abstract binding base for a topic row that holds a container view, an icon, the root layout and
 * a title, plus a public TopicItem field. setTopic is left to subclasses. getViewmodel returns the
 * field and setViewmodel forwards to setTopic, so both routes reach the same setter.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.topic.model.TopicItem;

import com.google.android.material.textview.MaterialTextView;

public abstract class TopicBinding extends ViewDataBinding {
  public final View container;

  public final AppCompatImageView icon;

  public final ConstraintLayout rootLayout;

  public final MaterialTextView titleView;

  public TopicItem topic;

  public TopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View container, ConstraintLayout container1, AppCompatImageView icon,
      ConstraintLayout rootLayout, MaterialTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.icon = icon;
    this.rootLayout = rootLayout;
    this.titleView = titleView;
  }

  public abstract void setTopic(TopicItem item);

  public TopicItem getViewmodel() {
    return topic;
  }

  public void setViewmodel(TopicItem item) {
    setTopic(item);
  }
}

package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.topic.detail.TopicDetail;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Base binding for a card bound to a TopicDetail: its title and description views. Subclasses
 * supply setTopicDetail and the rebind that reads the topicDetail field.
 */
public abstract class CardItemBinding extends ViewDataBinding {
  public final MaterialTextView descriptionView;

  public final MaterialTextView titleView;

  public TopicDetail topicDetail;

  public CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView descriptionView, MaterialTextView titleView, MaterialCardView topicIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionView = descriptionView;
    this.titleView = titleView;
  }

  public abstract void setTopicDetail(TopicDetail topicDetail);
}

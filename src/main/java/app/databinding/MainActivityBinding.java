/*
 * Abstract data-binding base holding final references to a coordinator layout, an action button, a
 * title text view, a divider, a progress bar, a recycler view and a footer, all supplied by a
 * concrete subclass through the constructor. It also carries a public showLoading value and
 * declares setShowLoading for subclasses to implement. DEFAULT_STATE is a static constant set to 0
 * in a static block.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class MainActivityBinding extends ViewDataBinding {
  public static final int DEFAULT_STATE;

  public final CoordinatorLayout coordinator;

  public final MaterialButton actionButton;

  public final MaterialTextView titleView;

  public final View divider;

  public final ContentLoadingProgressBar progressBar;

  public final RecyclerView recyclerView;

  /**
   * Boxed Boolean, so readers must allow for null as well as true and false.
   */
  public Boolean showLoading;

  public final View footer;

  static {
    DEFAULT_STATE = 0;
  }

  public MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, ConstraintLayout container, CoordinatorLayout coordinator,
      MaterialButton infiniteButton, MaterialButton endlessButton, MaterialButton actionEndless,
      MaterialButton actionButton, MaterialButton endlessScrollable, MaterialTextView emptyText,
      MaterialTextView errorText, MaterialTextView titleView, MaterialTextView descriptionView,
      View divider, RecyclerView endlessView, MaterialTextView footerText,
      ContentLoadingProgressBar progressBar, RecyclerView recyclerView, RecyclerView infiniteView,
      View footer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.actionButton = actionButton;
    this.titleView = titleView;
    this.divider = divider;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.footer = footer;
  }

  /**
   * Abstract; each concrete binding decides how the loading value reaches its views.
   */
  public abstract void setShowLoading(Boolean showLoading);
}

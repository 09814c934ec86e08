/*
 * Holds the views of a load-state row: a progress bar, a retry button and an error message, found
 * by id inside a LinearLayout root. The only way in is bind, which takes a view that has already
 * been inflated.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.melletix.hottidings.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * View binding of a load-state row (layout item_network_state).
 */
public final class ItemNetworkStateBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ProgressBar progressBar;
    public final MaterialButton retryButton;
    public final MaterialTextView errorMsg;

    private ItemNetworkStateBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.progressBar = rootView.findViewById(R.id.progressBar);
        this.retryButton = rootView.findViewById(R.id.retryButton);
        this.errorMsg = rootView.findViewById(R.id.errorMsg);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemNetworkStateBinding bind(View rootView) {
        // The cast throws ClassCastException unless the row's root is a LinearLayout.
        return new ItemNetworkStateBinding((LinearLayout) rootView);
    }
}

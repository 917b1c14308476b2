/*
 * Binds a status panel whose root is a ConstraintLayout. It has an empty state (message text,
 * layout, icon), a failure state (message text, layout) and a retry button. Only bind is offered,
 * so callers pass a root they inflated. bind resolves the six children in a fixed order, treats
 * the root itself as the container, and throws naming the first child it cannot find, so each
 * field of a returned binding is set.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import park.princeton.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatusMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyMessageText;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final ImageView emptyStateIcon;

  /**
   * Refers to the root view, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView failureMessageText;

  @NonNull
  public final LinearLayout failureState;

  @NonNull
  public final Button retryButton;

  private StatusMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyMessageText, @NonNull LinearLayout emptyState,
      @NonNull ImageView emptyStateIcon, @NonNull ConstraintLayout container,
      @NonNull TextView failureMessageText, @NonNull LinearLayout failureState,
      @NonNull Button retryButton) {
    this.rootView = rootView;
    this.emptyMessageText = emptyMessageText;
    this.emptyState = emptyState;
    this.emptyStateIcon = emptyStateIcon;
    this.container = container;
    this.failureMessageText = failureMessageText;
    this.failureState = failureState;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyMessageText;
      TextView emptyMessageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageText == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.emptyStateIcon;
      ImageView emptyStateIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyStateIcon == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so this step cannot fail and leaves id at
      // emptyStateIcon's id until the next assignment.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.failureMessageText;
      TextView failureMessageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (failureMessageText == null) {
        // For example, with all three empty-state views found but no failureMessageText, id is
        // R.id.failureMessageText here, and failureState and retryButton are never looked up.
        break missingId;
      }

      id = R.id.failureState;
      LinearLayout failureState = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (failureState == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a ConstraintLayout.
      return new StatusMessageBinding((ConstraintLayout) rootView, emptyMessageText, emptyState,
          emptyStateIcon, container, failureMessageText, failureState, retryButton);
    }
    // getResourceName gives the full package:type/entry name for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

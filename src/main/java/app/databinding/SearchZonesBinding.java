/*
 * Binds a zone search bar whose root is a ConstraintLayout holding a cancel button and a text
 * input. Only bind is offered, so the caller supplies an already inflated root. bind looks up the
 * button, then the input, and throws naming the first one missing.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

import park.princeton.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchZonesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelSearchButton;

  @NonNull
  public final TextInputEditText searchZonesEditText;

  /**
   * The same object as the root, exposed under its own name.
   */
  @NonNull
  public final ConstraintLayout container;

  private SearchZonesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelSearchButton, @NonNull TextInputEditText searchZonesEditText,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.cancelSearchButton = cancelSearchButton;
    this.searchZonesEditText = searchZonesEditText;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchZonesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancelSearchButton;
      Button cancelSearchButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelSearchButton == null) {
        break missingId;
      }

      id = R.id.searchZonesEditText;
      TextInputEditText searchZonesEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchZonesEditText == null) {
        break missingId;
      }

      // No lookup here: the root itself stands as the container, so it can never be reported
      // missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Both casts of the root throw ClassCastException if it is not a ConstraintLayout.
      return new SearchZonesBinding((ConstraintLayout) rootView, cancelSearchButton,
          searchZonesEditText, container);
    }
    // Reached only by a break, when id holds either the button's or the input's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

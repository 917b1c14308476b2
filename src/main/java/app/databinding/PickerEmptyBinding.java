/*
 * Binds the empty-state card layout, a MaterialCardView with one required errorMessage text view.
 * inflate builds it from R.layout.view_picker_empty and calls bind. bind fails with a
 * NullPointerException naming errorMessage if that view is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import park.princeton.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PickerEmptyBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView errorMessage;

  /**
   * Only stores the two views.
   */
  private PickerEmptyBinding(@NonNull MaterialCardView rootView, @NonNull TextView errorMessage) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent for layout parameters but does not attach; attaching is left to the
    // check below.
    View root = inflater.inflate(R.layout.view_picker_empty, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerEmptyBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block; the lookup and its error are inline and use
    // R.id.errorMessage directly.
    TextView errorMessage = ViewBindings.findChildViewById(rootView, R.id.errorMessage);
    if (errorMessage == null) {
      String missingId = rootView.getResources().getResourceName(R.id.errorMessage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a MaterialCardView, or this cast throws ClassCastException.
    return new PickerEmptyBinding((MaterialCardView) rootView, errorMessage);
  }
}

/*
 * Binds a layout made of a single MaterialCardView, so the root and the cardView field refer to
 * the same object. There is no child lookup and hence no missing-view error: bind only checks the
 * root for null and casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import park.princeton.R;

import androidx.viewbinding.ViewBinding;

public final class LocationRequestBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  private LocationRequestBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView) {
    this.rootView = rootView;
    this.cardView = cardView;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_location_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationRequestBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds, which would otherwise store null in both fields
    // despite their non-null contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a MaterialCardView.
    MaterialCardView cardView = (MaterialCardView) rootView;

    return new LocationRequestBinding((MaterialCardView) rootView, cardView);
  }
}

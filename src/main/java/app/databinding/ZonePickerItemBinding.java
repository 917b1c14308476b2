/*
 * Binds one zone picker item, a MaterialCardView holding a zone number text. inflate creates it
 * without attaching through the inflater. bind looks up the single text view and throws with its
 * resource name if it is absent, so a returned binding always has both fields set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import park.princeton.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ZonePickerItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView zoneNumberTextView;

  private ZonePickerItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView zoneNumberTextView) {
    this.rootView = rootView;
    this.zoneNumberTextView = zoneNumberTextView;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZonePickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the card itself. When attachToParent is true, the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.view_zone_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZonePickerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.zoneNumberTextView;
      TextView zoneNumberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zoneNumberTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView.
      return new ZonePickerItemBinding((MaterialCardView) rootView, zoneNumberTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

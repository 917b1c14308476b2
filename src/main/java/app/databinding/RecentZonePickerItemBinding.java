/*
 * Binds a recent-zone list item: a MaterialCardView root holding one required TextView for the
 * zone number.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import park.princeton.R;

public final class RecentZonePickerItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Named zoneNumber but looked up as zoneNumberTextView, so searching for the field name will not
   * find its ID.
   */
  @NonNull
  public final TextView zoneNumber;

  private RecentZonePickerItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView zoneNumber) {
    this.rootView = rootView;
    this.zoneNumber = zoneNumber;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentZonePickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent because addView is called on it directly;
    // false leaves attaching to the caller.
    View root = inflater.inflate(R.layout.view_recent_zone_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentZonePickerItemBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the required view that was not found.
    int id;
    missingId: {
      // The only lookup; if it fails, the message names zoneNumberTextView, not zoneNumber.
      id = R.id.zoneNumberTextView;
      TextView zoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (zoneNumber == null) {
        break missingId;
      }

      // Cast only after the lookup succeeds, so a root that is not a card throws
      // ClassCastException here.
      return new RecentZonePickerItemBinding((MaterialCardView) rootView, zoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

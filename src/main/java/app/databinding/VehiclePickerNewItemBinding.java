/*
 * Binds the vehicle picker's new-item row: a Guideline and two text views, newTextView and
 * nicknameTextView, under a MaterialCardView root. inflate uses view_vehicle_picker_new_item and
 * then calls bind, which resolves the three IDs in order. Unlike VehicleItemBinding, there is no
 * plate view, and the root is not exposed a second time as card.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import park.princeton.R;

public final class VehiclePickerNewItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView newTextView;

  @NonNull
  public final TextView nicknameTextView;

  private VehiclePickerNewItemBinding(@NonNull MaterialCardView rootView,
      @NonNull Guideline guideline, @NonNull TextView newTextView,
      @NonNull TextView nicknameTextView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.newTextView = newTextView;
    this.nicknameTextView = nicknameTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VehiclePickerNewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_vehicle_picker_new_item, parent, false);
    // parent supplies layout parameters at inflation but receives the row only when attachToParent
    // is true. A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehiclePickerNewItemBinding bind(@NonNull View rootView) {
    int id;
    // If nicknameTextView alone is missing, guideline and newTextView are found first and the
    // message ends in id/nicknameTextView.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.newTextView;
      TextView newTextView = ViewBindings.findChildViewById(rootView, id);
      if (newTextView == null) {
        break missingId;
      }

      id = R.id.nicknameTextView;
      TextView nicknameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameTextView == null) {
        break missingId;
      }

      // The root cast runs last, so a root of another type throws ClassCastException here only
      // after all three children are found.
      return new VehiclePickerNewItemBinding((MaterialCardView) rootView, guideline, newTextView,
          nicknameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

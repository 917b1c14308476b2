/*
 * Binds one vehicle picker row: a Guideline plus nickname and plate text views inside a
 * MaterialCardView root, which the binding also exposes as card. inflate builds the row from
 * view_vehicle_picker_item and passes it to bind. bind checks the three child IDs in order and
 * throws with the name of the first missing one.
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

public final class VehicleItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView nicknameTextView;

  @NonNull
  public final TextView plateTextView;

  private VehicleItemBinding(@NonNull MaterialCardView rootView, @NonNull Guideline guideline,
      @NonNull MaterialCardView card, @NonNull TextView nicknameTextView,
      @NonNull TextView plateTextView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.card = card;
    this.nicknameTextView = nicknameTextView;
    this.plateTextView = plateTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_vehicle_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideline;
      // A Guideline is an invisible layout helper, yet it still must be present in the layout or
      // bind fails.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // This cast comes after the guideline lookup, so a layout missing guideline reports that ID
      // even when the root is not a MaterialCardView. When guideline exists, a root of another
      // type throws ClassCastException here, before nicknameTextView is searched.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.nicknameTextView;
      TextView nicknameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameTextView == null) {
        break missingId;
      }

      id = R.id.plateTextView;
      TextView plateTextView = ViewBindings.findChildViewById(rootView, id);
      if (plateTextView == null) {
        break missingId;
      }

      // rootView and card receive the same object, the root cast once above and again here.
      return new VehicleItemBinding((MaterialCardView) rootView, guideline, card, nicknameTextView,
          plateTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

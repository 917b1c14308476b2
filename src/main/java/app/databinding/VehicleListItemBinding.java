/*
 * Binds one vehicle list item, a ConstraintLayout root with an image inside a CardView and two
 * text views. The inflate method builds the tree from R.layout.view_vehicle_list_item and passes
 * it to bind. The bind method exposes the root a second time as the layout field, then finds the
 * four other children or throws, naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class VehicleListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root, not a separate child. bind fills it by casting rootView, so
   * layout and getRoot always refer to one view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView vehicleImage;

  @NonNull
  public final CardView vehicleImageContainer;

  @NonNull
  public final TextView vehicleName;

  @NonNull
  public final TextView vehiclePlateNumber;

  private VehicleListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView vehicleImage,
      @NonNull CardView vehicleImageContainer, @NonNull TextView vehicleName,
      @NonNull TextView vehiclePlateNumber) {
    this.rootView = rootView;
    this.layout = layout;
    this.vehicleImage = vehicleImage;
    this.vehicleImageContainer = vehicleImageContainer;
    this.vehicleName = vehicleName;
    this.vehiclePlateNumber = vehiclePlateNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so the item root comes back for bind. A non-null parent still
    // supplies layout params, and attaching below needs one.
    View root = inflater.inflate(R.layout.view_vehicle_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      // The root is cast before any id is assigned. A non-ConstraintLayout root therefore throws
      // ClassCastException here instead of reaching the missing-id message, and no lookup is made
      // for layout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // The first assignment to id comes before any possible break, so id is always set when the
      // error path reads it.
      id = R.id.vehicleImage;
      ImageView vehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImage == null) {
        break missingId;
      }

      // CardView comes from the androidx library, so a framework or Material card view under this
      // id only passes if it is that class or a subclass of it.
      id = R.id.vehicleImageContainer;
      CardView vehicleImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImageContainer == null) {
        break missingId;
      }

      id = R.id.vehicleName;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      id = R.id.vehiclePlateNumber;
      TextView vehiclePlateNumber = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePlateNumber == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once, already cast above, as the
      // public layout field.
      return new VehicleListItemBinding((ConstraintLayout) rootView, layout, vehicleImage,
          vehicleImageContainer, vehicleName, vehiclePlateNumber);
    }
    // Names the first missing child by its resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

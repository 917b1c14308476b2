/*
 * Maps one nearby zone row to typed fields. inflate builds the row and passes its root to bind,
 * which finds the four children by id in order. It returns a binding only when each one exists,
 * else throws naming the first id missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

/**
 * Binds view_nearby_zone_item: one row of the nearby zones list, with the zone's availability
 * icon, number, name and distance.
 */
public final class NearbyZoneItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView zoneDistance;

  @NonNull
  public final ImageView zoneIcon;

  @NonNull
  public final TextView zoneName;

  @NonNull
  public final TextView zoneNumber;

  private NearbyZoneItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView zoneDistance,
      @NonNull ImageView zoneIcon, @NonNull TextView zoneName, @NonNull TextView zoneNumber) {
    this.rootView = rootView;
    this.zoneDistance = zoneDistance;
    this.zoneIcon = zoneIcon;
    this.zoneName = zoneName;
    this.zoneNumber = zoneNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbyZoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching. attachToParent true adds the
    // root below and then needs a non-null parent, while false leaves attaching to the caller.
    View root = inflater.inflate(R.layout.view_nearby_zone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbyZoneItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves id naming the view that was not found.
      // zoneDistance is checked first, so it is the one named when several are missing.
      id = R.id.zoneDistance;
      TextView zoneDistance = ViewBindings.findChildViewById(rootView, id);
      if (zoneDistance == null) {
        break missingId;
      }

      id = R.id.zoneIcon;
      ImageView zoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (zoneIcon == null) {
        break missingId;
      }

      id = R.id.zoneName;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      id = R.id.zoneNumber;
      TextView zoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (zoneNumber == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws if the row's root is of another type.
      return new NearbyZoneItemBinding((RelativeLayout) rootView, zoneDistance, zoneIcon, zoneName,
          zoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

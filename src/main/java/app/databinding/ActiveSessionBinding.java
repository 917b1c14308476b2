/*
 * Binds the active session card: text views for zone, space or vehicle, and add time, a color
 * view, and two included sub-layouts bound through SaveCardBinding and TimerBinding. bind walks
 * the children in a fixed order and turns each include's root into its own binding as soon as it
 * is found. It stops at the first missing ID. The root MaterialCardView is stored twice, as
 * rootView and as card.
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

public final class ActiveSessionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final SaveCardBinding activeSaveInclude;

  @NonNull
  public final TextView addTime;

  @NonNull
  public final View colorView;

  @NonNull
  public final TimerBinding include;

  @NonNull
  public final TextView spaceVehicle;

  @NonNull
  public final TextView zone;

  private ActiveSessionBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull SaveCardBinding activeSaveInclude, @NonNull TextView addTime,
      @NonNull View colorView, @NonNull TimerBinding include, @NonNull TextView spaceVehicle,
      @NonNull TextView zone) {
    this.rootView = rootView;
    this.card = card;
    this.activeSaveInclude = activeSaveInclude;
    this.addTime = addTime;
    this.colorView = colorView;
    this.include = include;
    this.spaceVehicle = spaceVehicle;
    this.zone = zone;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_active_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveSessionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a MaterialCardView throws
      // ClassCastException even if every child exists.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.activeSaveInclude;
      View activeSaveInclude = ViewBindings.findChildViewById(rootView, id);
      if (activeSaveInclude == null) {
        break missingId;
      }
      // Only the include's root is checked by this method; whatever lies inside it is left to
      // SaveCardBinding.bind.
      SaveCardBinding binding_activeSaveInclude = SaveCardBinding.bind(activeSaveInclude);

      id = R.id.addTime;
      TextView addTime = ViewBindings.findChildViewById(rootView, id);
      if (addTime == null) {
        break missingId;
      }

      id = R.id.colorView;
      View colorView = ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // TimerBinding.bind is called only after colorView and every earlier ID have been found. If
      // addTime is missing, the timer include is never bound.
      TimerBinding binding_include = TimerBinding.bind(include);

      id = R.id.spaceVehicle;
      TextView spaceVehicle = ViewBindings.findChildViewById(rootView, id);
      if (spaceVehicle == null) {
        break missingId;
      }

      id = R.id.zone;
      TextView zone = ViewBindings.findChildViewById(rootView, id);
      if (zone == null) {
        break missingId;
      }

      return new ActiveSessionBinding((MaterialCardView) rootView, card, binding_activeSaveInclude,
          addTime, colorView, binding_include, spaceVehicle, zone);
    }
    // id holds the last ID assigned before the break. For example, if zone is the only missing
    // view, every earlier view was found and the message ends in id/zone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

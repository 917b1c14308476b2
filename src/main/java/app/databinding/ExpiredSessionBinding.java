/*
 * Turns the expired session card into typed references. inflate builds the tree and hands the root
 * to bind, which resolves the two included layouts through their own bindings and the two labels
 * by id. A binding is returned only when every lookup succeeds. Otherwise an exception names the
 * first id not found, in the order looked up here.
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

/**
 * Binds R.layout.view_expired_session, the card of a session that has ended: a save-card include
 * and a timer include, as on the active session card.
 */
public final class ExpiredSessionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final SaveCardBinding expiredSaveInclude;

  @NonNull
  public final TimerBinding include;

  @NonNull
  public final TextView spaceVehicle;

  @NonNull
  public final TextView zoneLabel;

  private ExpiredSessionBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull SaveCardBinding expiredSaveInclude, @NonNull TimerBinding include,
      @NonNull TextView spaceVehicle, @NonNull TextView zoneLabel) {
    this.rootView = rootView;
    this.card = card;
    this.expiredSaveInclude = expiredSaveInclude;
    this.include = include;
    this.spaceVehicle = spaceVehicle;
    this.zoneLabel = zoneLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpiredSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching, if asked for, is done next, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_expired_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpiredSessionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card is the root view itself, so it takes no lookup. A root that is not a
      // MaterialCardView fails here.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.expiredSaveInclude;
      View expiredSaveInclude = ViewBindings.findChildViewById(rootView, id);
      if (expiredSaveInclude == null) {
        break missingId;
      }
      // The found include root is handed to SaveCardBinding.bind, so the field exposes the
      // include's own views rather than a bare View.
      SaveCardBinding binding_expiredSaveInclude = SaveCardBinding.bind(expiredSaveInclude);

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      TimerBinding binding_include = TimerBinding.bind(include);

      id = R.id.spaceVehicle;
      TextView spaceVehicle = ViewBindings.findChildViewById(rootView, id);
      if (spaceVehicle == null) {
        break missingId;
      }

      id = R.id.zoneLabel;
      TextView zoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (zoneLabel == null) {
        break missingId;
      }

      return new ExpiredSessionBinding((MaterialCardView) rootView, card,
          binding_expiredSaveInclude, binding_include, spaceVehicle, zoneLabel);
    }
    // Reached only through a break. id still holds the view looked up last, for example
    // R.id.include when the timer include is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

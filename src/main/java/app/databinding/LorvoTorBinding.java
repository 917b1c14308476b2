/*
 * Binds the quick park card layout: duration, park again label, vehicle and zone text views, an
 * image view, a view stored as behindView, and an included layout bound through SaveCardBinding.
 * The root MaterialCardView is kept both as rootView and as card. inflate builds the card and
 * hands it to bind, which checks each child ID in order and throws on the first one not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import park.princeton.R;

public final class LorvoTorBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final View behindView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView parkAgainLabel;

  @NonNull
  public final SaveCardBinding saveInclude;

  @NonNull
  public final TextView vehicle;

  @NonNull
  public final TextView zone;

  private LorvoTorBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull View behindView, @NonNull TextView duration, @NonNull ImageView imageView,
      @NonNull TextView parkAgainLabel, @NonNull SaveCardBinding saveInclude,
      @NonNull TextView vehicle, @NonNull TextView zone) {
    this.rootView = rootView;
    this.card = card;
    this.behindView = behindView;
    this.duration = duration;
    this.imageView = imageView;
    this.parkAgainLabel = parkAgainLabel;
    this.saveInclude = saveInclude;
    this.vehicle = vehicle;
    this.zone = zone;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LorvoTorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_quick_park, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LorvoTorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-ID error.
      MaterialCardView card = (MaterialCardView) rootView;

      // The field behindView is filled from the view whose ID is behindText, so an error for this
      // field names behindText.
      id = R.id.behindText;
      View behindView = ViewBindings.findChildViewById(rootView, id);
      if (behindView == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.parkAgainLabel;
      TextView parkAgainLabel = ViewBindings.findChildViewById(rootView, id);
      if (parkAgainLabel == null) {
        break missingId;
      }

      id = R.id.saveInclude;
      View saveInclude = ViewBindings.findChildViewById(rootView, id);
      if (saveInclude == null) {
        break missingId;
      }
      // saveInclude is found as a plain View and replaced by its SaveCardBinding before the
      // lookups for vehicle and zone run.
      SaveCardBinding binding_saveInclude = SaveCardBinding.bind(saveInclude);

      id = R.id.vehicle;
      TextView vehicle = ViewBindings.findChildViewById(rootView, id);
      if (vehicle == null) {
        break missingId;
      }

      id = R.id.zone;
      TextView zone = ViewBindings.findChildViewById(rootView, id);
      if (zone == null) {
        break missingId;
      }

      // card and rootView are the same object, cast once above and again here.
      return new LorvoTorBinding((MaterialCardView) rootView, card, behindView, duration,
          imageView, parkAgainLabel, binding_saveInclude, vehicle, zone);
    }
    // For example, a card missing only parkAgainLabel stops right after imageView, and the message
    // ends in id/parkAgainLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

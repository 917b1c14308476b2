/*
 * Binds a zone search row whose root is a ConstraintLayout with an arrow image, a frame, a loading
 * spinner, a search icon and a text view. Only bind is offered, so callers pass a root they
 * inflated. bind finds the five children in a fixed order, uses the root itself as the container,
 * and throws naming the first child missing.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import park.princeton.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ZoneSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ProgressBar loadingCircle;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Same object as the root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView textZoneSearchString;

  private ZoneSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowRight,
      @NonNull FrameLayout frame, @NonNull ProgressBar loadingCircle,
      @NonNull ImageView searchIcon, @NonNull ConstraintLayout container,
      @NonNull TextView textZoneSearchString) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.frame = frame;
    this.loadingCircle = loadingCircle;
    this.searchIcon = searchIcon;
    this.container = container;
    this.textZoneSearchString = textZoneSearchString;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneSearchBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error after the block names the view whose lookup
    // failed.
    int id;
    missingId: {
      id = R.id.arrowRight;
      ImageView arrowRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.loadingCircle;
      ProgressBar loadingCircle = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingCircle == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // Taken straight from the root, so it cannot fail; the next step overwrites id before any
      // lookup can break.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.textZoneSearchString;
      TextView textZoneSearchString = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textZoneSearchString == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ZoneSearchBinding((ConstraintLayout) rootView, arrowRight, frame, loadingCircle,
          searchIcon, container, textZoneSearchString);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with the four views before it found but no textZoneSearchString, id is
    // R.id.textZoneSearchString and the message gives its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

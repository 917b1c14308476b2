/*
 * Binds a row with a ConstraintLayout root to its two required children, a label and a redeem
 * button. bind looks up label first and redeemButton second. It throws a NullPointerException with
 * the resource name of the first one absent.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.parking.core.ui.widgets.AlphaButton;

import park.princeton.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * There is no inflate method, so callers bind a tree they inflated themselves.
 */
public final class RedeemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final AlphaButton redeemButton;

  /**
   * Assigns the root and both children with no validation.
   */
  private RedeemRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
      @NonNull AlphaButton redeemButton) {
    this.rootView = rootView;
    this.label = label;
    this.redeemButton = redeemButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedeemRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // If label is found but redeemButton is not, id is R.id.redeemButton when the block exits.
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.redeemButton;
      AlphaButton redeemButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and this cast runs only after both lookups succeed.
      return new RedeemRowBinding((ConstraintLayout) rootView, label, redeemButton);
    }
    // Names the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

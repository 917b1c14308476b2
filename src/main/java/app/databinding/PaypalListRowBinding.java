/*
 * Binds the view_paypal_list_row layout, a RelativeLayout with four required children, to typed
 * fields. inflate builds it, adds it to parent only if asked, and delegates to bind. bind looks up
 * cardImage, checkMarkImage, paypalTitle and updateButton in that order and throws a
 * NullPointerException naming the first one missing. cardImage, checkMarkImage and updateButton
 * use the same id names as the payment row binding, and each is resolved within its own root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.parking.core.ui.widgets.AlphaButton;

import park.princeton.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only through bind, which supplies every field.
 */
public final class PaypalListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final ImageView checkMarkImage;

  @NonNull
  public final TextView paypalTitle;

  @NonNull
  public final AlphaButton updateButton;

  /**
   * Stores the root and four children as given; no checks happen here.
   */
  private PaypalListRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cardImage,
      @NonNull ImageView checkMarkImage, @NonNull TextView paypalTitle,
      @NonNull AlphaButton updateButton) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.checkMarkImage = checkMarkImage;
    this.paypalTitle = paypalTitle;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaypalListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false during inflation, so the optional addView below is the only place the row
    // joins parent.
    View root = inflater.inflate(R.layout.view_paypal_list_row, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaypalListRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Because id is refreshed before each lookup, a missing paypalTitle leaves id at
      // R.id.paypalTitle when the block exits.
      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.checkMarkImage;
      ImageView checkMarkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkMarkImage == null) {
        break missingId;
      }

      id = R.id.paypalTitle;
      TextView paypalTitle = ViewBindings.findChildViewById(rootView, id);
      if (paypalTitle == null) {
        break missingId;
      }

      id = R.id.updateButton;
      AlphaButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // Reached only after all four lookups returned views; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new PaypalListRowBinding((RelativeLayout) rootView, cardImage, checkMarkImage,
          paypalTitle, updateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

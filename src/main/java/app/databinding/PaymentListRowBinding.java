/*
 * Binds one payment-method row, a RelativeLayout holding five required children, to typed fields.
 * inflate builds the row from R.layout.view_payment_list_row, adds it to a parent only if asked,
 * and passes it to bind. bind resolves the children by id in a fixed order and throws a
 * NullPointerException naming the first one that is absent. Only the inflate form that takes an
 * explicit parent is offered.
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

import io.parking.core.ui.widgets.AlphaButton;

import park.princeton.R;

/**
 * Holds only final view references, each taken from the row tree it was bound from.
 */
public final class PaymentListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final ImageView checkMarkImage;

  @NonNull
  public final TextView expired;

  @NonNull
  public final AlphaButton updateButton;

  /**
   * Assigns fields only; bind ensures that none of them is null.
   */
  private PaymentListRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cardImage,
      @NonNull TextView cardName, @NonNull ImageView checkMarkImage, @NonNull TextView expired,
      @NonNull AlphaButton updateButton) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.cardName = cardName;
    this.checkMarkImage = checkMarkImage;
    this.expired = expired;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row the parent's LayoutParams, while
    // the choice to attach stays with the caller.
    View root = inflater.inflate(R.layout.view_payment_list_row, parent, false);
    if (attachToParent) {
      // The row is added only on request, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, and that cast runs only after all five children are found.
   */
  @NonNull
  public static PaymentListRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // id is updated before each lookup; if cardImage and cardName exist but checkMarkImage does
      // not, the break leaves id at R.id.checkMarkImage.
      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardName;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.checkMarkImage;
      ImageView checkMarkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkMarkImage == null) {
        break missingId;
      }

      id = R.id.expired;
      TextView expired = ViewBindings.findChildViewById(rootView, id);
      if (expired == null) {
        break missingId;
      }

      id = R.id.updateButton;
      AlphaButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      return new PaymentListRowBinding((RelativeLayout) rootView, cardImage, cardName,
          checkMarkImage, expired, updateButton);
    }
    // Converts the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

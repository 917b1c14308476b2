/*
 * Binds a payment method row: amount and payment type labels, a card info container and a caret
 * icon. bind requires four children in field order and reuses the root as rootLayout. There is no
 * inflate method, so the caller inflates the layout and passes the row root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class PaymentMethodItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView amount;

  @NonNull
  public final LinearLayout cardInfoContainer;

  @NonNull
  public final ImageView caret;

  @NonNull
  public final TextView paymentTypeLabel;

  /**
   * Same object as root.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private PaymentMethodItemBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull LinearLayout cardInfoContainer, @NonNull ImageView caret,
      @NonNull TextView paymentTypeLabel, @NonNull LinearLayout rootLayout) {
    this.root = rootView;
    this.amount = amount;
    this.cardInfoContainer = cardInfoContainer;
    this.caret = caret;
    this.paymentTypeLabel = paymentTypeLabel;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PaymentMethodItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of the checks decides the message: if amount and caret are both missing, amount
      // is reported.
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.cardInfoContainer;
      LinearLayout cardInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoContainer == null) {
        break missingId;
      }

      id = R.id.caret;
      ImageView caret = ViewBindings.findChildViewById(rootView, id);
      if (caret == null) {
        break missingId;
      }

      id = R.id.paymentTypeLabel;
      TextView paymentTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeLabel == null) {
        break missingId;
      }

      // Not a lookup, so it needs no null check, and no break can follow it. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new PaymentMethodItemBinding((LinearLayout) rootView, amount, cardInfoContainer,
          caret, paymentTypeLabel, rootLayout);
    }
    // Example: if amount and cardInfoContainer are found and caret is absent, the block is left
    // with id equal to R.id.caret, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

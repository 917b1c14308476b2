/*
 * Gives typed access to the reload-payment screen's views. Only bind creates an instance. It looks
 * up each child by id and, for the two included sub-layouts, hands the found view to that
 * sub-layout's own bind, so those fields hold nested bindings instead of raw views. A missing
 * required child at this level stops binding with a NullPointerException naming that child's id.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import io.parking.core.ui.widgets.LoadingButton;
import io.parking.core.ui.widgets.payment.PaymentSelector;

import park.princeton.R;

public final class ReloadPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view; its views, including its root through getRoot, are
   * reached through it.
   */
  @NonNull
  public final WalletCardBinding banner;

  @NonNull
  public final LinearLayout cardHeader;

  @NonNull
  public final PaymentSelector paymentSelector;

  @NonNull
  public final ReloadAmountBinding reloadAmount;

  @NonNull
  public final LoadingButton saveButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  private ReloadPaymentBinding(@NonNull LinearLayout rootView, @NonNull WalletCardBinding banner,
      @NonNull LinearLayout cardHeader, @NonNull PaymentSelector paymentSelector,
      @NonNull ReloadAmountBinding reloadAmount, @NonNull LoadingButton saveButton,
      @NonNull TextView title, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.cardHeader = cardHeader;
    this.paymentSelector = paymentSelector;
    this.reloadAmount = reloadAmount;
    this.saveButton = saveButton;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReloadPaymentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, leaves the block with its id.
    int id;
    missingId: {
      id = R.id.banner;
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      // The nested bind runs right after the include is found and before the next lookup. Anything
      // it throws therefore stops binding before any later child of this layout is checked.
      WalletCardBinding binding_banner = WalletCardBinding.bind(banner);

      id = R.id.cardHeader;
      LinearLayout cardHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardHeader == null) {
        break missingId;
      }

      id = R.id.paymentSelector;
      PaymentSelector paymentSelector = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelector == null) {
        break missingId;
      }

      id = R.id.reloadAmount;
      View reloadAmount = ViewBindings.findChildViewById(rootView, id);
      if (reloadAmount == null) {
        break missingId;
      }
      // Same pattern as banner: this method only checks that the include's root exists, and any
      // checks on its inner views are left to ReloadAmountBinding.bind.
      ReloadAmountBinding binding_reloadAmount = ReloadAmountBinding.bind(reloadAmount);

      id = R.id.saveButton;
      LoadingButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ReloadPaymentBinding((LinearLayout) rootView, binding_banner, cardHeader,
          paymentSelector, binding_reloadAmount, saveButton, title, toolbar);
    }
    // Covers only ids searched at this level; for example, a missing saveButton leaves id at
    // R.id.saveButton, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

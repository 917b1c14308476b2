/*
 * Binds an already inflated layout whose root is a RelativeLayout. It joins two nested bindings,
 * one for the app bar and one for reloadAmount, with a ViewPager carousel, a dots indicator, a
 * payment selector, a confirm button and an info text. bind walks the ids in field order and wraps
 * the app bar and reloadAmount views through their own bind methods as it reaches them. It takes
 * container from the root, and throws a NullPointerException naming the first id it fails to find.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import io.parking.core.ui.widgets.LoadingButton;
import io.parking.core.ui.widgets.payment.PaymentSelector;

import park.princeton.R;

public final class WalletReloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding built from the view found under R.id.appBar, not that view itself.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final ViewPager carousel;

  @NonNull
  public final LoadingButton confirmButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final WormDotsIndicator dots;

  @NonNull
  public final PaymentSelector paymentSelector;

  @NonNull
  public final PaymentMethodItemBinding reloadAmount;

  @NonNull
  public final TextView walletInfoText;

  private WalletReloadBinding(@NonNull RelativeLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull ViewPager carousel, @NonNull LoadingButton confirmButton,
      @NonNull RelativeLayout container, @NonNull WormDotsIndicator dots,
      @NonNull PaymentSelector paymentSelector, @NonNull PaymentMethodItemBinding reloadAmount,
      @NonNull TextView walletInfoText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.carousel = carousel;
    this.confirmButton = confirmButton;
    this.container = container;
    this.dots = dots;
    this.paymentSelector = paymentSelector;
    this.reloadAmount = reloadAmount;
    this.walletInfoText = walletInfoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletReloadBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found. Any exception it throws therefore comes
      // before the carousel and the later ids are checked.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.carousel;
      ViewPager carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      LoadingButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The root is cast here, partway through. A root that is not a RelativeLayout therefore
      // throws ClassCastException only after appBar, carousel and confirmButton were found.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.dots;
      WormDotsIndicator dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.paymentSelector;
      PaymentSelector paymentSelector = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelector == null) {
        break missingId;
      }

      id = R.id.reloadAmount;
      // Looked up as a plain View because it is only handed to PaymentMethodItemBinding.bind, and
      // the field stores the binding that call returns.
      View reloadAmount = ViewBindings.findChildViewById(rootView, id);
      if (reloadAmount == null) {
        break missingId;
      }
      PaymentMethodItemBinding binding_reloadAmount = PaymentMethodItemBinding.bind(reloadAmount);

      id = R.id.walletInfoText;
      TextView walletInfoText = ViewBindings.findChildViewById(rootView, id);
      if (walletInfoText == null) {
        break missingId;
      }

      // container and rootView are the same RelativeLayout, and the constructor stores it in both
      // fields.
      return new WalletReloadBinding((RelativeLayout) rootView, binding_appBar, carousel,
          confirmButton, container, dots, paymentSelector, binding_reloadAmount, walletInfoText);
    }
    // For example, if carousel is missing, the message names the carousel id even though the app
    // bar was already bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

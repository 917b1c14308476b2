/*
 * Inflates or binds the onboarding payment layout and keeps its fee view, payment selector, submit
 * button and toolbar as public fields. Both inflate overloads go through bind(), which looks up
 * each child by id. bind() either returns a binding whose fields are all non-null or throws naming
 * the first missing id, so callers never receive a half-filled binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import io.parking.core.ui.widgets.LoadingButton;
import io.parking.core.ui.widgets.fees.FeeView;
import io.parking.core.ui.widgets.payment.PaymentSelector;

import park.princeton.R;

/**
 * Holds R.layout.view_payment_details, the onboarding wallet payment screen: its toolbar, the
 * payment selector, the fees and the submit button.
 */
public final class ViewPaymentDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FeeView feeView;

  @NonNull
  public final PaymentSelector paymentSelector;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final MaterialToolbar toolbar;

  private ViewPaymentDetailsBinding(@NonNull RelativeLayout rootView, @NonNull FeeView feeView,
      @NonNull PaymentSelector paymentSelector, @NonNull LoadingButton submitButton,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.feeView = feeView;
    this.paymentSelector = paymentSelector;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and the
    // caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and attached by hand afterwards. LayoutInflater returns
    // the parent, not the layout's root, when asked to attach, and bind() needs the RelativeLayout
    // root.
    View root = inflater.inflate(R.layout.view_payment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPaymentDetailsBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    // The lookups run as feeView, paymentSelector, submitButton, then toolbar. If two are missing,
    // the exception names only the earlier one in this order.
    missingId: {
      id = R.id.feeView;
      FeeView feeView = ViewBindings.findChildViewById(rootView, id);
      if (feeView == null) {
        break missingId;
      }

      id = R.id.paymentSelector;
      PaymentSelector paymentSelector = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelector == null) {
        break missingId;
      }

      id = R.id.submitButton;
      LoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be this layout's RelativeLayout. A root of any other type passed to bind()
      // throws ClassCastException.
      return new ViewPaymentDetailsBinding((RelativeLayout) rootView, feeView, paymentSelector,
          submitButton, toolbar);
    }
    // getResourceName gives the id in package:type/name form, so the message points at the exact
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated parking details screen made of a LoadingButton, a NestedScrollView, a
 * MaterialToolbar, and three included layouts bound through RulesBinding, HomeHistoryBinding and
 * TransactionDetailsBinding. bind is the only way to get an instance. It resolves six IDs in
 * order, turns each include root into its nested binding as it goes, and builds the binding under
 * a RelativeLayout root only when every ID is found.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import io.parking.core.ui.widgets.LoadingButton;

import park.princeton.R;

public final class ParkingDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingButton parkHereAgainButton;

  @NonNull
  public final RulesBinding rules;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final HomeHistoryBinding viewDetailsHeader;

  @NonNull
  public final TransactionDetailsBinding viewTransactionDetails;

  private ParkingDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingButton parkHereAgainButton, @NonNull RulesBinding rules,
      @NonNull NestedScrollView scrollView, @NonNull MaterialToolbar toolbar,
      @NonNull HomeHistoryBinding viewDetailsHeader,
      @NonNull TransactionDetailsBinding viewTransactionDetails) {
    this.rootView = rootView;
    this.parkHereAgainButton = parkHereAgainButton;
    this.rules = rules;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.viewDetailsHeader = viewDetailsHeader;
    this.viewTransactionDetails = viewTransactionDetails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each include is bound right after its own root is found. If a later lookup fails, the nested
    // bindings already created for earlier includes are dropped along with the exception.
    missingId: {
      id = R.id.parkHereAgainButton;
      LoadingButton parkHereAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (parkHereAgainButton == null) {
        break missingId;
      }

      id = R.id.rules;
      View rules = ViewBindings.findChildViewById(rootView, id);
      if (rules == null) {
        break missingId;
      }
      RulesBinding binding_rules = RulesBinding.bind(rules);

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewDetailsHeader;
      View viewDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailsHeader == null) {
        break missingId;
      }
      // The view with ID viewDetailsHeader is wrapped as a HomeHistoryBinding, so the field's
      // type, not its name, tells which layout it holds.
      HomeHistoryBinding binding_viewDetailsHeader = HomeHistoryBinding.bind(viewDetailsHeader);

      id = R.id.viewTransactionDetails;
      View viewTransactionDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewTransactionDetails == null) {
        break missingId;
      }
      TransactionDetailsBinding binding_viewTransactionDetails = TransactionDetailsBinding.bind(viewTransactionDetails);

      // The root cast to RelativeLayout runs only after all six lookups succeed.
      return new ParkingDetailsBinding((RelativeLayout) rootView, parkHereAgainButton, binding_rules, scrollView, toolbar, binding_viewDetailsHeader, binding_viewTransactionDetails);
    }
    // id still names the lookup that failed. For example, it is toolbar when the button, rules
    // include and scroll view were all present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

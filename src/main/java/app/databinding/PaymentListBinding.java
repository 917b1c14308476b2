/*
 * Wraps an already inflated payment list view. bind finds the list, the status views and the app
 * bar include by id. It returns a binding only when all three are found, else throws naming the
 * first missing id. Only bind is offered, so the view must already exist when it is called.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.EmptyViewRecyclerView;
import io.parking.core.ui.widgets.StatusViews;

import park.princeton.R;

/**
 * Binding for view_payment_list: the payment methods list, its status views and the included app
 * bar.
 */
public final class PaymentListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EmptyViewRecyclerView recycler;

  @NonNull
  public final StatusViews statusViews;

  @NonNull
  public final AppBarBinding viewAppBar;

  private PaymentListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EmptyViewRecyclerView recycler, @NonNull StatusViews statusViews,
      @NonNull AppBarBinding viewAppBar) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.statusViews = statusViews;
    this.viewAppBar = viewAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler;
      // The lookup takes its type from the variable, so a view with this id but of another class
      // fails with a ClassCastException rather than the missing-view error.
      EmptyViewRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.statusViews;
      StatusViews statusViews = ViewBindings.findChildViewById(rootView, id);
      if (statusViews == null) {
        break missingId;
      }

      id = R.id.viewAppBar;
      View viewAppBar = ViewBindings.findChildViewById(rootView, id);
      if (viewAppBar == null) {
        break missingId;
      }
      // The include root is handed to AppBarBinding.bind, so viewAppBar exposes the app bar's own
      // views.
      AppBarBinding binding_viewAppBar = AppBarBinding.bind(viewAppBar);

      return new PaymentListBinding((CoordinatorLayout) rootView, recycler, statusViews,
          binding_viewAppBar);
    }
    // id still holds the lookup that failed, for example R.id.statusViews if the recycler was
    // found but the status views were not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

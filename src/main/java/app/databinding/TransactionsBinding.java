/*
 * Binds the transactions screen: an included app bar, a status view and an EmptyViewRecyclerView
 * under a CoordinatorLayout. The app bar child is wrapped by AppBarBinding.bind before the other
 * lookups, so a problem inside it stops binding early.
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

public final class TransactionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final AppBarBinding appBarLay;

  @NonNull
  public final StatusViews status;

  @NonNull
  public final EmptyViewRecyclerView transactionRecyclerView;

  private TransactionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding appBarLay, @NonNull StatusViews status,
      @NonNull EmptyViewRecyclerView transactionRecyclerView) {
    this.root = rootView;
    this.appBarLay = appBarLay;
    this.status = status;
    this.transactionRecyclerView = transactionRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static TransactionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLay;
      // Kept as a plain View because AppBarBinding.bind casts it to AppBarLayout itself.
      View appBarLay = ViewBindings.findChildViewById(rootView, id);
      if (appBarLay == null) {
        break missingId;
      }
      // Runs before status is looked up. If the app bar lacks an inner view, AppBarBinding.bind
      // throws naming that inner ID, and status and transactionRecyclerView are never checked.
      AppBarBinding binding_appBarLay = AppBarBinding.bind(appBarLay);

      id = R.id.status;
      StatusViews status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.transactionRecyclerView;
      EmptyViewRecyclerView transactionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (transactionRecyclerView == null) {
        break missingId;
      }

      return new TransactionsBinding((CoordinatorLayout) rootView, binding_appBarLay, status,
          transactionRecyclerView);
    }
    // Only appBarLay, status or transactionRecyclerView can be named here; inner app bar IDs are
    // reported by AppBarBinding.bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an already inflated history screen, since this class has no inflate method. It gives typed
 * access to a StatusViews, an EmptyViewRecyclerView list and an included app bar. bind checks the
 * three IDs in order, binds the app bar include through AppBarBinding, and casts the root to
 * CoordinatorLayout.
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

public final class HistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final StatusViews companions;

  @NonNull
  public final EmptyViewRecyclerView historyList;

  @NonNull
  public final AppBarBinding viewAppBar;

  private HistoryBinding(@NonNull CoordinatorLayout rootView, @NonNull StatusViews companions,
      @NonNull EmptyViewRecyclerView historyList, @NonNull AppBarBinding viewAppBar) {
    this.rootView = rootView;
    this.companions = companions;
    this.historyList = historyList;
    this.viewAppBar = viewAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order companions, historyList, viewAppBar. The exception reports
    // whichever of these is absent first, and later ones are not searched.
    missingId: {
      id = R.id.companions;
      StatusViews companions = ViewBindings.findChildViewById(rootView, id);
      if (companions == null) {
        break missingId;
      }

      id = R.id.historyList;
      EmptyViewRecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.viewAppBar;
      View viewAppBar = ViewBindings.findChildViewById(rootView, id);
      if (viewAppBar == null) {
        break missingId;
      }
      // viewAppBar is the root of an included layout, so it is wrapped in its own binding rather
      // than stored as a plain View.
      AppBarBinding binding_viewAppBar = AppBarBinding.bind(viewAppBar);

      return new HistoryBinding((CoordinatorLayout) rootView, companions, historyList,
          binding_viewAppBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

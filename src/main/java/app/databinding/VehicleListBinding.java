/*
 * Binds an already-inflated vehicle-list layout whose root is a CoordinatorLayout to three
 * required children. The included app bar is held as a nested AppBarBinding, and the other two are
 * typed views. There is no inflate method, so callers inflate the layout first and pass the result
 * to bind, which builds the instance or throws, naming the first missing id.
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

public final class VehicleListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Binding of an included layout, built by AppBarBinding.bind from the view under
   * R.id.appBarVehicleList.
   */
  @NonNull
  public final AppBarBinding appBarVehicleList;

  /**
   * Typed as the project's StatusViews; a view of another class under R.id.companions fails the
   * cast on assignment in bind.
   */
  @NonNull
  public final StatusViews companions;

  @NonNull
  public final EmptyViewRecyclerView vehicleList;

  private VehicleListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding appBarVehicleList, @NonNull StatusViews companions,
      @NonNull EmptyViewRecyclerView vehicleList) {
    this.rootView = rootView;
    this.appBarVehicleList = appBarVehicleList;
    this.companions = companions;
    this.vehicleList = vehicleList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // A failed lookup breaks here with id still set to its id. For example, if companions is
    // missing, id is R.id.companions and vehicleList is never checked.
    missingId: {
      id = R.id.appBarVehicleList;
      View appBarVehicleList = ViewBindings.findChildViewById(rootView, id);
      if (appBarVehicleList == null) {
        break missingId;
      }
      // The nested binding is built right after the include is found, before companions is looked
      // up. Anything AppBarBinding.bind throws escapes with its own message.
      AppBarBinding binding_appBarVehicleList = AppBarBinding.bind(appBarVehicleList);

      id = R.id.companions;
      StatusViews companions = ViewBindings.findChildViewById(rootView, id);
      if (companions == null) {
        break missingId;
      }

      id = R.id.vehicleList;
      EmptyViewRecyclerView vehicleList = ViewBindings.findChildViewById(rootView, id);
      if (vehicleList == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root cast throws ClassCastException for
      // a non-CoordinatorLayout root.
      return new VehicleListBinding((CoordinatorLayout) rootView, binding_appBarVehicleList,
          companions, vehicleList);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

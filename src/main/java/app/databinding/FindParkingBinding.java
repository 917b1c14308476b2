/*
 * Maps the find-parking layout to typed fields. inflate builds the tree and passes the root to
 * bind, which finds the app bar include and three containers by id. It returns a binding only when
 * all four are present and otherwise throws with the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

/**
 * Binds view_find_parking: the app bar (an included layout, exposed as its own binding), the
 * container the map view is added to, and the containers the nearby zones and detail sheets are
 * placed in.
 */
public final class FindParkingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ToolbarTitleBinding appBarLayout;

  @NonNull
  public final FrameLayout bottomSheetContainer;

  @NonNull
  public final FrameLayout findParkingNearbyZonesFrameContainer;

  @NonNull
  public final FrameLayout mapContainer;

  private FindParkingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ToolbarTitleBinding appBarLayout, @NonNull FrameLayout bottomSheetContainer,
      @NonNull FrameLayout findParkingNearbyZonesFrameContainer, @NonNull FrameLayout mapContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomSheetContainer = bottomSheetContainer;
    this.findParkingNearbyZonesFrameContainer = findParkingNearbyZonesFrameContainer;
    this.mapContainer = mapContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindParkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the layout params, but the root is not attached here. With attachToParent true
    // it is added next, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_find_parking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindParkingBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: every failed lookup breaks out of it, leaving id on the missing view for
    // the message after the block.
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // The include root is wrapped in ToolbarTitleBinding, so appBarLayout exposes the include's
      // views rather than a bare View.
      ToolbarTitleBinding binding_appBarLayout = ToolbarTitleBinding.bind(appBarLayout);

      id = R.id.bottomSheetContainer;
      FrameLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.findParkingNearbyZonesFrameContainer;
      FrameLayout findParkingNearbyZonesFrameContainer = ViewBindings.findChildViewById(rootView, id);
      if (findParkingNearbyZonesFrameContainer == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root is cast to CoordinatorLayout, which
      // throws if the layout's root has another type.
      return new FindParkingBinding((CoordinatorLayout) rootView, binding_appBarLayout,
          bottomSheetContainer, findParkingNearbyZonesFrameContainer, mapContainer);
    }
    // Example: with no mapContainer in the layout, id still holds R.id.mapContainer here, so the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

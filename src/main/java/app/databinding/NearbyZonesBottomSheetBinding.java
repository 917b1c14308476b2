/*
 * Binds the nearby-zones bottom sheet: a CoordinatorLayout root with a spacer, a location button,
 * a search button and two RelativeLayouts for the sheet's container and content. inflate() creates
 * the hierarchy from view_nearby_zones_bottom_sheet and passes its root to bind(). bind() resolves
 * the five children in declaration order and fails on the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class NearbyZonesBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Space emptySpace;

  @NonNull
  public final FloatingActionButton myLocationFab;

  @NonNull
  public final RelativeLayout nearbyZonesBottomSheetContainer;

  @NonNull
  public final RelativeLayout nearbyZonesBottomSheetContent;

  @NonNull
  public final MaterialButton searchHereButton;

  private NearbyZonesBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Space emptySpace, @NonNull FloatingActionButton myLocationFab,
      @NonNull RelativeLayout nearbyZonesBottomSheetContainer,
      @NonNull RelativeLayout nearbyZonesBottomSheetContent,
      @NonNull MaterialButton searchHereButton) {
    this.rootView = rootView;
    this.emptySpace = emptySpace;
    this.myLocationFab = myLocationFab;
    this.nearbyZonesBottomSheetContainer = nearbyZonesBottomSheetContainer;
    this.nearbyZonesBottomSheetContent = nearbyZonesBottomSheetContent;
    this.searchHereButton = searchHereButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbyZonesBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses the parent for layout params. The manual
    // addView that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_nearby_zones_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbyZonesBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // A null result at any step jumps past the return to the throw, with id set to the lookup that
    // failed.
    missingId: {
      id = R.id.emptySpace;
      Space emptySpace = ViewBindings.findChildViewById(rootView, id);
      if (emptySpace == null) {
        break missingId;
      }

      // The field is named myLocationFab but is looked up under R.id.myLocationFAB, so a missing
      // button is reported under that id's name, not the field's.
      id = R.id.myLocationFAB;
      FloatingActionButton myLocationFab = ViewBindings.findChildViewById(rootView, id);
      if (myLocationFab == null) {
        break missingId;
      }

      id = R.id.nearbyZonesBottomSheetContainer;
      RelativeLayout nearbyZonesBottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (nearbyZonesBottomSheetContainer == null) {
        break missingId;
      }

      // Container and content are two separate RelativeLayouts with distinct ids, and both must be
      // present.
      id = R.id.nearbyZonesBottomSheetContent;
      RelativeLayout nearbyZonesBottomSheetContent = ViewBindings.findChildViewById(rootView, id);
      if (nearbyZonesBottomSheetContent == null) {
        break missingId;
      }

      id = R.id.searchHereButton;
      MaterialButton searchHereButton = ViewBindings.findChildViewById(rootView, id);
      if (searchHereButton == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. A root that is not a
      // CoordinatorLayout still fails here with ClassCastException.
      return new NearbyZonesBottomSheetBinding((CoordinatorLayout) rootView, emptySpace,
          myLocationFab, nearbyZonesBottomSheetContainer, nearbyZonesBottomSheetContent,
          searchHereButton);
    }
    // The message carries the resource name of the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

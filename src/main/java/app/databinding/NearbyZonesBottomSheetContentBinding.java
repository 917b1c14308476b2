/*
 * Binds the content of the nearby-zones sheet, a ConstraintLayout root that mixes plain views with
 * three nested bindings for included layouts: a status message, zone suggestions and a search bar.
 * inflate() builds the hierarchy from view_nearby_zones_bottom_sheet_content and hands its root to
 * bind(). bind() walks the ids in declaration order. It wraps each included root in its own
 * binding class as soon as it is found and aborts at the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class NearbyZonesBottomSheetContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatusMessageBinding failureEmptyState;

  @NonNull
  public final ImageView nearbyZonesBottomSheetHandle;

  @NonNull
  public final TextView nearbyZonesLabel;

  @NonNull
  public final ProgressBar nearbyZonesLoadingCircle;

  @NonNull
  public final RecyclerView recyclerNearbyZones;

  @NonNull
  public final ZoneSearchBinding searchZoneSuggestions;

  @NonNull
  public final SearchZonesBinding searchZonesBar;

  @NonNull
  public final FrameLayout spaceFiller;

  private NearbyZonesBottomSheetContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatusMessageBinding failureEmptyState,
      @NonNull ImageView nearbyZonesBottomSheetHandle, @NonNull TextView nearbyZonesLabel,
      @NonNull ProgressBar nearbyZonesLoadingCircle, @NonNull RecyclerView recyclerNearbyZones,
      @NonNull ZoneSearchBinding searchZoneSuggestions, @NonNull SearchZonesBinding searchZonesBar,
      @NonNull FrameLayout spaceFiller) {
    this.rootView = rootView;
    this.failureEmptyState = failureEmptyState;
    this.nearbyZonesBottomSheetHandle = nearbyZonesBottomSheetHandle;
    this.nearbyZonesLabel = nearbyZonesLabel;
    this.nearbyZonesLoadingCircle = nearbyZonesLoadingCircle;
    this.recyclerNearbyZones = recyclerNearbyZones;
    this.searchZoneSuggestions = searchZoneSuggestions;
    this.searchZonesBar = searchZonesBar;
    this.spaceFiller = spaceFiller;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbyZonesBottomSheetContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below, so attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_nearby_zones_bottom_sheet_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbyZonesBottomSheetContentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks out of this block with id naming it, and the single
    // throw after the block reports that id. A successful pass returns from inside.
    missingId: {
      id = R.id.failureEmptyState;
      View failureEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (failureEmptyState == null) {
        break missingId;
      }
      // The failure and empty-state area is an included layout. Its root is found here and
      // immediately passed to StatusMessageBinding.bind, so the field holds a
      // StatusMessageBinding, not a View, and its inner children are resolved before the handle is
      // searched for.
      StatusMessageBinding binding_failureEmptyState = StatusMessageBinding.bind(failureEmptyState);

      id = R.id.nearbyZonesBottomSheetHandle;
      ImageView nearbyZonesBottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (nearbyZonesBottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.nearbyZonesLabel;
      TextView nearbyZonesLabel = ViewBindings.findChildViewById(rootView, id);
      if (nearbyZonesLabel == null) {
        break missingId;
      }

      id = R.id.nearbyZonesLoadingCircle;
      ProgressBar nearbyZonesLoadingCircle = ViewBindings.findChildViewById(rootView, id);
      if (nearbyZonesLoadingCircle == null) {
        break missingId;
      }

      id = R.id.recyclerNearbyZones;
      RecyclerView recyclerNearbyZones = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNearbyZones == null) {
        break missingId;
      }

      id = R.id.searchZoneSuggestions;
      View searchZoneSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (searchZoneSuggestions == null) {
        break missingId;
      }
      // Same pattern for the suggestions list. Note the id is searchZoneSuggestions but the nested
      // binding class is ZoneSearchBinding.
      ZoneSearchBinding binding_searchZoneSuggestions = ZoneSearchBinding.bind(searchZoneSuggestions);

      id = R.id.searchZonesBar;
      View searchZonesBar = ViewBindings.findChildViewById(rootView, id);
      if (searchZonesBar == null) {
        break missingId;
      }
      // The search bar is the third included layout and becomes a SearchZonesBinding. Its inner
      // binding is built before spaceFiller, the last lookup, is checked.
      SearchZonesBinding binding_searchZonesBar = SearchZonesBinding.bind(searchZonesBar);

      id = R.id.spaceFiller;
      FrameLayout spaceFiller = ViewBindings.findChildViewById(rootView, id);
      if (spaceFiller == null) {
        break missingId;
      }

      // All eight children exist at this point. A root that is not a ConstraintLayout throws
      // ClassCastException here rather than being reported as a missing view.
      return new NearbyZonesBottomSheetContentBinding((ConstraintLayout) rootView,
          binding_failureEmptyState, nearbyZonesBottomSheetHandle, nearbyZonesLabel,
          nearbyZonesLoadingCircle, recyclerNearbyZones, binding_searchZoneSuggestions,
          binding_searchZonesBar, spaceFiller);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

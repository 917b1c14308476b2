/*
 * Binds the zone detail bottom sheet, a CoordinatorLayout holding a legend with a header and pin
 * list. It also holds zone details such as name, number, status, free spaces and distance, along
 * with close, directions and park controls and their progress bars. inflate creates the layout and
 * passes its root to bind, which looks up all twenty-three children in one fixed order. The first
 * child it cannot find ends the lookup and raises an error naming it. Otherwise the private
 * constructor receives every view, so each public field of a returned binding is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import io.parking.core.ui.widgets.AlphaButton;
import io.parking.core.ui.widgets.EmptyViewRecyclerView;

import park.princeton.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ZoneDetailBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout legend;

  @NonNull
  public final TextView legendHeader;

  @NonNull
  public final EmptyViewRecyclerView legendPinsRecycler;

  @NonNull
  public final TextView zoneDetailBottomSheetAboutInfo;

  @NonNull
  public final TextView zoneDetailBottomSheetAboutLabel;

  /**
   * Typed as a plain View, so whatever view class carries this id is accepted without a cast.
   */
  @NonNull
  public final View zoneDetailBottomSheetBottomSpace;

  @NonNull
  public final ImageView zoneDetailBottomSheetCircleIcon;

  @NonNull
  public final ImageView zoneDetailBottomSheetCloseButton;

  @NonNull
  public final ConstraintLayout zoneDetailBottomSheetDetailsContainer;

  @NonNull
  public final AlphaButton zoneDetailBottomSheetDirectionsButton;

  @NonNull
  public final ProgressBar zoneDetailBottomSheetDirectionsProgressBar;

  @NonNull
  public final ImageView zoneDetailBottomSheetHandle;

  @NonNull
  public final MaterialButton zoneDetailBottomSheetParkButton;

  @NonNull
  public final ProgressBar zoneDetailBottomSheetParkProgressBar;

  @NonNull
  public final TextView zoneDetailBottomSheetZoneDistance;

  @NonNull
  public final TextView zoneDetailBottomSheetZoneFreeSpaces;

  @NonNull
  public final TextView zoneDetailBottomSheetZoneName;

  @NonNull
  public final TextView zoneDetailBottomSheetZoneNumber;

  @NonNull
  public final TextView zoneDetailBottomSheetZoneStatus;

  @NonNull
  public final TextView zoneDetailBottomSheetZoneStatusLabel;

  @NonNull
  public final NestedScrollView zoneDetailInfoScroller;

  @NonNull
  public final ConstraintLayout zoneDetailPeekContent;

  @NonNull
  public final ConstraintLayout zoneDetailsBottomSheetContent;

  /**
   * Private, so only bind calls it, after checking every argument for null. Many parameters share
   * a type, such as the nine TextViews, so the argument order in bind must match this list
   * exactly. Two swapped TextViews would still compile but bind each field to the other's view.
   */
  private ZoneDetailBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout legend, @NonNull TextView legendHeader,
      @NonNull EmptyViewRecyclerView legendPinsRecycler, @NonNull TextView zoneDetailBottomSheetAboutInfo,
      @NonNull TextView zoneDetailBottomSheetAboutLabel, @NonNull View zoneDetailBottomSheetBottomSpace,
      @NonNull ImageView zoneDetailBottomSheetCircleIcon,
      @NonNull ImageView zoneDetailBottomSheetCloseButton,
      @NonNull ConstraintLayout zoneDetailBottomSheetDetailsContainer,
      @NonNull AlphaButton zoneDetailBottomSheetDirectionsButton,
      @NonNull ProgressBar zoneDetailBottomSheetDirectionsProgressBar,
      @NonNull ImageView zoneDetailBottomSheetHandle,
      @NonNull MaterialButton zoneDetailBottomSheetParkButton,
      @NonNull ProgressBar zoneDetailBottomSheetParkProgressBar,
      @NonNull TextView zoneDetailBottomSheetZoneDistance,
      @NonNull TextView zoneDetailBottomSheetZoneFreeSpaces,
      @NonNull TextView zoneDetailBottomSheetZoneName,
      @NonNull TextView zoneDetailBottomSheetZoneNumber,
      @NonNull TextView zoneDetailBottomSheetZoneStatus,
      @NonNull TextView zoneDetailBottomSheetZoneStatusLabel,
      @NonNull NestedScrollView zoneDetailInfoScroller, @NonNull ConstraintLayout zoneDetailPeekContent,
      @NonNull ConstraintLayout zoneDetailsBottomSheetContent) {
    this.rootView = rootView;
    this.legend = legend;
    this.legendHeader = legendHeader;
    this.legendPinsRecycler = legendPinsRecycler;
    this.zoneDetailBottomSheetAboutInfo = zoneDetailBottomSheetAboutInfo;
    this.zoneDetailBottomSheetAboutLabel = zoneDetailBottomSheetAboutLabel;
    this.zoneDetailBottomSheetBottomSpace = zoneDetailBottomSheetBottomSpace;
    this.zoneDetailBottomSheetCircleIcon = zoneDetailBottomSheetCircleIcon;
    this.zoneDetailBottomSheetCloseButton = zoneDetailBottomSheetCloseButton;
    this.zoneDetailBottomSheetDetailsContainer = zoneDetailBottomSheetDetailsContainer;
    this.zoneDetailBottomSheetDirectionsButton = zoneDetailBottomSheetDirectionsButton;
    this.zoneDetailBottomSheetDirectionsProgressBar = zoneDetailBottomSheetDirectionsProgressBar;
    this.zoneDetailBottomSheetHandle = zoneDetailBottomSheetHandle;
    this.zoneDetailBottomSheetParkButton = zoneDetailBottomSheetParkButton;
    this.zoneDetailBottomSheetParkProgressBar = zoneDetailBottomSheetParkProgressBar;
    this.zoneDetailBottomSheetZoneDistance = zoneDetailBottomSheetZoneDistance;
    this.zoneDetailBottomSheetZoneFreeSpaces = zoneDetailBottomSheetZoneFreeSpaces;
    this.zoneDetailBottomSheetZoneName = zoneDetailBottomSheetZoneName;
    this.zoneDetailBottomSheetZoneNumber = zoneDetailBottomSheetZoneNumber;
    this.zoneDetailBottomSheetZoneStatus = zoneDetailBottomSheetZoneStatus;
    this.zoneDetailBottomSheetZoneStatusLabel = zoneDetailBottomSheetZoneStatusLabel;
    this.zoneDetailInfoScroller = zoneDetailInfoScroller;
    this.zoneDetailPeekContent = zoneDetailPeekContent;
    this.zoneDetailsBottomSheetContent = zoneDetailsBottomSheetContent;
  }

  /**
   * Returns the CoordinatorLayout passed to the constructor, the same object bind received.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes the inflater return the sheet's CoordinatorLayout root rather than
    // the parent, which bind requires for its cast. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_zone_detail_bottom_sheet, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneDetailBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup first writes its id here; after a break it is the id reported in the error.
    int id;
    missingId: {
      id = R.id.legend;
      // Lookups run in this order, so when several views are missing only the first in this list
      // is reported.
      RelativeLayout legend = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (legend == null) {
        break missingId;
      }

      id = R.id.legendHeader;
      TextView legendHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (legendHeader == null) {
        break missingId;
      }

      id = R.id.legendPinsRecycler;
      // The cast requires the found view to be an EmptyViewRecyclerView. Another class with this
      // id throws ClassCastException rather than taking the missing-view path.
      EmptyViewRecyclerView legendPinsRecycler = (EmptyViewRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (legendPinsRecycler == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetAboutInfo;
      // The about info is looked up before the about label, so when both are missing the error
      // names the info view.
      TextView zoneDetailBottomSheetAboutInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetAboutInfo == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetAboutLabel;
      TextView zoneDetailBottomSheetAboutLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetAboutLabel == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetBottomSpace;
      // No cast is needed since the field is a plain View, so only absence can fail this step.
      View zoneDetailBottomSheetBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetBottomSpace == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetCircleIcon;
      ImageView zoneDetailBottomSheetCircleIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetCircleIcon == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetCloseButton;
      ImageView zoneDetailBottomSheetCloseButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetCloseButton == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetDetailsContainer;
      ConstraintLayout zoneDetailBottomSheetDetailsContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetDetailsContainer == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetDirectionsButton;
      // Must be an AlphaButton; the cast throws ClassCastException for any other view class.
      AlphaButton zoneDetailBottomSheetDirectionsButton = (AlphaButton) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetDirectionsButton == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetDirectionsProgressBar;
      // The directions and park progress bars are looked up separately from their buttons, so a
      // layout missing only a progress bar fails here with that bar's name.
      ProgressBar zoneDetailBottomSheetDirectionsProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetDirectionsProgressBar == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetHandle;
      ImageView zoneDetailBottomSheetHandle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetParkButton;
      // Must be a MaterialButton, unlike the directions button, which must be an AlphaButton.
      MaterialButton zoneDetailBottomSheetParkButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetParkButton == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetParkProgressBar;
      ProgressBar zoneDetailBottomSheetParkProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetParkProgressBar == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetZoneDistance;
      TextView zoneDetailBottomSheetZoneDistance = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetZoneDistance == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetZoneFreeSpaces;
      TextView zoneDetailBottomSheetZoneFreeSpaces = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetZoneFreeSpaces == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetZoneName;
      // Example: if every view up to zoneDetailBottomSheetZoneFreeSpaces is found but
      // zoneDetailBottomSheetZoneName is not, the block exits here with id set to that name's id.
      // The three remaining zone text views, the scroller and both content layouts are skipped.
      TextView zoneDetailBottomSheetZoneName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetZoneName == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetZoneNumber;
      TextView zoneDetailBottomSheetZoneNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetZoneNumber == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetZoneStatus;
      TextView zoneDetailBottomSheetZoneStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetZoneStatus == null) {
        break missingId;
      }

      id = R.id.zoneDetailBottomSheetZoneStatusLabel;
      TextView zoneDetailBottomSheetZoneStatusLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailBottomSheetZoneStatusLabel == null) {
        break missingId;
      }

      id = R.id.zoneDetailInfoScroller;
      // Must be a NestedScrollView; a plain ScrollView with this id would throw
      // ClassCastException.
      NestedScrollView zoneDetailInfoScroller = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailInfoScroller == null) {
        break missingId;
      }

      id = R.id.zoneDetailPeekContent;
      // The peek and full content layouts are ConstraintLayouts, like the details container, and
      // all three must be found for a binding.
      ConstraintLayout zoneDetailPeekContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailPeekContent == null) {
        break missingId;
      }

      id = R.id.zoneDetailsBottomSheetContent;
      // Last lookup: passing it means all twenty-three children were found, and the root cast
      // below is the only step left that can fail.
      ConstraintLayout zoneDetailsBottomSheetContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (zoneDetailsBottomSheetContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout, even after every child
      // was found.
      return new ZoneDetailBottomSheetBinding((CoordinatorLayout) rootView, legend, legendHeader,
          legendPinsRecycler, zoneDetailBottomSheetAboutInfo, zoneDetailBottomSheetAboutLabel,
          zoneDetailBottomSheetBottomSpace, zoneDetailBottomSheetCircleIcon,
          zoneDetailBottomSheetCloseButton, zoneDetailBottomSheetDetailsContainer,
          zoneDetailBottomSheetDirectionsButton, zoneDetailBottomSheetDirectionsProgressBar,
          zoneDetailBottomSheetHandle, zoneDetailBottomSheetParkButton,
          zoneDetailBottomSheetParkProgressBar, zoneDetailBottomSheetZoneDistance,
          zoneDetailBottomSheetZoneFreeSpaces, zoneDetailBottomSheetZoneName,
          zoneDetailBottomSheetZoneNumber, zoneDetailBottomSheetZoneStatus,
          zoneDetailBottomSheetZoneStatusLabel, zoneDetailInfoScroller, zoneDetailPeekContent,
          zoneDetailsBottomSheetContent);
    }
    // getResourceName returns the full package:type/entry name for id, so the message identifies
    // exactly which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the POI detail bottom-sheet layout, whose root is a CoordinatorLayout, to seventeen
 * required children. These include a legend with a pin list, a header with icon, handle and close
 * button, two action buttons each paired with a progress bar, several text fields, and three
 * ConstraintLayout containers. The inflate method builds the tree from
 * R.layout.view_poi_detail_bottom_sheet and hands it to bind. The bind method looks up the ids one
 * by one in field order, then either calls the private constructor with all results or throws a
 * NullPointerException that names the first missing id. Nothing here sets text or visibility; the
 * class only holds references.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.AlphaButton;
import io.parking.core.ui.widgets.EmptyViewRecyclerView;

import park.princeton.R;

public final class PoiDetailBottomSheetBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot; bind casts the incoming view to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout legend;

  @NonNull
  public final TextView legendHeader;

  /**
   * Typed as the project's EmptyViewRecyclerView. Because bind casts the lookup result to this
   * type on assignment, a view of any other class under R.id.legendPinsRecycler fails with
   * ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final EmptyViewRecyclerView legendPinsRecycler;

  @NonNull
  public final ImageView poiDetailBottomSheetCircleIcon;

  @NonNull
  public final ImageView poiDetailBottomSheetCloseButton;

  @NonNull
  public final ConstraintLayout poiDetailBottomSheetDetailsContainer;

  /**
   * The directions button and the directions progress bar below are two separate required
   * children, and nothing in this class links their states. The visit button and visit progress
   * bar follow the same pattern.
   */
  @NonNull
  public final AlphaButton poiDetailBottomSheetDirectionsButton;

  @NonNull
  public final ProgressBar poiDetailBottomSheetDirectionsProgressBar;

  @NonNull
  public final ImageView poiDetailBottomSheetHandle;

  @NonNull
  public final TextView poiDetailBottomSheetPOIAddress;

  @NonNull
  public final TextView poiDetailBottomSheetSpaceCount;

  @NonNull
  public final TextView poiDetailBottomSheetTitle;

  @NonNull
  public final AlphaButton poiDetailBottomSheetVisitButton;

  @NonNull
  public final ProgressBar poiDetailBottomSheetVisitProgressBar;

  @NonNull
  public final TextView poiDetailBottomSheetZoneSpaceCountLabel;

  /**
   * poiDetailPeekContent and poiDetailsBottomSheetContent below differ in spelling by one "s"
   * after poiDetail and are bound to two different ids. Check which one is meant before changing
   * either.
   */
  @NonNull
  public final ConstraintLayout poiDetailPeekContent;

  @NonNull
  public final ConstraintLayout poiDetailsBottomSheetContent;

  /**
   * Private, so instances come only from bind, after all seventeen lookups have returned non-null
   * views.
   */
  private PoiDetailBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout legend, @NonNull TextView legendHeader,
      @NonNull EmptyViewRecyclerView legendPinsRecycler,
      @NonNull ImageView poiDetailBottomSheetCircleIcon,
      @NonNull ImageView poiDetailBottomSheetCloseButton,
      @NonNull ConstraintLayout poiDetailBottomSheetDetailsContainer,
      @NonNull AlphaButton poiDetailBottomSheetDirectionsButton,
      @NonNull ProgressBar poiDetailBottomSheetDirectionsProgressBar,
      @NonNull ImageView poiDetailBottomSheetHandle,
      @NonNull TextView poiDetailBottomSheetPOIAddress,
      @NonNull TextView poiDetailBottomSheetSpaceCount, @NonNull TextView poiDetailBottomSheetTitle,
      @NonNull AlphaButton poiDetailBottomSheetVisitButton,
      @NonNull ProgressBar poiDetailBottomSheetVisitProgressBar,
      @NonNull TextView poiDetailBottomSheetZoneSpaceCountLabel,
      @NonNull ConstraintLayout poiDetailPeekContent,
      @NonNull ConstraintLayout poiDetailsBottomSheetContent) {
    this.rootView = rootView;
    this.legend = legend;
    this.legendHeader = legendHeader;
    this.legendPinsRecycler = legendPinsRecycler;
    this.poiDetailBottomSheetCircleIcon = poiDetailBottomSheetCircleIcon;
    this.poiDetailBottomSheetCloseButton = poiDetailBottomSheetCloseButton;
    this.poiDetailBottomSheetDetailsContainer = poiDetailBottomSheetDetailsContainer;
    this.poiDetailBottomSheetDirectionsButton = poiDetailBottomSheetDirectionsButton;
    this.poiDetailBottomSheetDirectionsProgressBar = poiDetailBottomSheetDirectionsProgressBar;
    this.poiDetailBottomSheetHandle = poiDetailBottomSheetHandle;
    this.poiDetailBottomSheetPOIAddress = poiDetailBottomSheetPOIAddress;
    this.poiDetailBottomSheetSpaceCount = poiDetailBottomSheetSpaceCount;
    this.poiDetailBottomSheetTitle = poiDetailBottomSheetTitle;
    this.poiDetailBottomSheetVisitButton = poiDetailBottomSheetVisitButton;
    this.poiDetailBottomSheetVisitProgressBar = poiDetailBottomSheetVisitProgressBar;
    this.poiDetailBottomSheetZoneSpaceCountLabel = poiDetailBottomSheetZoneSpaceCountLabel;
    this.poiDetailPeekContent = poiDetailPeekContent;
    this.poiDetailsBottomSheetContent = poiDetailsBottomSheetContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a new sheet tree and binds it. When attachToParent is true, parent must be non-null,
   * because the attach step calls addView on it.
   */
  @NonNull
  public static PoiDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so the inflater returns the sheet root itself, which bind needs. A
    // non-null parent still lends its layout params.
    View root = inflater.inflate(R.layout.view_poi_detail_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children can be nested anywhere below rootView, since findChildViewById searches the tree
   * under it. Only the order of checks decides which error is reported.
   */
  @NonNull
  public static PoiDetailBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // A failed lookup breaks to the error path with id still set to the id being checked. For
    // example, if both poiDetailBottomSheetHandle (ninth check) and poiDetailPeekContent
    // (sixteenth) are missing, only the handle is reported, because the block exits at the first
    // failure.
    missingId: {
      id = R.id.legend;
      RelativeLayout legend = ViewBindings.findChildViewById(rootView, id);
      if (legend == null) {
        break missingId;
      }

      id = R.id.legendHeader;
      TextView legendHeader = ViewBindings.findChildViewById(rootView, id);
      if (legendHeader == null) {
        break missingId;
      }

      id = R.id.legendPinsRecycler;
      EmptyViewRecyclerView legendPinsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (legendPinsRecycler == null) {
        break missingId;
      }

      id = R.id.poiDetailBottomSheetCircleIcon;
      ImageView poiDetailBottomSheetCircleIcon = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailBottomSheetCircleIcon == null) {
        break missingId;
      }

      id = R.id.poiDetailBottomSheetCloseButton;
      ImageView poiDetailBottomSheetCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailBottomSheetCloseButton == null) {
        break missingId;
      }

      id = R.id.poiDetailBottomSheetDetailsContainer;
      ConstraintLayout poiDetailBottomSheetDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailBottomSheetDetailsContainer == null) {
        break missingId;
      }

      id = R.id.poiDetailBottomSheetDirectionsButton;
      AlphaButton poiDetailBottomSheetDirectionsButton = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailBottomSheetDirectionsButton == null) {
        break missingId;
      }

      id = R.id.poiDetailBottomSheetDirectionsProgressBar;
      ProgressBar poiDetailBottomSheetDirectionsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailBottomSheetDirectionsProgressBar == null) {
        break missingId;
      }

      id = R.id.poiDetailBottomSheetHandle;
      ImageView poiDetailBottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailBottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.poiDetailBottomSheetPOIAddress;
      TextView poiDetailBottomSheetPOIAddress = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailBottomSheetPOIAddress == null) {
        break missingId;
      }

      id = R.id.poiDetailBottomSheetSpaceCount;
      TextView poiDetailBottomSheetSpaceCount = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailBottomSheetSpaceCount == null) {
        break missingId;
      }

      id = R.id.poiDetailBottomSheetTitle;
      TextView poiDetailBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailBottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.poiDetailBottomSheetVisitButton;
      AlphaButton poiDetailBottomSheetVisitButton = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailBottomSheetVisitButton == null) {
        break missingId;
      }

      id = R.id.poiDetailBottomSheetVisitProgressBar;
      ProgressBar poiDetailBottomSheetVisitProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailBottomSheetVisitProgressBar == null) {
        break missingId;
      }

      id = R.id.poiDetailBottomSheetZoneSpaceCountLabel;
      TextView poiDetailBottomSheetZoneSpaceCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailBottomSheetZoneSpaceCountLabel == null) {
        break missingId;
      }

      id = R.id.poiDetailPeekContent;
      ConstraintLayout poiDetailPeekContent = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailPeekContent == null) {
        break missingId;
      }

      id = R.id.poiDetailsBottomSheetContent;
      ConstraintLayout poiDetailsBottomSheetContent = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailsBottomSheetContent == null) {
        break missingId;
      }

      // Reached only after all seventeen checks have passed. The root cast throws
      // ClassCastException if the layout root is not a CoordinatorLayout.
      return new PoiDetailBottomSheetBinding((CoordinatorLayout) rootView, legend, legendHeader,
          legendPinsRecycler, poiDetailBottomSheetCircleIcon, poiDetailBottomSheetCloseButton,
          poiDetailBottomSheetDetailsContainer, poiDetailBottomSheetDirectionsButton,
          poiDetailBottomSheetDirectionsProgressBar, poiDetailBottomSheetHandle,
          poiDetailBottomSheetPOIAddress, poiDetailBottomSheetSpaceCount, poiDetailBottomSheetTitle,
          poiDetailBottomSheetVisitButton, poiDetailBottomSheetVisitProgressBar,
          poiDetailBottomSheetZoneSpaceCountLabel, poiDetailPeekContent,
          poiDetailsBottomSheetContent);
    }
    // Resolves the failing numeric id to its resource name, so the exception text identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

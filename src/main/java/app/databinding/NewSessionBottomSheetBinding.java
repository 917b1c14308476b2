/*
 * Binds the new-session bottom sheet container: a RelativeLayout root holding a CoordinatorLayout
 * sheet area. That area includes an empty state with a title, message and history button, a
 * loading button for starting a session, a carousel and the sheet's handle, divider, icon and
 * text. inflate() builds it from view_new_session_bottom_sheet_container and hands its root to
 * bind(). bind() resolves all fifteen children in declaration order and constructs the binding
 * only when none is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.parking.core.ui.widgets.AlphaButton;
import io.parking.core.ui.widgets.LoadingButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class NewSessionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomSheetHandle;

  @NonNull
  public final CoordinatorLayout bottomSheetLayout;

  @NonNull
  public final ConstraintLayout emptyState;

  @NonNull
  public final TextView emptyStateMessage;

  @NonNull
  public final TextView emptyStateTitle;

  @NonNull
  public final AlphaButton emptyStateViewHistory;

  @NonNull
  public final LoadingButton newSession;

  @NonNull
  public final LinearLayout newSessionContainerLL;

  @NonNull
  public final RecyclerView lorvoTorCarousels;

  @NonNull
  public final LinearLayout lorvoTorView;

  @NonNull
  public final LinearLayout sheet;

  @NonNull
  public final LinearLayout sheetBtn;

  @NonNull
  public final View sheetDivider;

  @NonNull
  public final ImageView sheetHistory;

  @NonNull
  public final TextView sheetText;

  private NewSessionBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomSheetHandle, @NonNull CoordinatorLayout bottomSheetLayout,
      @NonNull ConstraintLayout emptyState, @NonNull TextView emptyStateMessage,
      @NonNull TextView emptyStateTitle, @NonNull AlphaButton emptyStateViewHistory,
      @NonNull LoadingButton newSession, @NonNull LinearLayout newSessionContainerLL,
      @NonNull RecyclerView lorvoTorCarousels, @NonNull LinearLayout lorvoTorView,
      @NonNull LinearLayout sheet, @NonNull LinearLayout sheetBtn, @NonNull View sheetDivider,
      @NonNull ImageView sheetHistory, @NonNull TextView sheetText) {
    this.rootView = rootView;
    this.bottomSheetHandle = bottomSheetHandle;
    this.bottomSheetLayout = bottomSheetLayout;
    this.emptyState = emptyState;
    this.emptyStateMessage = emptyStateMessage;
    this.emptyStateTitle = emptyStateTitle;
    this.emptyStateViewHistory = emptyStateViewHistory;
    this.newSession = newSession;
    this.newSessionContainerLL = newSessionContainerLL;
    this.lorvoTorCarousels = lorvoTorCarousels;
    this.lorvoTorView = lorvoTorView;
    this.sheet = sheet;
    this.sheetBtn = sheetBtn;
    this.sheetDivider = sheetDivider;
    this.sheetHistory = sheetHistory;
    this.sheetText = sheetText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewSessionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute the root's layout params. The addView below attaches it
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_new_session_bottom_sheet_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewSessionBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // With fifteen lookups, this labelled block gives all of them one error path. Each break
    // leaves id at the failing lookup, so the message always names the first absent view in this
    // order.
    missingId: {
      // bottomSheetHandle and sheetDivider are typed only as View, so any view class carrying
      // these ids is accepted.
      id = R.id.bottomSheetHandle;
      View bottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.bottomSheetLayout;
      CoordinatorLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.emptyState;
      ConstraintLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      // For example, if emptyStateMessage and sheetText were both missing, the block is left here
      // and the exception names only emptyStateMessage. sheetText is never searched for.
      id = R.id.emptyStateMessage;
      TextView emptyStateMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMessage == null) {
        break missingId;
      }

      id = R.id.emptyStateTitle;
      TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      id = R.id.emptyStateViewHistory;
      // AlphaButton and LoadingButton come from io.parking.core.ui.widgets. Because
      // findChildViewById is generic, a view with this id but of another class fails with
      // ClassCastException on assignment rather than being reported as missing.
      AlphaButton emptyStateViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateViewHistory == null) {
        break missingId;
      }

      id = R.id.newSession;
      LoadingButton newSession = ViewBindings.findChildViewById(rootView, id);
      if (newSession == null) {
        break missingId;
      }

      id = R.id.newSessionContainerLL;
      LinearLayout newSessionContainerLL = ViewBindings.findChildViewById(rootView, id);
      if (newSessionContainerLL == null) {
        break missingId;
      }

      // lorvoTorCarousels is a RecyclerView and lorvoTorView a LinearLayout. Both are required
      // like every other child here.
      id = R.id.lorvoTorCarousels;
      RecyclerView lorvoTorCarousels = ViewBindings.findChildViewById(rootView, id);
      if (lorvoTorCarousels == null) {
        break missingId;
      }

      id = R.id.lorvoTorView;
      LinearLayout lorvoTorView = ViewBindings.findChildViewById(rootView, id);
      if (lorvoTorView == null) {
        break missingId;
      }

      // The ids sheet, sheetBtn, sheetDivider, sheetHistory and sheetText are separate lookups.
      // Each must exist somewhere below the root, not necessarily inside sheet.
      id = R.id.sheet;
      LinearLayout sheet = ViewBindings.findChildViewById(rootView, id);
      if (sheet == null) {
        break missingId;
      }

      id = R.id.sheetBtn;
      LinearLayout sheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (sheetBtn == null) {
        break missingId;
      }

      id = R.id.sheetDivider;
      View sheetDivider = ViewBindings.findChildViewById(rootView, id);
      if (sheetDivider == null) {
        break missingId;
      }

      id = R.id.sheetHistory;
      ImageView sheetHistory = ViewBindings.findChildViewById(rootView, id);
      if (sheetHistory == null) {
        break missingId;
      }

      id = R.id.sheetText;
      TextView sheetText = ViewBindings.findChildViewById(rootView, id);
      if (sheetText == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The root is cast without a check, so a
      // root that is not a RelativeLayout throws ClassCastException here.
      return new NewSessionBottomSheetBinding((RelativeLayout) rootView, bottomSheetHandle,
          bottomSheetLayout, emptyState, emptyStateMessage, emptyStateTitle, emptyStateViewHistory,
          newSession, newSessionContainerLL, lorvoTorCarousels, lorvoTorView, sheet, sheetBtn,
          sheetDivider, sheetHistory, sheetText);
    }
    // The resource name of the failing id is appended to a fixed prefix, giving a message that
    // points to the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

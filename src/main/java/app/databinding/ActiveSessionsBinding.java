/*
 * Wraps the views of the active-sessions layout in typed, non-null fields so callers can use them
 * without repeated lookups. inflate builds the layout and hands it to bind, which finds each
 * required child by ID and wraps the toolbar subtree in its own AppBarBinding. bind builds the
 * object only when every view is present; a missing view makes it throw instead of returning a
 * partial binding. getRoot returns the CoordinatorLayout the lookups started from.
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

import io.parking.core.ui.scenes.pager.CarouselViewInScroll;

import park.princeton.R;

public final class ActiveSessionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout activeSessionFragmentContainer;

  @NonNull
  public final AppBarBinding appToolBar;

  @NonNull
  public final CarouselViewInScroll carousels;

  @NonNull
  public final FrameLayout newSessionFrameContainer;

  private ActiveSessionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout activeSessionFragmentContainer, @NonNull AppBarBinding appToolBar,
      @NonNull CarouselViewInScroll carousels, @NonNull FrameLayout newSessionFrameContainer) {
    this.rootView = rootView;
    this.activeSessionFragmentContainer = activeSessionFragmentContainer;
    this.appToolBar = appToolBar;
    this.carousels = carousels;
    this.newSessionFrameContainer = newSessionFrameContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveSessionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters without adding the view,
    // and the addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_active_sessions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveSessionsBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that was not found.
    int id;
    missingId: {
      id = R.id.activeSessionFragmentContainer;
      FrameLayout activeSessionFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (activeSessionFragmentContainer == null) {
        break missingId;
      }

      id = R.id.appToolBar;
      View appToolBar = ViewBindings.findChildViewById(rootView, id);
      if (appToolBar == null) {
        break missingId;
      }
      // The included toolbar is bound here, before carousels is looked up, so AppBarBinding.bind
      // runs even when a later view turns out to be missing.
      AppBarBinding binding_appToolBar = AppBarBinding.bind(appToolBar);

      id = R.id.carousels;
      CarouselViewInScroll carousels = ViewBindings.findChildViewById(rootView, id);
      if (carousels == null) {
        break missingId;
      }

      id = R.id.newSessionFrameContainer;
      FrameLayout newSessionFrameContainer = ViewBindings.findChildViewById(rootView, id);
      if (newSessionFrameContainer == null) {
        break missingId;
      }

      return new ActiveSessionsBinding((CoordinatorLayout) rootView,
          activeSessionFragmentContainer, binding_appToolBar, carousels, newSessionFrameContainer);
    }
    // Checks run in the order above, so only the first gap is named: with both carousels and
    // newSessionFrameContainer absent, the message gives the name for carousels, in the form
    // package:id/carousels.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

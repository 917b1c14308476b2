/*
 * Binds a CoordinatorLayout screen with a RecyclerView and an included app bar. The app bar child
 * is wrapped by AppBarBinding.bind, so its toolbar and title are reached through viewAppBar.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class ResourcesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final RecyclerView resourcesRecycler;

  @NonNull
  public final AppBarBinding viewAppBar;

  private ResourcesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView resourcesRecycler, @NonNull AppBarBinding viewAppBar) {
    this.root = rootView;
    this.resourcesRecycler = resourcesRecycler;
    this.viewAppBar = viewAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ResourcesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.resourcesRecycler;
      RecyclerView resourcesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (resourcesRecycler == null) {
        break missingId;
      }

      id = R.id.viewAppBar;
      // Kept as a plain View because AppBarBinding.bind does its own cast to AppBarLayout and its
      // own child checks.
      View viewAppBar = ViewBindings.findChildViewById(rootView, id);
      if (viewAppBar == null) {
        break missingId;
      }
      // If the app bar lacks collapsing_toolbar, customTitle or toolbar, AppBarBinding.bind throws
      // its own NullPointerException naming that ID. resourcesRecycler has already been checked by
      // then.
      AppBarBinding binding_viewAppBar = AppBarBinding.bind(viewAppBar);

      return new ResourcesBinding((CoordinatorLayout) rootView, resourcesRecycler,
          binding_viewAppBar);
    }
    // Reached only when resourcesRecycler or viewAppBar itself is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

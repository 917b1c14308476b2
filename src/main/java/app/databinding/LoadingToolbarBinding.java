/*
 * Wraps a screen root that combines a toolbar, a progress spinner and two RelativeLayout areas,
 * for a root inflated elsewhere. bind() searches for the four children in declaration order and
 * constructs the binding only when each one is present. A missing child produces a
 * NullPointerException naming its id.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

/**
 * Binds a CoordinatorLayout root holding a confirmation container, a progress spinner, a scene
 * root and a toolbar. There is no inflate() here, so callers inflate the layout and
 * pass in its root.
 */
public final class LoadingToolbarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout confirmationContainer;

  @NonNull
  public final ProgressBar loadingCircle;

  @NonNull
  public final RelativeLayout sceneRoot;

  @NonNull
  public final MaterialToolbar toolbar;

  private LoadingToolbarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout confirmationContainer, @NonNull ProgressBar loadingCircle,
      @NonNull RelativeLayout sceneRoot, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.confirmationContainer = confirmationContainer;
    this.loadingCircle = loadingCircle;
    this.sceneRoot = sceneRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block is the only way to reach the throw below. Every successful path
    // returns from inside it, so id at the throw is always the id of the view that was not found.
    missingId: {
      id = R.id.confirmationContainer;
      RelativeLayout confirmationContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmationContainer == null) {
        break missingId;
      }

      id = R.id.loadingCircle;
      ProgressBar loadingCircle = ViewBindings.findChildViewById(rootView, id);
      if (loadingCircle == null) {
        break missingId;
      }

      // sceneRoot is a RelativeLayout found by id like the other children, not the root itself.
      id = R.id.sceneRoot;
      RelativeLayout sceneRoot = ViewBindings.findChildViewById(rootView, id);
      if (sceneRoot == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout without a check. A root of another type throws
      // ClassCastException here, after all four children were found.
      return new LoadingToolbarBinding((CoordinatorLayout) rootView, confirmationContainer,
          loadingCircle, sceneRoot, toolbar);
    }
    // The resource name of the failing id is joined to a fixed prefix to form the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

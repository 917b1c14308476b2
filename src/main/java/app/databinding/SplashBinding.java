/*
 * Binds the splash layout, a RelativeLayout root with one required FrameLayout child. Both inflate
 * overloads end in bind, which finds that child or throws, naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class SplashBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the view to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout routerContent;

  private SplashBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout routerContent) {
    this.rootView = rootView;
    this.routerContent = routerContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attaching, so the inflated root gets no layout
   * params from a parent.
   */
  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Uses attachToRoot false so the returned view is the splash root itself. Attaching is done
    // below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      // The resource id is router_content while the field is routerContent; the lookup uses the
      // id.
      id = R.id.router_content;
      FrameLayout routerContent = ViewBindings.findChildViewById(rootView, id);
      if (routerContent == null) {
        break missingId;
      }

      // Reached only when the FrameLayout was found. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new SplashBinding((RelativeLayout) rootView, routerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

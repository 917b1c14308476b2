/*
 * Binds the onboarding activity layout, whose single named view is the ChangeHandlerFrameLayout at
 * its root. inflate builds the view tree from R.layout.activity_onboarding and calls bind. bind
 * rejects null, casts the root and stores it twice, once as rootView and once as rootLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import park.princeton.R;

public final class OnboardingActivityBinding implements ViewBinding {
  @NonNull
  private final ChangeHandlerFrameLayout rootView;

  @NonNull
  public final ChangeHandlerFrameLayout rootLayout;

  private OnboardingActivityBinding(@NonNull ChangeHandlerFrameLayout rootView,
      @NonNull ChangeHandlerFrameLayout rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ChangeHandlerFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching.
   */
  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; attaching, if requested, happens in the next step, so the same
    // bind path runs either way.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingActivityBinding bind(@NonNull View rootView) {
    // A cast of null would succeed, so null is rejected explicitly here with a message naming the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootLayout is the root itself, and a root of another type fails this cast with
    // ClassCastException.
    ChangeHandlerFrameLayout rootLayout = (ChangeHandlerFrameLayout) rootView;

    return new OnboardingActivityBinding((ChangeHandlerFrameLayout) rootView, rootLayout);
  }
}

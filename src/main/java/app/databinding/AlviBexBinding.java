/*
 * Holds typed references to the two arrow images, the list and the title switcher of the
 * view_alvibex layout. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up every required child and throws as soon as one is absent. All fields are final and
 * are set once in the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class AlviBexBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView leftArrow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextSwitcher titleTextSwitcher;

  private AlviBexBinding(@NonNull RelativeLayout rootView, @NonNull ImageView leftArrow,
      @NonNull RecyclerView recyclerView, @NonNull ImageView rightArrow,
      @NonNull TextSwitcher titleTextSwitcher) {
    this.rootView = rootView;
    this.leftArrow = leftArrow;
    this.recyclerView = recyclerView;
    this.rightArrow = rightArrow;
    this.titleTextSwitcher = titleTextSwitcher;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlviBexBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlviBexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies layout params. Attaching is
    // done by hand below, so bind still receives the inflated root and not the parent. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_alvibex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlviBexBinding bind(@NonNull View rootView) {
    // id always holds the last ID looked up, so a failed lookup that breaks out of the labeled
    // block leaves it naming exactly the missing view. Checks run in field order, so only the
    // first missing view is reported. Example: if leftArrow is found and recyclerView is absent,
    // id is R.id.recyclerView at the break.
    int id;
    missingId: {
      id = R.id.leftArrow;
      ImageView leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.titleTextSwitcher;
      TextSwitcher titleTextSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (titleTextSwitcher == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new AlviBexBinding((RelativeLayout) rootView, leftArrow, recyclerView, rightArrow,
          titleTextSwitcher);
    }
    // getResourceName gives the full name in the form package:id/entry, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

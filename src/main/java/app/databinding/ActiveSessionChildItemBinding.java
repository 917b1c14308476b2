/*
 * Turns the session section layout into typed references. inflate builds the tree and passes its
 * root to bind, which finds each child by id and returns a binding holding them all, or throws
 * naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

/**
 * Binds R.layout.view_active_session_child_item, one section of the session carousels: its title
 * and the list of its sessions. The root is the activeSessionView container.
 */
public final class ActiveSessionChildItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activeSessionView;

  @NonNull
  public final RecyclerView sessionChild;

  @NonNull
  public final TextView textView;

  private ActiveSessionChildItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activeSessionView, @NonNull RecyclerView sessionChild,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.activeSessionView = activeSessionView;
    this.sessionChild = sessionChild;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveSessionChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for its layout params and never attaches here. Attaching is
    // done below, so the binding's root is always the inflated view. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.view_active_session_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveSessionChildItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it was looking
    // for, so the error below names that view.
    missingId: {
      // The root itself is the container, so it needs no lookup. A root of another type fails this
      // cast.
      ConstraintLayout activeSessionView = (ConstraintLayout) rootView;

      id = R.id.sessionChild;
      RecyclerView sessionChild = ViewBindings.findChildViewById(rootView, id);
      if (sessionChild == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ActiveSessionChildItemBinding((ConstraintLayout) rootView, activeSessionView,
          sessionChild, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

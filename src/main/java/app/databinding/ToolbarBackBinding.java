/*
 * Wraps an existing back toolbar. bind finds the back button by id and returns a binding holding
 * the toolbar and the button, or throws naming backButton when it is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import park.princeton.R;

/**
 * Binding for R.layout.view_toolbar_back: a toolbar root holding a back button. LanguageListBinding
 * binds its included toolbar with it.
 */
public final class ToolbarBackBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar root;

  @NonNull
  public final ImageButton backButton;

  private ToolbarBackBinding(@NonNull MaterialToolbar rootView, @NonNull ImageButton backButton) {
    this.root = rootView;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarBackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The toolbar is the root itself, taken by cast, so a root that is not a MaterialToolbar
      // throws here.
      return new ToolbarBackBinding((MaterialToolbar) rootView, backButton);
    }
    // id is set to backButton's id before the only lookup, so that is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a shortcut card: a MaterialCardView root with one name text view. It is built from
 * view_shortcut_item by inflate() or from an existing root by bind().
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class ShortcutItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView shortcutName;

  private ShortcutItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView shortcutName) {
    this.rootView = rootView;
    this.shortcutName = shortcutName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. A true attachToParent then calls
    // addView on it, so the parent must not be null in that case.
    View root = inflater.inflate(R.layout.view_shortcut_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutItemBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the only way to reach the throw is a missing shortcutName. id then
    // holds R.id.shortcutName, whose resource name goes into the message.
    missingId: {
      id = R.id.shortcutName;
      TextView shortcutName = ViewBindings.findChildViewById(rootView, id);
      if (shortcutName == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a MaterialCardView throws
      // ClassCastException instead of the missing-view error.
      return new ShortcutItemBinding((MaterialCardView) rootView, shortcutName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

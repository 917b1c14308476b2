/*
 * Binds a LinearLayout root holding one rulesText view; bind is the only way to create it, from a
 * root inflated elsewhere.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class RulesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView rulesText;

  private RulesBinding(@NonNull LinearLayout rootView, @NonNull TextView rulesText) {
    this.root = rootView;
    this.rulesText = rulesText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RulesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so any failure names rulesText.
      id = R.id.rulesText;
      TextView rulesText = ViewBindings.findChildViewById(rootView, id);
      if (rulesText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new RulesBinding((LinearLayout) rootView, rulesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

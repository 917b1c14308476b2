/*
 * Binds the language selection screen: a RecyclerView, a title and an included toolbar. The
 * toolbar child is bound into its own ToolbarBackBinding, so callers reach its views through that
 * nested binding rather than through a plain view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class LanguageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView languageList;

  @NonNull
  public final TextView title;

  @NonNull
  public final ToolbarBackBinding toolbar;

  private LanguageListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView languageList, @NonNull TextView title,
      @NonNull ToolbarBackBinding toolbar) {
    this.root = rootView;
    this.languageList = languageList;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LanguageListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.languageList;
      RecyclerView languageList = ViewBindings.findChildViewById(rootView, id);
      if (languageList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is the root of a nested layout; the typed wrapper
      // comes from ToolbarBackBinding.bind below.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so a missing toolbar is reported by this method with
      // R.id.toolbar. Any exception from ToolbarBackBinding.bind is not caught here and passes out
      // of this method unchanged.
      ToolbarBackBinding binding_toolbar = ToolbarBackBinding.bind(toolbar);

      return new LanguageListBinding((LinearLayout) rootView, languageList, title, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

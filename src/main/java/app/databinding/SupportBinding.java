/*
 * Binds an already inflated layout whose root is a CoordinatorLayout, holding a nested app bar
 * binding and a RecyclerView. bind finds the app bar view and wraps it through AppBarBinding.bind,
 * then finds the recycler. It throws a NullPointerException naming the first id it cannot find.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import park.princeton.R;

public final class SupportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding appBarSupport;

  @NonNull
  public final RecyclerView supportRecycler;

  private SupportBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarBinding appBarSupport,
      @NonNull RecyclerView supportRecycler) {
    this.rootView = rootView;
    this.appBarSupport = appBarSupport;
    this.supportRecycler = supportRecycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.appBarSupport;
      View appBarSupport = ViewBindings.findChildViewById(rootView, id);
      if (appBarSupport == null) {
        break missingId;
      }
      // The nested bind runs before the recycler lookup. Any exception thrown by
      // AppBarBinding.bind therefore surfaces before a missing supportRecycler is checked.
      AppBarBinding binding_appBarSupport = AppBarBinding.bind(appBarSupport);

      id = R.id.supportRecycler;
      RecyclerView supportRecycler = ViewBindings.findChildViewById(rootView, id);
      if (supportRecycler == null) {
        break missingId;
      }

      // The CoordinatorLayout cast on the root happens only after both lookups have passed.
      return new SupportBinding((CoordinatorLayout) rootView, binding_appBarSupport,
          supportRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

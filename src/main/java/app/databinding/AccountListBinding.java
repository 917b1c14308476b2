/*
 * Binds the account list layout: a RecyclerView for accounts and a MaterialToolbar under a
 * LinearLayout root. Callers use inflate to create the layout or bind to wrap one already
 * inflated, and both paths end in bind. bind resolves each child by ID before any binding object
 * exists, so a returned instance always holds both views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import park.princeton.R;

public final class AccountListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView accountRecycler;

  @NonNull
  public final MaterialToolbar toolbar;

  private AccountListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView accountRecycler, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.accountRecycler = accountRecycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_account, parent, false);
    // Inflation always passes false for attach, so the returned root is the inflated layout
    // itself. parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accountRecycler;
      RecyclerView accountRecycler = ViewBindings.findChildViewById(rootView, id);
      if (accountRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This line is reached only when both lookups succeed. The root is cast to LinearLayout, so
      // a layout with another root type fails here with ClassCastException instead of the
      // missing-ID error.
      return new AccountListBinding((LinearLayout) rootView, accountRecycler, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the three required children of a companion search layout (a status view, a search bar and
 * a results list) to typed fields under a RelativeLayout root. It has no inflate method, so
 * callers pass a view inflated elsewhere to bind, which either returns a full binding or throws
 * naming the first missing ID.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.parking.core.ui.widgets.EmptyViewRecyclerView;
import io.parking.core.ui.widgets.StatusViews;
import io.parking.core.ui.widgets.search.SearchBar;

import park.princeton.R;

public final class CompanionSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StatusViews companions;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final EmptyViewRecyclerView searchResults;

  private CompanionSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull StatusViews companions, @NonNull SearchBar searchBar,
      @NonNull EmptyViewRecyclerView searchResults) {
    this.rootView = rootView;
    this.companions = companions;
    this.searchBar = searchBar;
    this.searchResults = searchResults;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanionSearchBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first required view that was not found.
    int id;
    missingId: {
      id = R.id.companions;
      StatusViews companions = ViewBindings.findChildViewById(rootView, id);
      if (companions == null) {
        break missingId;
      }

      id = R.id.searchBar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchResults;
      EmptyViewRecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a RelativeLayout fails with
      // ClassCastException even when all three children exist.
      return new CompanionSearchBinding((RelativeLayout) rootView, companions, searchBar,
          searchResults);
    }
    // Reached only through break; getResourceName turns the stored int ID back into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a country list screen whose root is a LinearLayout, exposing its status views, toolbar and
 * list. inflate builds the layout and hands its root to bind. bind finds the three children in
 * order and throws on the first missing one, so a returned binding has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;

import io.parking.core.ui.widgets.EmptyViewRecyclerView;
import io.parking.core.ui.widgets.StatusViews;

import park.princeton.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CountryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatusViews companions;

  @NonNull
  public final MaterialToolbar countryListToolbar;

  @NonNull
  public final EmptyViewRecyclerView recyclerView;

  private CountryListBinding(@NonNull LinearLayout rootView, @NonNull StatusViews companions,
      @NonNull MaterialToolbar countryListToolbar,
      @NonNull EmptyViewRecyclerView recyclerView) {
    this.rootView = rootView;
    this.companions = companions;
    this.countryListToolbar = countryListToolbar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root, not the parent.
    // Attaching is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_country_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryListBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error after the block can name the view that failed.
    int id;
    missingId: {
      id = R.id.companions;
      StatusViews companions = (StatusViews) ViewBindings.findChildViewById(rootView, id);
      if (companions == null) {
        break missingId;
      }

      id = R.id.countryListToolbar;
      MaterialToolbar countryListToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (countryListToolbar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      EmptyViewRecyclerView recyclerView = (EmptyViewRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new CountryListBinding((LinearLayout) rootView, companions, countryListToolbar,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
